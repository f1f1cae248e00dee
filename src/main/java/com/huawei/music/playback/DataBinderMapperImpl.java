/*
 * Maps data-binding layout resource ids to the generated binding classes of seventeen playback
 * layouts. getDataBinder turns a resource id into a local index 1..17 through idToIndex, checks
 * the root view's tag against the expected "layout/<name>_0" string and builds the matching
 * binding; ids not listed yield null. getLayoutId goes the other way, from tag string to resource
 * id, through the InnerLayoutIdLookup map. collectDependencies returns the mappers of four other
 * modules, which the data-binding framework consults for layouts this class does not list. The
 * layout constants, idToIndex, the switch cases and sKeys must all name the same seventeen
 * layouts.
 */
package com.huawei.music.playback;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.music.playback.databinding.CloseMvvmLayoutBindingImpl;
import com.huawei.music.playback.databinding.LyricPlayertitleLayoutBindingImpl;
import com.huawei.music.playback.databinding.MediaDefaultCoverLayoutBindingImpl;
import com.huawei.music.playback.databinding.MediaHeadTabLayoutBindingImpl;
import com.huawei.music.playback.databinding.MediaInfoflowSongBindingImpl;
import com.huawei.music.playback.databinding.MediaLocalBaseHeadLayoutBindingImpl;
import com.huawei.music.playback.databinding.MediaLocalBasePlayerLayoutBindingImpl;
import com.huawei.music.playback.databinding.MediaLocalBaseServiceLayoutBindingImpl;
import com.huawei.music.playback.databinding.MediaLyricMvvmLayoutBindingImpl;
import com.huawei.music.playback.databinding.MediaMvvmInfoLayoutBindingImpl;
import com.huawei.music.playback.databinding.MediaMvvmRadioButtonLayoutBindingImpl;
import com.huawei.music.playback.databinding.MediaSeekbarMvvmLayoutBindingImpl;
import com.huawei.music.playback.databinding.PlayModeLayoutBindingImpl;
import com.huawei.music.playback.databinding.PlaycontrolButtonMvvmLayoutBindingImpl;
import com.huawei.music.playback.databinding.PlayerLyricMvvmLayoutBindingImpl;
import com.huawei.music.playback.databinding.PlayertitleSongnameLayoutBindingImpl;
import com.huawei.music.playback.databinding.PlaylistIconLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 自动形成类
 *
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean "not a layout of this module".
   */
  private static final int LAYOUT_CLOSEMVVMLAYOUT = 1;

  private static final int LAYOUT_LYRICPLAYERTITLELAYOUT = 2;

  private static final int LAYOUT_MEDIADEFAULTCOVERLAYOUT = 3;

  private static final int LAYOUT_MEDIAHEADTABLAYOUT = 4;

  private static final int LAYOUT_MEDIAINFOFLOWSONG = 5;

  private static final int LAYOUT_MEDIALOCALBASEHEADLAYOUT = 6;

  private static final int LAYOUT_MEDIALOCALBASEPLAYERLAYOUT = 7;

  private static final int LAYOUT_MEDIALOCALBASESERVICELAYOUT = 8;

  private static final int LAYOUT_MEDIALYRICMVVMLAYOUT = 9;

  private static final int LAYOUT_MEDIAMVVMINFOLAYOUT = 10;

  private static final int LAYOUT_MEDIAMVVMRADIOBUTTONLAYOUT = 11;

  private static final int LAYOUT_MEDIASEEKBARMVVMLAYOUT = 12;

  private static final int LAYOUT_PLAYMODELAYOUT = 13;

  private static final int LAYOUT_PLAYCONTROLBUTTONMVVMLAYOUT = 14;

  private static final int LAYOUT_PLAYERLYRICMVVMLAYOUT = 15;

  private static final int LAYOUT_PLAYERTITLESONGNAMELAYOUT = 16;

  private static final int LAYOUT_PLAYLISTICONLAYOUT = 17;

  /**
   * Keyed by R.layout id with the local index as value; 17 is the initial capacity and matches the
   * number of entries put below.
   */
  private static final SparseIntArray idToIndex = new SparseIntArray(17);

  static {
    // Runs once at class load; a layout constant with no entry here is never reached, because
    // getDataBinder then sees index 0 and returns null.
    idToIndex.put(R.layout.close_mvvm_layout, LAYOUT_CLOSEMVVMLAYOUT);
    idToIndex.put(R.layout.lyric_playertitle_layout, LAYOUT_LYRICPLAYERTITLELAYOUT);
    idToIndex.put(R.layout.media_default_cover_layout, LAYOUT_MEDIADEFAULTCOVERLAYOUT);
    idToIndex.put(R.layout.media_head_tab_layout, LAYOUT_MEDIAHEADTABLAYOUT);
    idToIndex.put(R.layout.media_infoflow_song, LAYOUT_MEDIAINFOFLOWSONG);
    idToIndex.put(R.layout.media_local_base_head_layout, LAYOUT_MEDIALOCALBASEHEADLAYOUT);
    idToIndex.put(R.layout.media_local_base_player_layout, LAYOUT_MEDIALOCALBASEPLAYERLAYOUT);
    idToIndex.put(R.layout.media_local_base_service_layout, LAYOUT_MEDIALOCALBASESERVICELAYOUT);
    idToIndex.put(R.layout.media_lyric_mvvm_layout, LAYOUT_MEDIALYRICMVVMLAYOUT);
    idToIndex.put(R.layout.media_mvvm_info_layout, LAYOUT_MEDIAMVVMINFOLAYOUT);
    idToIndex.put(R.layout.media_mvvm_radio_button_layout, LAYOUT_MEDIAMVVMRADIOBUTTONLAYOUT);
    idToIndex.put(R.layout.media_seekbar_mvvm_layout, LAYOUT_MEDIASEEKBARMVVMLAYOUT);
    idToIndex.put(R.layout.play_mode_layout, LAYOUT_PLAYMODELAYOUT);
    idToIndex.put(R.layout.playcontrol_button_mvvm_layout, LAYOUT_PLAYCONTROLBUTTONMVVMLAYOUT);
    idToIndex.put(R.layout.player_lyric_mvvm_layout, LAYOUT_PLAYERLYRICMVVMLAYOUT);
    idToIndex.put(R.layout.playertitle_songname_layout, LAYOUT_PLAYERTITLESONGNAMELAYOUT);
    idToIndex.put(R.layout.playlist_icon_layout, LAYOUT_PLAYLISTICONLAYOUT);
  }

  /**
   * Resolves the binding for a single root view. The result is a new binding when the id is known
   * and the tag matches, null when the id is unknown, and an exception when the tag is missing or
   * wrong.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
                                       View view, int layoutId) {
    // Example: an id put above, such as R.layout.play_mode_layout, gives 13; any other id gives 0
    // and falls straight to the final return null.
    int localizedLayoutId = idToIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only checked for known ids; a null tag throws RuntimeException instead of returning null,
      // so the caller cannot silently get no binding.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts one exact tag string, the layout name with the "_0" suffix; any other
      // tag throws IllegalArgumentException whose message names the layout and the tag received.
      switch(localizedLayoutId) {
        // Example: R.layout.close_mvvm_layout maps to 1, lands here, and with tag
        // "layout/close_mvvm_layout_0" yields a CloseMvvmLayoutBindingImpl bound to the given
        // component and view.
        case  LAYOUT_CLOSEMVVMLAYOUT: {
          if("layout/close_mvvm_layout_0".equals(tag)) {
            return new CloseMvvmLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for close_mvvm_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_LYRICPLAYERTITLELAYOUT: {
          if("layout/lyric_playertitle_layout_0".equals(tag)) {
            return new LyricPlayertitleLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for lyric_playertitle_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MEDIADEFAULTCOVERLAYOUT: {
          if("layout/media_default_cover_layout_0".equals(tag)) {
            return new MediaDefaultCoverLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for media_default_cover_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MEDIAHEADTABLAYOUT: {
          if("layout/media_head_tab_layout_0".equals(tag)) {
            return new MediaHeadTabLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for media_head_tab_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MEDIAINFOFLOWSONG: {
          if("layout/media_infoflow_song_0".equals(tag)) {
            return new MediaInfoflowSongBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for media_infoflow_song is invalid. Received: " + tag);
        }
        case  LAYOUT_MEDIALOCALBASEHEADLAYOUT: {
          if("layout/media_local_base_head_layout_0".equals(tag)) {
            return new MediaLocalBaseHeadLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for media_local_base_head_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MEDIALOCALBASEPLAYERLAYOUT: {
          if("layout/media_local_base_player_layout_0".equals(tag)) {
            return new MediaLocalBasePlayerLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for media_local_base_player_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MEDIALOCALBASESERVICELAYOUT: {
          if("layout/media_local_base_service_layout_0".equals(tag)) {
            return new MediaLocalBaseServiceLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for media_local_base_service_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MEDIALYRICMVVMLAYOUT: {
          if("layout/media_lyric_mvvm_layout_0".equals(tag)) {
            return new MediaLyricMvvmLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for media_lyric_mvvm_layout is invalid. Received: " + tag);
        }
        // Same pattern as the cases above: the tag string must equal the key that
        // InnerLayoutIdLookup stores for this layout.
        case  LAYOUT_MEDIAMVVMINFOLAYOUT: {
          if("layout/media_mvvm_info_layout_0".equals(tag)) {
            return new MediaMvvmInfoLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for media_mvvm_info_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MEDIAMVVMRADIOBUTTONLAYOUT: {
          if("layout/media_mvvm_radio_button_layout_0".equals(tag)) {
            return new MediaMvvmRadioButtonLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for media_mvvm_radio_button_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MEDIASEEKBARMVVMLAYOUT: {
          if("layout/media_seekbar_mvvm_layout_0".equals(tag)) {
            return new MediaSeekbarMvvmLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for media_seekbar_mvvm_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYMODELAYOUT: {
          if("layout/play_mode_layout_0".equals(tag)) {
            return new PlayModeLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for play_mode_layout is invalid. Received: " + tag);
        }
        // The tag uses the resource name playcontrol_button_mvvm_layout, while the constant name
        // drops the underscores; the string, not the constant name, must match the view tag.
        case  LAYOUT_PLAYCONTROLBUTTONMVVMLAYOUT: {
          if("layout/playcontrol_button_mvvm_layout_0".equals(tag)) {
            return new PlaycontrolButtonMvvmLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for playcontrol_button_mvvm_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERLYRICMVVMLAYOUT: {
          if("layout/player_lyric_mvvm_layout_0".equals(tag)) {
            return new PlayerLyricMvvmLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for player_lyric_mvvm_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERTITLESONGNAMELAYOUT: {
          if("layout/playertitle_songname_layout_0".equals(tag)) {
            return new PlayertitleSongnameLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for playertitle_songname_layout is invalid. Received: " + tag);
        }
        // Last of the seventeen cases; a new layout needs a case here as well as a constant, an
        // idToIndex entry and an sKeys entry.
        case  LAYOUT_PLAYLISTICONLAYOUT: {
          if("layout/playlist_icon_layout_0".equals(tag)) {
            return new PlaylistIconLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for playlist_icon_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the id is not in idToIndex, since every known index has a case that either
    // returns or throws.
    return null;
  }

  /**
   * Multi-root variant. A null or empty array returns null; for a known id only the first view's
   * tag is checked for null. No layout here has a multi-root binding, so every path that does not
   * throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
                                       View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = idToIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; the tags of the other views in the array are not checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a view tag to a layout resource id. A null tag or a tag not in sKeys gives
   * 0, the same "not found" value used by idToIndex.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Example: "layout/play_mode_layout_0" yields R.layout.play_mode_layout;
    // "layout/play_mode_layout_1" is not a key and yields 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check keeps the unboxing of a missing entry from throwing NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Builds a new list of four mapper instances on each call; the capacity of 4 matches the four
   * adds.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.huawei.music.common.lifecycle.DataBinderMapperImpl());
    result.add(new com.huawei.music.local.common.DataBinderMapperImpl());
    result.add(new com.huawei.music.local.musicbase.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder class: the language runs its static initializer only when sKeys is first read,
   * so the map is built on the first non-null getLayoutId call and not when the outer class loads.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys must be character-for-character the same strings tested in getDataBinder, or a tag
     * accepted there would map to 0 here.
     */
    private static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(17);

    static {
      // Each entry is the inverse of one tag check in getDataBinder, pairing the "_0" tag with its
      // R.layout id.
      sKeys.put("layout/close_mvvm_layout_0", R.layout.close_mvvm_layout);
      sKeys.put("layout/lyric_playertitle_layout_0", R.layout.lyric_playertitle_layout);
      sKeys.put("layout/media_default_cover_layout_0", R.layout.media_default_cover_layout);
      sKeys.put("layout/media_head_tab_layout_0", R.layout.media_head_tab_layout);
      sKeys.put("layout/media_infoflow_song_0", R.layout.media_infoflow_song);
      sKeys.put("layout/media_local_base_head_layout_0", R.layout.media_local_base_head_layout);
      sKeys.put("layout/media_local_base_player_layout_0", R.layout.media_local_base_player_layout);
      sKeys.put("layout/media_local_base_service_layout_0", R.layout.media_local_base_service_layout);
      sKeys.put("layout/media_lyric_mvvm_layout_0", R.layout.media_lyric_mvvm_layout);
      sKeys.put("layout/media_mvvm_info_layout_0", R.layout.media_mvvm_info_layout);
      sKeys.put("layout/media_mvvm_radio_button_layout_0", R.layout.media_mvvm_radio_button_layout);
      sKeys.put("layout/media_seekbar_mvvm_layout_0", R.layout.media_seekbar_mvvm_layout);
      sKeys.put("layout/play_mode_layout_0", R.layout.play_mode_layout);
      sKeys.put("layout/playcontrol_button_mvvm_layout_0", R.layout.playcontrol_button_mvvm_layout);
      sKeys.put("layout/player_lyric_mvvm_layout_0", R.layout.player_lyric_mvvm_layout);
      sKeys.put("layout/playertitle_songname_layout_0", R.layout.playertitle_songname_layout);
      // The capacities of 17 here and in idToIndex are only sizing hints, so adding a layout works
      // without changing them, though keeping them equal to the count matches the current code.
      sKeys.put("layout/playlist_icon_layout_0", R.layout.playlist_icon_layout);
    }
  }
}
