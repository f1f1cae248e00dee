// Stand-in for the UCD widget library's com.huawei.ucd.widgets.actionbar.BackEditText (not served): the action-bar search
// field; the back key, while the field has focus, first takes the focus away (closing the keyboard).
package com.huawei.ucd.widgets.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.huawei.uikit.hwedittext.widget.HwEditText;

public class BackEditText extends HwEditText {
    public BackEditText(Context context) {
        super(context);
    }

    public BackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && hasFocus()) {
            clearFocus();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
