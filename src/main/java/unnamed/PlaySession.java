package unnamed;

import com.android.mediacenter.data.bean.SongBean;

import java.io.BufferedInputStream;

/**
 * PlaySession
 * 
 */
public class PlaySession {
    /**
     * All fields start at null, false or 0 until set; no setter checks or copies its argument.
     */
    private String filePath;

    /**
     * Kept by reference, so changes to the bean show in every copy made by copy().
     */
    private SongBean song;

    private int sourceType;

    /**
     * Stored and returned as the same array, so a change made by any holder shows in every session
     * that shares it.
     */
    private byte[] data;

    private String url;

    private String localPath;

    private String mimeType;

    private boolean cacheEnabled;

    private boolean offline;

    private boolean encrypted;

    private boolean completed;

    private String tag;

    private boolean ready;

    private boolean retryable;

    /**
     * copy() hands this same stream object to the new session, so reading, resetting or closing it
     * through one session affects every copy.
     */
    private BufferedInputStream inputStream;

    private String extra;

    /**
     * Like data, this array is kept by reference and is shared with any copy.
     */
    private String[] parts;

    /**
     * Starts at 0; nothing in this class bounds or increments it.
     */
    private int retryCount;

    private boolean finished;

    private boolean fromCache;

    private int priority;

    private boolean valid;

