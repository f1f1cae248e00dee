/*
 * Collects the parameters of a play request through chained setters. These cover the item, its
 * source and album, and flags for silent start, force, force-starting the player, and opening the
 * player on the same song. Each setter stores one value and returns this. Flags left unset stay
 * false and references stay null.
 */
package unnamed;

import com.android.mediacenter.data.bean.ItemBean;

public final class PlayParamsBuilder {
    private ItemBean item;
    private String fromWhere;
    private boolean silent;

    private String fromAlbum;
    private boolean startPlayActivityWhenPlayTheSameSong;
    private boolean force;
    private boolean runMusicForceStartPlayActivity;

    /**
     * The last call wins; setting a field again overwrites the earlier value.
     */
    public PlayParamsBuilder setItem(ItemBean item) {
        this.item = item;
        return this;
    }

    public PlayParamsBuilder setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
        return this;
    }

    public PlayParamsBuilder setSilent(boolean silent) {
        this.silent = silent;
        return this;
    }

    public PlayParamsBuilder setFromAlbum(String fromAlbum) {
        this.fromAlbum = fromAlbum;
        return this;
    }

    public PlayParamsBuilder setStartPlayActivityWhenPlayTheSameSong(boolean startPlayActivityWhenPlayTheSameSong) {
        this.startPlayActivityWhenPlayTheSameSong = startPlayActivityWhenPlayTheSameSong;
        return this;
    }

    public PlayParamsBuilder setForce(boolean force) {
        this.force = force;
        return this;
    }

    public PlayParamsBuilder setRunMusicForceStartPlayActivity(boolean runMusicForceStartPlayActivity) {
        this.runMusicForceStartPlayActivity = runMusicForceStartPlayActivity;
        return this;
    }
}
