/*
 * Drives the local search screen. Text typed or submitted in the search box goes to
 * LocalSearchViewModel. The view model's result list LiveData is handed to BufferMelodyHelper,
 * which holds the list adapter. Row taps either play a song through that helper or open a local
 * songs detail page through the router. The header buttons clear the keyword, go back or open
 * online search. Two local broadcast receivers, registered in initViews, either rerun the search
 * with the stored searchKeyword or replace it, and onResume reruns it as well. searchKeyword is
 * shared by the text watcher, the receivers, focus handling and online search. The focus listener
 * and the helper are released in onDestroyView and onDestroy.
 */
package com.huawei.music.local.library.search;

import com.huawei.music.local.library.R;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.mediacenter.data.bean.ItemBean;
import com.android.mediacenter.playback.controller.IMediaController;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.system.broadcast.MusicBroadcastReceiver;
import com.huawei.music.common.system.broadcast.SafeReceiverRegister;
import com.huawei.music.framework.ui.BaseMvvmFragment;
import com.huawei.music.local.library.databinding.LocalSearchFragmentLayoutBinding;
import com.huawei.music.local.library.sectionviewmodel.DefaultLiveEventObserver;
import com.huawei.music.local.library.ui.adapter.CommonRecycleAdapter;
import com.huawei.music.ui.ThrottledClickListener;
import com.huawei.music.ui.components.dialog.adapter.BaseRecycleAdapter;
import com.huawei.uikit.hwedittext.widget.HwEditText;

import java.util.List;

import unnamed.ActivityHelper;
import unnamed.AppContextHolder;
import unnamed.BundleConsumer;
import unnamed.ImmersiveUtils;
import unnamed.MessageHandler;
import unnamed.WeakMessageHandler;
import unnamed.MusicAppManager;
import unnamed.RouterHolder;
import unnamed.ScreenUtils;
import unnamed.ViewUtils;

/**
 * 本地搜索主页
 */
