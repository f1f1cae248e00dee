/*
 * Carries the playlist screen's navigation arguments to and from a Bundle. The Bundle constructor
 * reads each field by key, and handleBundle writes the same keys back, so a round trip restores
 * every field. The keys must stay identical in both methods, or a value comes back as its default
 * without any error.
 */
package unnamed;

import android.os.Bundle;

import com.huawei.music.common.core.utils.BundleUtils;

/**
 * 播放列表界面跳转参数
 *
 */
public class PlaylistParams implements BundleConsumer {

    private String columnId;
    private String title;
    /**
     * Playlist type
     */
    private String categoryType;
    /**
     * 播放列表ID
     */
    private long playListId;

    /**
     * 大标题
     */
    private String bigTitle;

    private String contentId;

    private String contentName;

    private String folderPath;


    private String filePath;

    private boolean autoPlay;

    /**
     * The no-argument constructor leaves every field at its Java default, so handleBundle then
     * writes null strings, 0 and false.
     */
    public PlaylistParams() {
    }

    /**
     * is_auto_play is read with an explicit false default. The other fields take whatever
     * BundleUtils returns for a missing key.
     */
    public PlaylistParams(Bundle savedInstance) {
        this.columnId = BundleUtils.getString(savedInstance, "columnId");
        this.categoryType = BundleUtils.getString(savedInstance, "category_type");
        this.playListId = BundleUtils.getLong(savedInstance, "play_list_id");
        this.title = BundleUtils.getString(savedInstance, "title_name");
        this.autoPlay = BundleUtils.getBoolean(savedInstance, "is_auto_play", false);
        this.contentId = BundleUtils.getString(savedInstance, "localSongsDetailContentID");
        this.contentName = BundleUtils.getString(savedInstance, "localSongsDetailContentName");
        this.folderPath = BundleUtils.getString(savedInstance, "folder_path");
        this.bigTitle = BundleUtils.getString(savedInstance, "bigTitle");
        this.filePath = BundleUtils.getString(savedInstance, "filePath");
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void handleBundle(Bundle bundle) {
        // Keys do not match field names. For example, title is stored under title_name and
        // contentId under localSongsDetailContentID.
        BundleUtils.putString(bundle, "bigTitle", bigTitle);
        BundleUtils.putString(bundle, "columnId", columnId);
        BundleUtils.putString(bundle, "category_type", categoryType);
        BundleUtils.putLong(bundle, "play_list_id", playListId);
        BundleUtils.putString(bundle, "title_name", title);
        BundleUtils.putBoolean(bundle, "is_auto_play", autoPlay);
        BundleUtils.putString(bundle, "localSongsDetailContentID", contentId);
        BundleUtils.putString(bundle, "localSongsDetailContentName", contentName);
        BundleUtils.putString(bundle, "folder_path", folderPath);
        BundleUtils.putString(bundle, "filePath", filePath);
    }

    public String getColumnId() {
        return columnId;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public long getPlayListId() {
        return playListId;
    }

    public String getContentName() {
        return contentName;
    }

    public String getFilePath() {
        return filePath;
    }
}
