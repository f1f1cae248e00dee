/*
 * Deletes or hides local songs after the user confirms, and reports the outcome. deleteSongs shows
 * a confirmation dialog with an unchecked checkbox. On confirm, ConfirmButton runs the delete
 * pipeline when the box is checked, and otherwise hides the songs through
 * LocalAudioManagerInteraction. The pipeline shows a progress dialog and calls deleteAudios on an
 * io thread through DeleteSongsMapper. DeleteResultConsumer then takes the result on the main
 * thread: it notifies the caller's listener and every listener registered on the singleton, shows
 * a toast and dismisses the progress dialog. On failure, ErrorHandler dismisses the dialog.
 */
package unnamed;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import com.huawei.music.local.library.R;
import android.app.Activity;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.data.bean.BeanCallbacks.Marker;
import com.huawei.music.data.bean.BeanCallbacks.ToggleListener;
import com.huawei.music.localaudiomanagerapi.LocalAudioManagerComponentHelper;
import com.huawei.music.localaudiomanagerapi.LocalAudioManagerInteraction;
import com.huawei.music.ui.components.DialogHook;
import com.huawei.music.ui.components.dialog.BaseProgressDialog;
import com.huawei.music.ui.components.dialog.CheckState;
import com.huawei.music.ui.components.dialog.ConfirmWithCheckboxDialog;
import com.huawei.music.ui.components.dialog.DefaultDialogConfig;
import com.huawei.music.ui.components.dialog.DialogBean;
import com.huawei.music.ui.components.dialog.DialogButton;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 本地歌曲删除功能类，对外提供的本地歌曲删除接口
 */
public final class SongDeleteHelper {
    // 单实例初始化
    private static final SongDeleteHelper mInstance = new SongDeleteHelper();

    // 本地歌曲删除监听数组
    private List<ToggleListener> listeners = new CopyOnWriteArrayList();

    /**
     * Private; the single eagerly created instance owns the shared listener list.
     */
    private SongDeleteHelper() {
    }

    public static SongDeleteHelper getInstance() {
        return mInstance;
    }

    //弹框选项
    private static class CheckboxOption implements CheckState {
        /**
         * Starts from the constructor value and can change through setChecked. ConfirmButton reads
         * it only when clicked, so the state at that moment decides between delete and hide.
         */
        private boolean checked;
        private String text;

        public CheckboxOption(boolean isChecked, int checkBoxLabelResId) {
            checked = isChecked;
            text = ResUtils.getStringSafe(checkBoxLabelResId);
        }

        @Override
        public String getLabel() {
            return text;
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        @Override
        public boolean isChecked() {
            return checked;
        }
    }

    //弹框确定按钮
    private static class ConfirmButton implements DialogButton {
        /**
         * Empty until setText is called; buildDeleteDialog sets it to the delete label.
         */
        private String text = "";
        private CheckState checkboxOption;
        private final List<SongBean> songs;
        private final boolean isRingtone;
        private final ToggleListener listener;
        private final Marker listenerOrLogic;
        private Activity activity;

        public ConfirmButton(Activity activity, CheckState checkboxOption, List<SongBean> songs, boolean isRingtone, ToggleListener listener, Marker listenerOrLogic) {
            this.activity = activity;
            this.checkboxOption = checkboxOption;
            this.songs = songs;
            this.isRingtone = isRingtone;
            this.listener = listener;
            this.listenerOrLogic = listenerOrLogic;
        }

        @Override
        public String getText() {
            return text;
        }

        public void setText(int confirmButtonLabelResId) {
            text = ResUtils.getStringSafe(confirmButtonLabelResId);
        }