public class LocalSearchFragment extends BaseMvvmFragment
        implements BaseRecycleAdapter.ItemClickListener, MessageHandler {
    private static final String TAG = "LocalSearchFragment";

    /**
     * Handles the filter-time, data-sync and lyric/picture-finished actions; any of them reruns
     * performSearch with searchKeyword as it stands, null until text is typed or a keyword
     * arrives.
     */
    private MusicBroadcastReceiver localReceiver;

    /**
     * Handles two actions: search-update replaces the keyword from the SEARCH_KEY extra, and
     * audio-update reruns the search.
     */
    private MusicBroadcastReceiver searchReceiver;

    private HwEditText searchEdit;

    // 存储输入在编辑框中的搜索内容
    private String searchKeyword;

    /**
     * Read once when the fragment is constructed and passed to BufferMelodyHelper in
     * initRecyclerView.
     */
    IMediaController mediaController = IPlayServiceHelper.inst().getMediaControl();

    private ButtonClickListener clickListener = new ButtonClickListener();

    /**
     * Recorded in beforeTextChanged, so it holds whether the cursor was at the end before the edit
     * was applied.
     */
    private boolean cursorAtEnd;

    /**
     * Built with this as the MessageHandler; processMessage is empty, so the handler here only
     * runs posted Runnables such as layoutRunnable.
     */
    protected Handler handler = new WeakMessageHandler(this);

    private BufferMelodyHelper searchHelper;

    /**
     * Kept in a final field so the same instance can be removed in onDestroyView and onDestroy,
     * because writing this::handleWindowFocus again would create a different listener object.
     */
    private final ViewTreeObserver.OnWindowFocusChangeListener focusListener = this::handleWindowFocus;

    /**
     * Sets the OK button width to half the activity display width with integer division, e.g. 1080
     * gives 540 and 1081 also gives 540; it does nothing once the binding is gone.
     */
    private final Runnable layoutRunnable = new Runnable() {
        @Override
        public void run() {
            LocalSearchFragmentLayoutBinding binding = (LocalSearchFragmentLayoutBinding) getBinding();
            if (binding != null) {
                View view = binding.buttonOk;
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = ScreenUtils.getDisplayWidthForActivity(getActivity()) / 2;
                view.setLayoutParams(layoutParams);
            }
        }
    };

    public LocalSearchFragment() {
        localReceiver = new MusicBroadcastReceiver() {

            @Override
            public void onReceiveMsg(Context context, Intent intent) {
                // Broadcasts that arrive after the fragment is detached are dropped before the
                // view model is touched.
                if (isDetached()) {
                    AppLogger.warn(TAG, "mLocalReceiver.Fragment is isDetached = true");
                    return;
                }
                String action = intent.getAction();
                AppLogger.debug(TAG, "mLocalReceiver.onReceive action = " + action);
                if ("com.android.mediacenter.TILTER_TIME_CHANGED".equals(action)
                        || "com.android.mediacenter.DATA_SYNC_FINISHED".equals(action)
                        || "com.android.mediacenter.getlyricandpicfinished".equals(action)) {
                    ((LocalSearchViewModel) getViewModel()).performSearch(searchKeyword);
                }
            }
        };

        searchReceiver = new MusicBroadcastReceiver() {
            @Override
            public void onReceiveMsg(Context context, Intent intent) {
                if (isDetached()) {
                    AppLogger.warn(TAG, "searchReceiver.Fragment is isDetached = true");
                    return;
                }
                String action = intent.getAction();
                AppLogger.info(TAG, "searchReceiver: action = " + action);
                if ("com.android.mediacenter.local_search_update".equals(action)) {
                    String searchKey = intent.getStringExtra("SEARCH_KEY");
                    // A missing SEARCH_KEY extra, or a searchEdit not yet set by initViews, ends
                    // handling with no change.
                    if (searchKey == null || searchEdit == null) {
                        return;
                    }
                    AppLogger.info(TAG, "onReceive: audio search update");
                    // Only the stored keyword and the view model are updated here; this receiver
                    // does not write the edit box text.
                    searchKeyword = searchKey;
                    ((LocalSearchViewModel) getViewModel()).updateKeyword(searchKeyword);
                } else if ("com.android.mediacenter.local_audio_update".equals(action)) {
                    // A deletion triggers a new search only once a keyword exists.
                    if (searchKeyword == null) {
                        return;
                    }
                    AppLogger.info(TAG, "onReceive: audio deleted, research.");
                    ((LocalSearchViewModel) getViewModel()).performSearch(searchKeyword);
                }

            }
        };
    }

    /**
     * Content types 1001 and 1002 open the detail list with id -1999L, and 1003 and 1004 open it
     * with -2000L; any other type is only logged.
     */
    private void jumpToArtistOrAlbum(ItemBean bean, boolean isJumpAdultaArtist) {
        AppLogger.info(TAG, "jumpToArtistOrAlbum: type is " + bean.getContentType());
        // Without an activity no navigation is attempted.
        if (getActivity() == null) {
            return;
        }
        switch (bean.getContentType()) {
            case 1001:
            case 1002:
                openLocalSongsDetail(bean.getTitle(), -1999L);
                break;
            case 1003:
            case 1004:
                openLocalSongsDetail(bean.getTitle(), -2000L);
                break;
            default:
                // ignore
                AppLogger.info(TAG, "jumpToArtistOrAlbum: type not support.");
                break;
        }
    }

    /**
     * The display title goes through ArtistNameUtils.nonEmptyArtist, while the raw title is stored
     * as the content name. listId is stored both as the string columnId, e.g. -1999 gives "-1999",
     * and as the long play_list_id.
     */
    private void openLocalSongsDetail(String title, long listId) {
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putString("title_name", ArtistNameUtils.nonEmptyArtist(title));
        fragmentBundle.putString("columnId", "" + listId);
        fragmentBundle.putString("category_type", "33");
        fragmentBundle.putLong("play_list_id", listId);
        fragmentBundle.putString("localSongsDetailContentName", title);

        RouterHolder.getRouter().withPath("/base/activity/miniplayer")
            .withBundle("fragmentBundle", fragmentBundle)
            .withString("fragmentUrl", "/library/fragment/local/local_songs_details")
            .navigate();
    }

    /**
     * Overridable hook; this implementation ignores the bundle and returns a new
     * EmptyBundleCallback, the type loadData casts getParam() to.
     */
    protected EmptyBundleCallback createSearchParam(Bundle param) {
        return new EmptyBundleCallback();
    }

    @Override
    protected BundleConsumer createParam(Bundle param) {
        return createSearchParam(param);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.local_search_fragment_layout;
    }

    @Override
    protected void setBinding(ViewDataBinding binding, ViewModel viewModel) {
        bindViewModel((LocalSearchFragmentLayoutBinding) binding, (LocalSearchViewModel) viewModel);
    }

    /**
     * Reads the view data through getViewModel() rather than the viewModel argument, then binds
     * the shared ButtonClickListener as click handler.
     */
    protected void bindViewModel(LocalSearchFragmentLayoutBinding binding, LocalSearchViewModel viewModel) {
        binding.setViewData((LocalSearchViewData) ((LocalSearchViewModel) getViewModel()).getViewData());
        binding.setClickHandler(clickListener);
    }

    @Override
    protected Class<LocalSearchViewModel> getViewModelClass() {
        return LocalSearchViewModel.class;
    }

    /**
     * Both receivers are registered for local broadcasts on the application context, with this
     * fragment passed as owner.
     */
    public void registerReceivers() {
        SafeReceiverRegister.newBuilder().addAction("com.android.mediacenter.local_search_update").addAction(
                    "com.android.mediacenter.local_audio_update")
                .registerLocalWithOwner(AppContextHolder.getApplicationContext(), searchReceiver, this);
        SafeReceiverRegister.newBuilder().addAction("com.android.mediacenter.TILTER_TIME_CHANGED")
                .addAction("com.android.mediacenter.DATA_SYNC_FINISHED")
                .addAction("com.android.mediacenter.getlyricandpicfinished")
                .registerLocalWithOwner(AppContextHolder.getApplicationContext(), localReceiver, this);
    }

    @Override
    protected void initViews() {
        // searchEdit is assigned first because the receivers and focus handling read it.
        // initRecyclerView must run before the result observer is attached, since onChanged calls
        // searchHelper.
        searchEdit = ((LocalSearchFragmentLayoutBinding) getBinding()).etSearchInput;
        searchEdit.setOnKeyListener(new SearchKeyListener());
        searchEdit.addTextChangedListener(new SearchTextWatcher());
        ImmersiveUtils.applyStatusBarHeight(getActivity(), ((LocalSearchFragmentLayoutBinding) getBinding()).baseHeadLayout);

        searchEdit.getViewTreeObserver().addOnWindowFocusChangeListener(focusListener);
        registerReceivers();
        initRecyclerView();
        observeDialogEvents();
        ((LocalSearchViewData) ((LocalSearchViewModel) getViewModel()).getViewData())
            .getDataListLive().observeInFragment(this, new Observer<List<ItemBean>>() {
                @Override
                public void onChanged(List<ItemBean> beans) {
                    // Every new result list is passed to the helper, which updates the adapter it
                    // holds.
                    searchHelper.setDataSource(beans);
                }
            }, true);
        setSafeInsets(((LocalSearchFragmentLayoutBinding) getBinding()).getRoot(), R.id.local_search_view);
        // Posting defers the button width change until after the current message finishes.
        handler.post(layoutRunnable);
    }

    private void handleWindowFocus(boolean hasFocus) {
        // Focus and the keyboard are requested only on a fresh start with no saved state.
        if (hasFocus && getSavedInstanceState() == null) {
            requestSearchFocus();
        }
    }

    /**
     * The keyword is URI-encoded into the column id of the online search link, and a null keyword
     * becomes an empty id.
     */
    private void openOnlineSearch() {
        String url = "hwmediacenter://com.android.mediacenter/showColumnDetail?"
                + "columnType=414&columnId=" + Uri.encode(searchKeyword == null ? "" : searchKeyword);
        MusicAppManager.gotoOnlineWithDialog(url, null);
    }

    /**
     * Hands the fragment's parameter to the view model as an EmptyBundleCallback to start the
     * search.
     */
    @Override
    protected void loadData() {
        ((LocalSearchViewModel) getViewModel()).initSearch((EmptyBundleCallback) getParam());
    }

    /**
     * Left empty because the handler is only used for posted Runnables, which never reach this
     * method.
     */
    @Override
    public void processMessage(Message msg) {

    }

    /**
     * Hides the keyboard, looks up the tapped result by position, and sends it to
     * jumpToArtistOrAlbum, which itself ignores unsupported content types.
     */
    private class ResultIconClickListener implements CommonRecycleAdapter.IconClickListener {

        @Override
        public void onIconClick(int position) {
            ActivityHelper.hideKeyboard(getActivity());
            AppLogger.info(TAG, "onItemClick position = " + position);
            // The position indexes the list from getSearchResults. A null item means there is
            // nothing to open at that position.
            ItemBean searchBean = ArrayUtils.getItem(((LocalSearchViewModel) getViewModel()).getSearchResults(),
                    position);
            if (searchBean == null) {
                AppLogger.warn(TAG, "onItemClick searchBean is null");
                return;
            }
            jumpToArtistOrAlbum(searchBean, false);
        }
    }

    /**
     * Clicks are throttled. Clear sets the view model keyword to "", back calls onBackPressed, and
     * either search action hides the keyboard and opens online search.
     */
    private class ButtonClickListener extends ThrottledClickListener {
        @Override
        protected void onThrottledClick(View view) {
            int id = view.getId();
            if (R.id.image_search_clean == id) {
                AppLogger.info(TAG, "click image_search_clean");
                ((LocalSearchViewModel) getViewModel()).updateKeyword("");
            } else if (R.id.secondary_ic_back_btn == id) {
                AppLogger.info(TAG, "click secondary_ic_back_btn");
                onBackPressed();
            } else if (R.id.action_button == id
                    || R.id.action_to_online_search == id) {
                ActivityHelper.hideKeyboard(getActivity());
                openOnlineSearch();
            }
        }
    }

    /**
     * 监听回车
     */
    private class SearchKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Enter submits the trimmed text and hides the keyboard; returning true consumes the
            // key so the edit text gets no default handling for it.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                AppLogger.debug(TAG, "onKey----->search");
                ((LocalSearchViewModel) getViewModel()).onQueryChanged(getSearchText());
                ActivityHelper.hideKeyboard(getActivity());
                return true;
            }
            return false;
        }
    }

    /**
     * 输入内容改变
     */
    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable editable) {
            AppLogger.debug(TAG, "onKey----->search");
            // The cursor is moved to the end if it is at the end now or was before the edit. An
            // edit in the middle of the text leaves the cursor where the user put it.
            if (searchEdit.getSelectionStart() == searchEdit.getText().length() || cursorAtEnd) {
                ViewUtils.setCursorPosition(searchEdit, editable.length());
            }
            // Every edit overwrites the stored keyword with the trimmed text and forwards it to
            // the view model.
            searchKeyword = getSearchText();
            ((LocalSearchViewModel) getViewModel()).onQueryChanged(searchKeyword);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            AppLogger.debug(TAG, "beforeTextChanged----->");
            cursorAtEnd = searchEdit.getSelectionStart() == searchEdit.getText().length();
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            AppLogger.debug(TAG, "onTextChanged----->");
        }
    }

    private void requestSearchFocus() {
        // Only an empty keyword brings up focus and the keyboard, so coming back to a filled
        // search does not reopen it. showSoftInput is called even when searchEdit is null.
        if (StringUtils.isEmptyChars(searchKeyword)) {
            if (searchEdit != null) {
                AppLogger.info(TAG, "run: hasFocus = " + searchEdit.hasFocus());
                //设置光标为指定颜色
                searchEdit.setTextCursorColor(ResUtils.getColorValue(R.color.pink));
                if (!searchEdit.hasFocus()) {
                    searchEdit.requestFocus();
                }
            }
            ActivityHelper.showSoftInput(getActivity(), searchEdit);
        }
    }

    private void initRecyclerView() {
        // Builds a vertical list whose row taps go to onItemClick and whose icon taps go to
        // ResultIconClickListener; scrolling the list hides the keyboard.
        LinearLayoutManager layoutManager = new LinearLayoutManager(AppContextHolder.getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        ((LocalSearchFragmentLayoutBinding) getBinding()).listSearchResults.setLayoutManager(layoutManager);
        CommonRecycleAdapter outerAdapter = new CommonRecycleAdapter(getActivity(),
                R.layout.common_listitem_start_none, 0);
        outerAdapter.setPlayingColor(ResUtils.getColorValue(R.color.common_brand_theme_color));
        outerAdapter.setItemClickListener(this);
        outerAdapter.setShowPlayingIndicator(true);
        outerAdapter.setIconClickListener(new ResultIconClickListener());
        ((LocalSearchFragmentLayoutBinding) getBinding()).listSearchResults.setAdapter(outerAdapter);
        RecyclerScrollHelper.hideKeyboardOnScroll(getActivity(), ((LocalSearchFragmentLayoutBinding) getBinding()).listSearchResults);

        // The helper takes the media controller and a fixed id, and is given the adapter. It is
        // registered here and unregistered in onDestroy.
        searchHelper = new BufferMelodyHelper(mediaController, -957L);
        searchHelper.setAdapter(outerAdapter);
        searchHelper.register();
    }

    /**
     * Dialog events and selected-item events from the result holder are observed with this
     * fragment as lifecycle owner.
     */
    private void observeDialogEvents() {
        ((LocalSearchViewModel) getViewModel()).getResultHolder().getDialogEvent()
                .observe(this, new DefaultLiveEventObserver.DialogEventObserver(this));
        ((LocalSearchViewModel) getViewModel()).getResultHolder().getSelectedItemEvent()
                .observe(this, new DefaultLiveEventObserver.JumpSongInfoObserver(getActivity()));
    }

    /**
     * Returns "" when there is no edit box or no text. Only non-blank text is trimmed, so "  "
     * stays "  " while " ab " becomes "ab".
     */
    protected String getSearchText() {
        String searchText = "";
        if (searchEdit != null) {
            Editable editable = searchEdit.getText();
            if (editable != null) {
                searchText = editable.toString();
            }
        }
        if (!StringUtils.isBlank(searchText)) {
            searchText = searchText.trim();
        }
        return searchText;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the focus listener again in case onDestroyView did not run, then unregisters the
        // helper.
        if (searchEdit != null) {
            searchEdit.getViewTreeObserver().removeOnWindowFocusChangeListener(focusListener);
        }

        if (searchHelper != null) {
            searchHelper.unregister();
        }
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before super.onDestroyView, and the pending layoutRunnable is
        // removed after, so no width change runs on a destroyed view.
        if (searchEdit != null) {
            searchEdit.getViewTreeObserver().removeOnWindowFocusChangeListener(focusListener);
        }
        super.onDestroyView();
        handler.removeCallbacks(layoutRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen hides the keyboard and clears focus, so focus is requested again when
        // the window regains focus.
        ActivityHelper.hideKeyboard(getActivity());

        if (searchEdit != null) {
            searchEdit.clearFocus();
        }
    }

    @Override
    public void onResume() {
        AppLogger.info(TAG, "onResume.");
        super.onResume();
        // Reruns the search on return so results reflect changes made elsewhere; it is skipped
        // until a keyword exists.
        if (searchKeyword != null) {
            ((LocalSearchViewModel) getViewModel()).performSearch(searchKeyword);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        AppLogger.info(TAG, "onItemClick position = " + position);
        ItemBean searchBean = ArrayUtils.getItem(((LocalSearchViewModel) getViewModel()).getSearchResults(),
                position);
        if (searchBean == null) {
            AppLogger.warn(TAG, "onItemClick searchBean is null");
            return;
        }
        int contentType = searchBean.getContentType();
        // The position indexes getSearchResults. Types 1 and 104 hide the keyboard and play that
        // song through the helper; 1001 to 1004 open the detail page; any other type is ignored.
        switch (contentType) {
            case 1:
            case 104:
                ActivityHelper.hideKeyboard(getActivity());
                searchHelper.playOneSong(position, false);
                break;
            case 1001:
            case 1002:
            case 1003:
            case 1004:
                jumpToArtistOrAlbum(searchBean, false);
                break;
            default:
                // ignore
        }
    }
}
