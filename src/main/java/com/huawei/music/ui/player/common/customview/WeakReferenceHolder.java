package com.huawei.music.ui.player.common.customview;

import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Holds an ImageView weakly and forwards setRotation to it, doing nothing when no reference is set
 * or the view has been garbage collected.
 */
public class WeakReferenceHolder {
    private WeakReference<ImageView> weakRef;

    public void setRotation(float rotation){
        ImageView diskView = weakRef == null ? null : weakRef.get();
        if (diskView != null) diskView.setRotation(rotation);
    }
}
