/*
 * A fixed set of four song menu entries, each pairing an icon resource id with a title index from
 * 0 to 3. The id is resolved by name through SongMenuIconResolver when the class loads. Because
 * the constructor is private, these constants are the only instances.
 */
package unnamed;

public class SongMenuItem {
    public static final SongMenuItem PLAY_NEXT = new SongMenuItem(SongMenuIconResolver.getIconId(
            "play_next"), 0);
    public static final SongMenuItem DELETE = new SongMenuItem(SongMenuIconResolver.getIconId(
            "delete"), 1);
    public static final SongMenuItem HIDE_ITEM = new SongMenuItem(SongMenuIconResolver.getIconId(
            "hide_item"), 2);
    public static final SongMenuItem LOCAL_SONG_INFO = new SongMenuItem(SongMenuIconResolver.getIconId(
            "localsonginfo"), 3);
    private final int index;
    private final int resId;

    private SongMenuItem(int resId, int index) {
        this.resId = resId;
        this.index = index;
    }

    public int getId() {
        return resId;
    }

    public int getTitleIndex() {
        return index;
    }
}
