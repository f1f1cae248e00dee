/*
 * Holds the settings a DialogConfig consumer reads to build a two-button dialog, and each getter
 * answers straight from a private field. Only the constructor and setCheckState write anything.
 * The message therefore stays null, and every other flag and size keeps its Java default or its
 * false initializer: a fresh config reports not cancelable, no divider, gravity 0, width 0 and
 * height 0.
 */
package com.huawei.music.ui.components.dialog;

public class DefaultDialogConfig implements DialogConfig {

    private String positiveText;

    private String negativeText;

    private String message;

    private DialogButton positiveButton;

    private DialogButton negativeButton;

    /**
     * Null until setCheckState is called; getCheckState returns whatever was last set, null
     * included.
     */
    private CheckState checkState;

    private boolean cancelable = false;

    private boolean canceledOnTouchOutside = false;

    private int gravity;

    private boolean showDivider = false;

    private int width;

    private int height;

    /**
     * Never assigned in this class, so isScrollable returns false.
     */
    private boolean scrollable;

    /**
     * Creates default dialog config.
     *
     * @param positiveText positive button text
     * @param negativeText negative button text
     * @param positiveButton positive button
     * @param negativeButton negative button
     */
    public DefaultDialogConfig(String positiveText, String negativeText,
                               DialogButton positiveButton, DialogButton negativeButton) {
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
    }

    @Override
    public String getPositiveText() {
        return positiveText;
    }

    /**
     * The only mutator after construction; a later call replaces the earlier state.
     */
    public void setCheckState(CheckState checkState) {
        this.checkState = checkState;
    }

    @Override
    public String getNegativeText() {
        return negativeText;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public DialogButton getPositiveButton() {
        return positiveButton;
    }

    @Override
    public DialogButton getNegativeButton() {
        return negativeButton;
    }

    @Override
    public CheckState getCheckState() {
        return checkState;
    }

    @Override
    public boolean isCancelable() {
        return cancelable;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return canceledOnTouchOutside;
    }

    @Override
    public int getGravity() {
        return gravity;
    }

    @Override
    public boolean isShowDivider() {
        return showDivider;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public boolean isScrollable() {
        return scrollable;
    }
}
