/*
 * Holds the url, title, controller, category, start position and extra for one video. The shorter
 * constructors chain to the full one, filling in a start position of 0 and an extra of "". Only
 * url and startPosition can be read back.
 */
package com.huawei.music.playback.video;

/**
 * 视频数据源
 *
 */

public class VideoDataSource {
    private String url;
    private String title;
    private VideoController controller;
    private String category;
    private int startPosition;
    private String extra;

    /**
     * For example, new VideoDataSource(u, t, c, k) ends up with startPosition 0 and extra "".
     */
    public VideoDataSource(String url, String title, VideoController controller, String category) {
        this(url, title, controller, category, 0);
    }

    public VideoDataSource(String url, String title, VideoController controller, String category, int startPosition) {
        this(url, title, controller, category, startPosition, "");
    }

    public VideoDataSource(String url, String title, VideoController controller, String category, int startPosition,
            String extra) {
        this.url = url;
        this.title = title;
        this.controller = controller;
        this.category = category;
        this.startPosition = startPosition;
        this.extra = extra;
    }

    public String getUrl() {
        return url;
    }

    public int getStartPosition() {
        return startPosition;
    }
}
