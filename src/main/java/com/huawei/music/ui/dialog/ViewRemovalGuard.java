/*
 * Marks views with the string tag "1" and tests for that mark; on reset it clears its flag and
 * detaches the view from a ViewGroup parent.
 */
package com.huawei.music.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.huawei.music.common.core.utils.StringUtils;

class ViewRemovalGuard {
    private boolean marked = false;

    private void removeFromParent(View view) {
        ViewParent viewParent;
        if (view != null && (viewParent = view.getParent()) instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(view);
        }
    }

    public void setTagged(View view) {
        if (view == null) {
            return;
        }
        // Replaces any tag already on the view.
        view.setTag("1");
    }

    public boolean isUntagged(View view) {
        if (view == null) {
            return true;
        }
        final Object tag = view.getTag();
        // A null view, a missing tag or a non-String tag all count as untagged.
        if (!(tag instanceof String)) {
            return true;
        }
        return !StringUtils.equalsSafe("1", (String) tag);
    }

    public void reset(View view) {
        this.marked = false;
        removeFromParent(view);
    }
}
