/*
 * Holds one dialog entry: its icon, titles, image URL, enabled and reported flags, and the
 * ClickCallback that onClick forwards to. The constructors fill different subsets of these fields.
 * The (dialogType, iconID) form looks up the title in a string array resource by dialogType.
 * Explicit readObject and writeObject perform default serialization only, so every non-transient
 * field is written, including the callback.
 */
package com.huawei.music.data.bean;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.local.musicbase.R;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class DialogItemBean implements Serializable {
    private static final long serialVersionUID = 3183184023424173308L;

    private int iconID;

    private String title;
    private String subTitle;
    private String thirdTitle;
    private String imageUrl;
    protected ClickCallback callBack;
    private int dialogType;
    /**
     * New items are enabled unless a constructor or setEnable sets otherwise.
     */
    private boolean isEnable = true;
    private boolean hasReport = false;

    public DialogItemBean() {}

    public DialogItemBean (String imageUrl, String title, ClickCallback callBack ) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.callBack = callBack;
    }

    /**
     * Arguments come type first, then icon, unlike the other constructors whose leading int is the
     * icon.
     */
    public DialogItemBean(int dialogType, int iconID) {
        this.iconID = iconID;
        this.dialogType = dialogType;
        this.title = getTitleByType();
    }

    public DialogItemBean(int iconID, String title, ClickCallback callBack) {
        this.iconID = iconID;
        this.title = title;
        this.callBack = callBack;
    }

    public DialogItemBean(int iconID, String title, ClickCallback callBack, boolean isEnable) {
        this.iconID = iconID;
        this.title = title;
        this.callBack = callBack;
        this.isEnable = isEnable;
    }

    /**
     * An out-of-range type is reset to 0 and stored, so getDialogType then reports the corrected
     * value. For example, with a three-entry array, a type of 5 becomes 0 and yields the first
     * title.
     */
    private String getTitleByType() {
        String[] titles = ResUtils.getStringArrayResource(R.array.dialog_titles);
        if (dialogType < 0 || dialogType >= titles.length) {
            dialogType = 0;
        }
        return titles[dialogType];
    }

    /**
     * Without a callback a click only logs a warning, so items built without one ignore clicks.
     */
    public void onClick() {
        if (null != callBack) {
            callBack.onSelected();
        } else {
            AppLogger.warn("DialogItemBean", "onClick: null == callBack");
        }
    }

    @Override
    public String toString() {
        // Leaves out the subtitles, image URL and flags.
        return "DialogItemBean{" + "title='" + title + '\'' + ", iconID=" + iconID + ", dialogType=" + dialogType + '}';
    }

    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream oos) throws IOException{
        oos.defaultWriteObject();
    }

    public int getDialogType() {
        return dialogType;
    }

    public boolean getEnable() {
        return isEnable;
    }

    public int getIconID() {
        return iconID;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getThirdTitle() {
        return thirdTitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHasReport() {
        return hasReport;
    }

    /**
     * Unlike the constructor, this setter does not range-check the type or refresh the title.
     */
    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setHasReport(boolean hasReport) {
        this.hasReport = hasReport;
    }

    public void setIconID(int iconID) {
        this.iconID = iconID;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setThirdTitle(String thirdTitle) {
        this.thirdTitle = thirdTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Interface when user clicks the dialog item.
     */
    public interface ClickCallback {
        void onSelected();
    }
}
