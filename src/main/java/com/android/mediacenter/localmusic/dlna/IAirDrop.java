package com.android.mediacenter.localmusic.dlna;

/**
 * Casting of the playing song to another device; the playback business gives none here.
 */
public interface IAirDrop {
}
