package unnamed;

import com.android.mediacenter.data.bean.SongBean;

/**
 * The playing screen that asked for an online url (told when it is cached).
 */
public interface IBasePlayUi {
    SongBean getCurPlaySong();
}
