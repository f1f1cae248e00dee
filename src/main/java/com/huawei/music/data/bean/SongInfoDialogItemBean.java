/*
 * A song info dialog entry that adds extra-song-info and online-info flags to DialogItemBean, plus
 * a second click path for a child control. Its own readObject and writeObject apply default
 * serialization to these added fields.
 */
package com.huawei.music.data.bean;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 歌曲信息弹窗item
 */
public class SongInfoDialogItemBean extends DialogItemBean {

    private static final long serialVersionUID = 3183184023424173310L;

    private boolean hasExtraSongInfo = false;
    private boolean showOnlineInfo = false;

    public SongInfoDialogItemBean(int iconID, String title, ClickCallback callBack) {
        super(iconID, title, callBack);
    }

    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream oos) throws IOException{
        oos.defaultWriteObject();
    }

    public boolean isHasExtraSongInfo() {
        return hasExtraSongInfo;
    }

    public boolean isShowOnlineInfo() {
        return showOnlineInfo;
    }

    public void setHasExtraSongInfo(boolean hasExtraSongInfo) {
        this.hasExtraSongInfo = hasExtraSongInfo;
    }

    public void setShowOnlineInfo(boolean showOnlineInfo) {
        this.showOnlineInfo = showOnlineInfo;
    }

    /**
     * Only a callback implementing ChildClickCallback receives the child click. Any other
     * callback, or none at all, makes this call do nothing and log nothing, unlike onClick.
     */
    public void onChildClick() {
        if (callBack instanceof  ChildClickCallback) {
            ((ChildClickCallback)callBack).onChildSelected();
        }
    }

    public interface ChildClickCallback extends ClickCallback{
       void onChildSelected();
    }
}
