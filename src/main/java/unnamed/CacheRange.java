package unnamed;

/**
 * One step of the cache strategy: before the play position reaches positionLimit (ms), playback
 * waits until cacheTime (ms) of the song is downloaded.
 */
public class CacheRange {
    private final long positionLimit;

    private final long cacheTime;

    public CacheRange(long positionLimit, long cacheTime) {
        this.positionLimit = positionLimit;
        this.cacheTime = cacheTime;
    }

    public long getPositionLimit() {
        return positionLimit;
    }

    public long getCacheTime() {
        return cacheTime;
    }
}
