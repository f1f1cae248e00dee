/*
 * Receives queue notifications from PlayQueueController, each carrying the current queue index.
 */
package unnamed;

//播放列表 callback
public interface PlayQueueCallback {
    void onItemPlayed(int playPosition);

    void onItemPrevious(int playPosition);

    void onItemChanged(int position);

    void onItemStopped(int position);
}