        @Override
        public void onClick() {
            // Checked means the files are deleted; unchecked means the same songs are hidden
            // instead.
            if (this.checkboxOption.isChecked()) {
                final BaseProgressDialog progressDialog = createProgressDialog();
                // 开始执行删除
                Disposable disposable = Single.just(this.songs)
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Consumer() {
                            public void showProgress(Disposable subscription) {
                                AppLogger.info("LocalSongsDelHelper", "accept: show progress dialog.");
                                progressDialog.showInActivity(activity);
                            }

                            @Override
                            public void accept(Object value) throws Exception {
                                this.showProgress((Disposable) value);
                            }
                        }).flatMap(new DeleteSongsMapper())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DeleteResultConsumer(listener, isRingtone, progressDialog), new DeleteDialogListener.ErrorHandler(progressDialog));
                // The Disposable is only logged and not kept, so nothing here cancels a running
                // delete.
                AppLogger.debug("LocalSongsDelHelper", "ConfirmOperateButton$action: disposable = " + System.identityHashCode(disposable));
            } else {
                // 未勾选时，处理隐藏的逻辑
                LocalAudioManagerInteraction assetsInteraction = LocalAudioManagerComponentHelper.getInstance().getInteraction();
                if (assetsInteraction != null) {
                    assetsInteraction.hideAudios(this.songs, 1).subscribe(new Consumer() {
                        @Override
                        public void accept(Object value) throws Exception {
                        }
                    }, new Consumer() {
                        @Override
                        public void accept(Object value) throws Exception {
                            AppLogger.warn("LocalSongsDelHelper", "hideAudios: catch exception.");
                        }
                    });
                } else {
                    // Without an interaction nothing is hidden and nothing is reported.
                    AppLogger.info("LocalSongsDelHelper", "assetsInteraction is null");
                }
            }

        }
    }

    private static class CancelButton implements DialogButton {
        private String text;

        public CancelButton(int cancelButtonLabelResId) {
            text = ResUtils.getStringSafe(cancelButtonLabelResId);
        }

        @Override
        public String getText() {
            return text;
        }

        /**
         * No action, so cancelling neither deletes nor hides.
         */
        @Override
        public void onClick() {
        }
    }

    //删除时，弹出的框
    private ConfirmWithCheckboxDialog buildDeleteDialog(Activity activity, List<SongBean> songs, boolean isRingtone, final ToggleListener listener, Marker listenerOrLogic, boolean isAllSelected) {
        String title;
        String message;
        // A single song, or a partial selection, gets the plural title with the count; for
        // example, 3 selected of 10 gives the quantity-3 text. Several songs with isAllSelected
        // true get the fixed title without a number.
        if (1 == ArrayUtils.size(songs) || !isAllSelected) {
            title = ResUtils.getQuantityStringSafe(R.plurals.delete_selected_box_localsongs_title_num, ArrayUtils.size(songs), ArrayUtils.size(songs));
        } else {
            title = ResUtils.getStringSafe(R.string.delete_selected_box_localsongs_title);
        }
        //删除确认框的勾选项
        CheckboxOption checkboxOption = new SongDeleteHelper.CheckboxOption(false, R.string.delete_selected_box_localsongs_message);
        //删除确认框的确定按钮
        ConfirmButton confirmButton = new ConfirmButton(activity, checkboxOption, songs, isRingtone, listener, listenerOrLogic);
        confirmButton.setText(R.string.delete_item);
        //删除确认框的取消按钮
        CancelButton cancelButton = new CancelButton(R.string.music_cancel);
        message = ResUtils.getStringSafe(R.string.delete_local_song_describe);
        DefaultDialogConfig defaultDialogConfig = new DefaultDialogConfig(title, message, confirmButton, cancelButton);
        // The dialog config and the ConfirmButton share the same CheckboxOption instance, and that
        // is how the button sees the user's choice.
        defaultDialogConfig.setCheckState(checkboxOption);
        return ConfirmWithCheckboxDialog.create(defaultDialogConfig, R.layout.dialog_delete_songs);
    }

    /**
     * Only builds and shows the confirmation dialog; no song is touched until the confirm button
     * is clicked.
     */
    public void deleteSongs(Activity activity, List<SongBean> songs, boolean isRingtone, final ToggleListener listener, Marker listenerOrLogic, boolean isAllSelected) {
        AppLogger.info("LocalSongsDelHelper", "delSongs songBeans size=" + ArrayUtils.size(songs) + " isRingTone=" + isRingtone + " isAllSelected=" + isAllSelected);
        ConfirmWithCheckboxDialog dialog = buildDeleteDialog(activity, songs, isRingtone, listener, listenerOrLogic, isAllSelected);
        dialog.showInActivity(activity);
    }

    //删除时弹出的进度框
    public static BaseProgressDialog createProgressDialog() {
        DialogBean dialogBean = new DialogBean();
        dialogBean.setCancelable(false);
        dialogBean.setMessage(R.string.scanning);
        return BaseProgressDialog.newInstance(dialogBean);
    }

    private static class DeleteDialogListener extends DialogHook {
        private Activity activity;
        private List<SongBean> songs;
        private ToggleListener listener;
        private boolean isRingtone;

        /**
         * Runs the same delete pipeline as ConfirmButton.onClick, with no checkbox check, using
         * this hook's activity, songs, listener and ringtone fields.
         */
        @Override
        public void onTrigger() {
            final BaseProgressDialog progressDialog = SongDeleteHelper.createProgressDialog();
            Disposable disposable = Single.just(songs).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer() {
                public void showProgress(Disposable subscription) {
                    AppLogger.info("LocalSongsDelHelper", "accept: show progress dialog.");
                    progressDialog.showInActivity(activity);
                }

                @Override
                public void accept(Object value) throws Exception {
                    this.showProgress((Disposable) value);
                }
            }).flatMap(new DeleteSongsMapper()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DeleteResultConsumer(listener, isRingtone, progressDialog), new ErrorHandler(progressDialog));
            AppLogger.debug("LocalSongsDelHelper", "DelSongsOnDialogClickListener$onPositive: disposable = " + System.identityHashCode(disposable));
        }

        /**
         * Error path for both pipelines. It logs and dismisses the progress dialog; no listener is
         * notified and no toast is shown.
         */
        private static class ErrorHandler implements Consumer {
            private final BaseProgressDialog progressDialog;

            private ErrorHandler(BaseProgressDialog dialog) {
                this.progressDialog = dialog;
            }

            public void onError(Throwable throwable) {
                AppLogger.warn("LocalSongsDelHelper", "accept: catch exception, dismiss dialog.");
                this.progressDialog.dismiss();
            }

            @Override
            public void accept(Object value) throws Exception {
                this.onError((Throwable) value);
            }
        }
    }

    private static class DeleteSongsMapper implements Function {
        DeleteSongsMapper() {
        }

        /**
         * Runs on the io thread inside flatMap. A null return makes flatMap signal an error, so a
         * missing interaction ends in ErrorHandler rather than DeleteResultConsumer.
         */
        public SingleSource<DeleteResult> deleteSongs(List<SongBean> songs) {
            LocalAudioManagerInteraction interaction = LocalAudioManagerComponentHelper.getInstance().getInteraction();
            if (interaction != null) {
                return interaction.deleteAudios(songs);
            } else {
                AppLogger.error("LocalSongsDelHelper", "assetsInteraction == null");
                return null;
            }
        }

        @Override
        public Object apply(Object value) throws Exception {
            return this.deleteSongs((List) value);
        }
    }

    private static class DeleteResultConsumer implements Consumer {
        private final ToggleListener listener;
        private final boolean isRingtone;
        private final BaseProgressDialog progressDialog;

        DeleteResultConsumer(final ToggleListener listener, boolean isRingtone, BaseProgressDialog progressDialog) {
            this.listener = listener;
            this.isRingtone = isRingtone;
            this.progressDialog = progressDialog;
        }

        public void onDeleteResult(DeleteResult deleteResult) {
            int deletedCount = deleteResult.getDeletedCount();
            boolean hasDeleted;
            // hasDeleted is true once at least one song was removed; for example, 2 deleted with 3
            // remaining still gives true.
            if (deletedCount > 0) {
                hasDeleted = true;
            } else {
                hasDeleted = false;
            }

            // The caller's listener is told first, then every registered listener. A listener that
            // is both passed in and registered receives the result twice.
            if (this.listener != null) {
                this.listener.onToggled(hasDeleted);
            }
            // 删除后通知所有监听
            SongDeleteHelper.getInstance().notifyListeners(hasDeleted);
            String toastText;
            // Any remaining song switches the toast to the failure text. Otherwise the plural
            // message uses deletedCount, with ringtone wording when isRingtone is set.
            if (deleteResult.getRemaining() > 0) {
                toastText = ResUtils.getStringSafe(R.string.removed_failed_new);
            } else {
                toastText = ResUtils.getQuantityStringSafe(this.isRingtone ? R.plurals.ringtones_deleted : R.plurals.songdeleted, deletedCount, deletedCount);
            }
            // 提示删除结果
            ToastUtils.showShortToast(toastText);
            // 删除后，就立即dismiss弹框
            AppLogger.info("LocalSongsDelHelper", "accept: dismiss dialog.");
            // Dismissed last, after the listeners and the toast.
            this.progressDialog.dismiss();
        }

        @Override
        public void accept(Object value) throws Exception {
            this.onDeleteResult((DeleteResult) value);
        }
    }

    /**
     * 添加删除结果的监听
     *
      */
    public void addListener(ToggleListener listener) {
        // The contains check means a listener already in the list is not added again.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    /**
     * 通知所有监听删除结果
     * @param deleteStatus 是否有歌曲被删除
     */
    public void notifyListeners(boolean deleteStatus) {
        // Iterates a snapshot of the copy-on-write list, so listeners added or removed during
        // notification don't affect this pass. With none registered, only a warning is logged.
        if (!ArrayUtils.isEmpty(this.listeners)) {
            Iterator iterator = this.listeners.iterator();

            while (iterator.hasNext()) {
                ToggleListener listener = (ToggleListener) iterator.next();
                listener.onToggled(deleteStatus);
            }
        } else {
            AppLogger.warn("LocalSongsDelHelper", "playlistChange: mListener is null");
        }

    }

    /**
     * Removing a listener that was never added has no effect.
     */
    public void removeListener(ToggleListener listener) {
        if (!ArrayUtils.isEmpty(this.listeners)) {
            this.listeners.remove(listener);
        }

    }
}
