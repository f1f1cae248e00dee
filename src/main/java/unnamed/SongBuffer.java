/*
 * Collects songs against a fixed capacity and reports them through DeleteResult. The deleted count
 * is the list size and the remaining count is capacity minus size; for example, capacity 10 with 3
 * songs gives 3 and 7. Songs are added through the live list from getSongs, with no bound check,
 * so going past capacity makes the remaining count negative.
 */
package unnamed;

import com.android.mediacenter.data.bean.SongBean;

import java.util.ArrayList;
import java.util.List;

public class SongBuffer implements DeleteResult {
    private List<SongBean> songs = new ArrayList();
    private int capacity;

    public SongBuffer(int capacity) {
        this.capacity = capacity;
    }

    @Override // unnamed.DeleteResult
    public int getDeletedCount() {
        return this.songs.size();
    }

    @Override // unnamed.DeleteResult
    public int getRemaining() {
        return this.capacity - this.songs.size();
    }

    public List<SongBean> getSongs() {
        return this.songs;
    }
}
