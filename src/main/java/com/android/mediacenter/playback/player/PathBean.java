package com.android.mediacenter.playback.player;

import com.android.common.components.security.CompositeDataSource;

import java.util.List;

/**
 * What a player opens: a path (file or URL) and the player type that plays it (0 media player,
 * 1 ffmpeg, 2 separation, 3 render), with the two tracks of a separated song and the keys of
 * its encrypted input and output files.
 */
public class PathBean {
    private String path;
    private int playerType;
    private String vocalsPath;
    private String accompanimentPath;
    private String inIv;
    private String inSecretKey;
    private String inEncryptType;
    private String outIv;
    private String outSecretKey;
    private String outEncryptType;
    private List<String> instruments;
    private String channel;
    private CompositeDataSource dataSource;

    public static PathBean create(String path) {
        PathBean bean = new PathBean();
        bean.path = path;
        return bean;
    }

    public static PathBean createSeparation(String vocalsPath, String accompanimentPath) {
        PathBean bean = create(vocalsPath);
        bean.playerType = 2;
        bean.vocalsPath = vocalsPath;
        bean.accompanimentPath = accompanimentPath;
        return bean;
    }

    public static PathBean createRender() {
        PathBean bean = new PathBean();
        bean.playerType = 3;
        return bean;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public String getVocalsPath() {
        return vocalsPath;
    }

    public String getAccompanimentPath() {
        return accompanimentPath;
    }

    public String getVocalsSource() {
        return vocalsPath;
    }

    public String getAccompanimentSource() {
        return accompanimentPath;
    }

    public void setInIv(String inIv) {
        this.inIv = inIv;
    }

    public void setInSecretKey(String inSecretKey) {
        this.inSecretKey = inSecretKey;
    }

    public void setInEncryptType(String inEncryptType) {
        this.inEncryptType = inEncryptType;
    }

    public void setOutIv(String outIv) {
        this.outIv = outIv;
    }

    public void setOutSecretKey(String outSecretKey) {
        this.outSecretKey = outSecretKey;
    }

    public void setOutEncryptType(String outEncryptType) {
        this.outEncryptType = outEncryptType;
    }

    public void setInstruments(List<String> instruments) {
        this.instruments = instruments;
    }

    public List<String> getInstruments() {
        return instruments;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * The render player's tracks as one source, when they come as data sources; else null and
     * the path is played.
     */
    public CompositeDataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(CompositeDataSource dataSource) {
        this.dataSource = dataSource;
    }
}
