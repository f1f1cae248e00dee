/*
 * Dialog-item callback that queues one song to play next, through the media controller it fetches
 * from the play service helper when it is constructed.
 */
package unnamed;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.controller.IMediaController;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.data.bean.DialogItemBean;

import java.util.ArrayList;
import java.util.List;

public class AddNextPlayAction implements DialogItemBean.ClickCallback {
    private List<SongBean> songs = new ArrayList<>();
    private SongBean song;
    private final IMediaController mediaController;

    public AddNextPlayAction() {
        mediaController = IPlayServiceHelper.inst().getMediaControl();
    }

    public AddNextPlayAction(SongBean song) {
        mediaController = IPlayServiceHelper.inst().getMediaControl();
        this.song = song;
    }

    @Override
    public void onSelected() {
        // The no-argument constructor leaves song null, so selecting an action built that way does
        // nothing.
        if (song == null) {
            return;
        }
        mediaController.addNextPlay(song);
    }
}
