/*
 * Holds a dialog's texts and flags as a plain serializable bean. Each text setter that takes an
 * int resolves the resource through ResUtils at the moment it is called and stores only the
 * resulting string.
 */
package com.huawei.music.ui.components.dialog;

import com.huawei.music.common.core.utils.ResUtils;

import java.io.Serializable;

/**
 * Content of a dialog (title, message, button texts, flags), carried serialized in the dialog's
 * arguments. Texts may be given as strings or as string resource ids.
 */
public class DialogBean implements Serializable {
    /**
     * Fixed so that a serialized bean is still read back after unrelated changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private String neutralText;
    /**
     * A dialog can be cancelled unless this is set to false.
     */
    private boolean cancelable = true;
    private boolean setFirstFocus;
    private boolean fromSystemSetting;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle(int resId) {
        // The text is resolved once, here. A later change of language does not update a title that
        // is already stored.
        this.title = ResUtils.getStringSafe(resId);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessage(int resId) {
        // Resolved at call time, like setTitle(int).
        this.message = ResUtils.getStringSafe(resId);
    }

    public String getPositiveText() {
        return positiveText;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public void setPositiveText(int resId) {
        // The positive and negative button texts, and the title and message, have resource-id
        // overloads; the neutral text takes only a string.
        this.positiveText = ResUtils.getStringSafe(resId);
    }

    public String getNegativeText() {
        return negativeText;
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    public void setNegativeText(int resId) {
        this.negativeText = ResUtils.getStringSafe(resId);
    }

    public String getNeutralText() {
        return neutralText;
    }

    public void setNeutralText(String neutralText) {
        this.neutralText = neutralText;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isSetFirstFocus() {
        return setFirstFocus;
    }

    /**
     * The setter is named this way because the flag itself is named setFirstFocus.
     */
    public void setSetFirstFocus(boolean setFirstFocus) {
        this.setFirstFocus = setFirstFocus;
    }

    public boolean isFromSystemSetting() {
        return fromSystemSetting;
    }

    public void setFromSystemSetting(boolean fromSystemSetting) {
        this.fromSystemSetting = fromSystemSetting;
    }
}
