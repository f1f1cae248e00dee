/*
 * Supplies empty answers for every data operation of ContentProvider. onCreate stays abstract, so
 * each subclass must implement it.
 */
package com.huawei.music.framework.core.base.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * A content provider that holds no data: subclasses use it to run code when the process starts.
 */
public abstract class BaseContentProvider extends ContentProvider {
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Null and zero results tell any client that nothing was found, inserted, deleted or
        // updated. None of these methods throws for an unknown uri.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