    /**
     * getter
     *
     * @return {@link PlaySession#filePath}
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * setter
     *
     * @param sourceType {@link PlaySession#sourceType}
     */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * setter
     *
     * @param song {@link PlaySession#song}
     */
    public void setSong(SongBean song) {
        this.song = song;
    }

    /**
     * setter
     *
     * @param inputStream {@link PlaySession#inputStream}
     */
    public void setInputStream(BufferedInputStream inputStream) {
        this.inputStream = inputStream;
    }

    /**
     * setter
     *
     * @param filePath {@link PlaySession#filePath}
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * setter
     *
     * @param cacheEnabled {@link PlaySession#cacheEnabled}
     */
    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * setter
     *
     * @param data {@link PlaySession#data}
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * setter
     *
     * @param parts {@link PlaySession#parts}
     */
    public void setParts(String[] parts) {
        this.parts = parts;
    }

    /**
     * getter
     *
     * @return {@link PlaySession#song}
     */
    public SongBean getSong() {
        return song;
    }

    /**
     * setter
     *
     * @param retryCount {@link PlaySession#retryCount}
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * setter
     *
     * @param url {@link PlaySession#url}
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * setter
     *
     * @param offline {@link PlaySession#offline}
     */
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    /**
     * getter
     *
     * @return {@link PlaySession#sourceType}
     */
    public int getSourceType() {
        return sourceType;
    }

    /**
     * setter
     *
     * @param priority {@link PlaySession#priority}
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * setter
     *
     * @param localPath {@link PlaySession#localPath}
     */
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * setter
     *
     * @param completed {@link PlaySession#completed}
     */
    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    /**
     * setter
     *
     * @param mimeType {@link PlaySession#mimeType}
     */
    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * setter
     *
     * @param ready {@link PlaySession#ready}
     */
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * getter
     *
     * @return {@link PlaySession#data}
     */
    public byte[] getData() {
        // Returns the stored array itself, not a copy.
        return data;
    }

    /**
     * getter
     *
     * @return {@link PlaySession#url}
     */
    public String getUrl() {
        return url;
    }

    /**
     * setter
     *
     * @param tag {@link PlaySession#tag}
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * setter
     *
     * @param retryable {@link PlaySession#retryable}
     */
    public void setRetryable(boolean retryable) {
        this.retryable = retryable;
    }

    /**
     * getter
     *
     * @return {@link PlaySession#localPath}
     */
    public String getLocalPath() {
        return localPath;
    }

    /**
     * setter
     *
     * @param extra {@link PlaySession#extra}
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * setter
     *
     * @param encrypted {@link PlaySession#encrypted}
     */
    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    /**
     * getter
     *
     * @return {@link PlaySession#mimeType}
     */
    public String getMimeType() {
        return mimeType;
    }

    /**
     * setter
     *
     * @param fromCache {@link PlaySession#fromCache}
     */
    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    /**
     * setter
     *
     * @param finished {@link PlaySession#finished}
     */
    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * getter
     *
     * @return {@link PlaySession#cacheEnabled}
     */
    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    /**
     * setter
     *
     * @param valid {@link PlaySession#valid}
     */
    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * getter
     *
     * @return {@link PlaySession#offline}
     */
    public boolean isOffline() {
        return offline;
    }

    /**
     * getter
     *
     * @return {@link PlaySession#completed}
     */
    public boolean isCompleted() {
        return completed;
    }

    /**
     * getter
     *
     * @return {@link PlaySession#tag}
     */
    public String getTag() {
        return tag;
    }

    /**
     * getter
     *
     * @return {@link PlaySession#ready}
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * getter
     *
     * @return {@link PlaySession#inputStream}
     */
    public BufferedInputStream getInputStream() {
        // Returns the shared stream; the caller and every copy of this session read from the same
        // position.
        return inputStream;
    }

    /**
     * getter
     *
     * @return {@link PlaySession#retryCount}
     */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * getter
     *
     * @return {@link PlaySession#encrypted}
     */
    public boolean isEncrypted() {
        return encrypted;
    }

    /**
     * getter
     *
     * @return {@link PlaySession#extra}
     */
    public String getExtra() {
        return extra;
    }

    /**
     * getter
     *
     * @return {@link PlaySession#parts}
     */
    public String[] getParts() {
        return parts;
    }

    /**
     * getter
     *
     * @return {@link PlaySession#fromCache}
     */
    public boolean isFromCache() {
        return fromCache;
    }

    /**
     * getter
     *
     * @return {@link PlaySession#finished}
     */
    public boolean isFinished() {
        return finished;
    }

    /**
     * getter
     *
     * @return {@link PlaySession#priority}
     */
    public int getPriority() {
        return priority;
    }

    /**
     * getter
     *
     * @return {@link PlaySession#valid}
     */
    public boolean isValid() {
        return valid;
    }

    /**
     * 复制当前对象
     *
     * @return 当前{@link PlaySession}的副本
     */
    public PlaySession copy() {
        // Shallow copy: song, data, parts and inputStream are shared with the original, not
        // duplicated. Strings and primitives need no deeper copy. A field added to this class must
        // also be set here, or the copy silently keeps that field's default value.
        final PlaySession session = new PlaySession();
        session.setFilePath(filePath);
        session.setSong(song);
        session.setSourceType(sourceType);
        session.setData(data);
        session.setUrl(url);
        session.setLocalPath(localPath);
        session.setMimeType(mimeType);
        session.setCacheEnabled(cacheEnabled);
        session.setOffline(offline);
        session.setEncrypted(encrypted);
        session.setCompleted(completed);
        session.setTag(tag);
        session.setReady(ready);
        session.setRetryable(retryable);
        session.setInputStream(inputStream);
        session.setExtra(extra);
        session.setParts(parts);
        session.setRetryCount(retryCount);
        session.setFromCache(fromCache);
        session.setFinished(finished);
        session.setPriority(priority);
        session.setValid(valid);
        session.setCopyrightType(copyrightType);
        session.setSecretKey(secretKey);
        session.setKeepPlaying(keepPlaying);
        session.setForcePlay(forcePlay);
        session.setPlaySource(playSource);
        session.setPlayByChangeQuality(qualityChanged);
        session.setBackgroundPlay(backgroundPlay);
        return session;
    }

    private String copyrightType;

    private String secretKey;

    private boolean keepPlaying;

    private boolean forcePlay;

    private String playSource;

    private boolean qualityChanged;

    private boolean backgroundPlay;

    // ---- the player's names for the fields above and the shared ones

    public void setSourcePath(String sourcePath) {
        setLocalPath(sourcePath);
    }

    public void setSongBean(SongBean songBean) {
        setSong(songBean);
    }

    public void setQuality(int quality) {
        setSourceType(quality);
    }

    public void setEncryptIv(byte[] encryptIv) {
        setData(encryptIv);
    }

    public void setFileSize(String fileSize) {
        setFilePath(fileSize);
    }

    public void setLocalPlay(boolean localPlay) {
        setOffline(localPlay);
    }

    public void setStartPlay(boolean startPlay) {
        setValid(startPlay);
    }

    public void setBakFileUrls(String[] bakFileUrls) {
        setParts(bakFileUrls);
    }

    public String getCopyrightType() {
        return copyrightType;
    }

    public void setCopyrightType(String copyrightType) {
        this.copyrightType = copyrightType;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public boolean isKeepPlaying() {
        return keepPlaying;
    }

    public void setKeepPlaying(boolean keepPlaying) {
        this.keepPlaying = keepPlaying;
    }

    public boolean isForcePlay() {
        return forcePlay;
    }

    public void setForcePlay(boolean forcePlay) {
        this.forcePlay = forcePlay;
    }

    public String getPlaySource() {
        return playSource;
    }

    public void setPlaySource(String playSource) {
        this.playSource = playSource;
    }

    public boolean isQualityChanged() {
        return qualityChanged;
    }

    public void setPlayByChangeQuality(boolean changed) {
        this.qualityChanged = changed;
    }

    public boolean isBackgroundPlay() {
        return backgroundPlay;
    }

    public void setBackgroundPlay(boolean backgroundPlay) {
        this.backgroundPlay = backgroundPlay;
    }
}
