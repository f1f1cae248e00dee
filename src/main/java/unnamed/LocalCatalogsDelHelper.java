/*
 * Asks the user to confirm deleting local songs and runs the deletion on confirmation.
 * showDeleteDialog keeps the SongBean entries of the given list and builds the dialog text from a
 * folder count. It then attaches a DeleteProgressTask as the dialog's callback. When triggered,
 * the task shows a progress dialog and asks the local audio manager to delete the songs. On the
 * main thread it then dismisses that dialog, informs the listener and shows a toast. The helper
 * has no mutable state; each deletion's state lives in its own task.
 */
package unnamed;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import android.app.Activity;

import com.android.mediacenter.data.bean.ItemBean;
import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.local.library.R;
import com.huawei.music.local.library.ui.DeleteCatalogDialog;
import com.huawei.music.localaudiomanagerapi.LocalAudioManagerComponentHelper;
import com.huawei.music.localaudiomanagerapi.LocalAudioManagerInteraction;
import com.huawei.music.ui.components.DialogHook;
import com.huawei.music.ui.components.dialog.BaseProgressDialog;
import com.huawei.music.ui.components.dialog.DialogBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地目录删除帮助类
 */
public final class LocalCatalogsDelHelper {
    private static final String TAG = "LocalCatalogsDelHelper";

    /**
     * Created eagerly when the class loads; the constructor is private, so this is the only
     * instance.
     */
    private static final LocalCatalogsDelHelper instance = new LocalCatalogsDelHelper();

    private LocalCatalogsDelHelper() {
        // No-op
    }

    public static LocalCatalogsDelHelper getInstance() {
        return instance;
    }

    /**
     * 创建删除对话框
     *
     * @param announceSum 选中数量
     * @param catalogType 删除类型
     * @param deleteAll 是否全选删除
     * @return DeleteCatalogDialog
     */
    private DeleteCatalogDialog createDeleteDialog(int announceSum, int catalogType, boolean deleteAll) {
        DialogBean dialogBean = new DialogBean();
        String title = "";
        // Only catalog type 3 gets a title; other types keep the empty title and log the type.
        if (catalogType == 3) {
            title = buildDialogText(announceSum, deleteAll, R.string.delete_all_selected_folders,
                R.plurals.delete_selected_folders_title);
        } else {
            AppLogger.info(TAG, "createDeleteDialog: catalogType = " + catalogType);
        }
        dialogBean.setTitle(title);

        // The same count both selects the plural form and fills the placeholder.
        String msg = ResUtils
            .getQuantityStringSafe(R.plurals.the_local_files_will_be_deleted, announceSum, announceSum);
        dialogBean.setMessage(msg);

        dialogBean.setPositiveText(R.string.delete_item);
        dialogBean.setNegativeText(R.string.cancel);
        return DeleteCatalogDialog.newInstance(dialogBean);
    }

    private String buildDialogText(int folderSum, boolean deleteAll, int selectStringId, int folderStringId) {
        // With deleteAll a fixed string without a count is used. Otherwise, for example, 2 selects
        // the plural form of folderStringId and is shown as 2.
        return deleteAll ? ResUtils.getStringSafe(selectStringId) : ResUtils
            .getQuantityStringSafe(folderStringId, folderSum, folderSum);
    }

    /**
     * 显示删除本地目录对话框
     *
     * @param activity 上下文
     * @param itemBeans 本地目录或文件列表
     * @param listener 删除结果监听器
     * @param folderSum 文件夹总数
     * @param catalogType 删除目录类型
     * @param delAll 是否包含全选删除
     */
    public void showDeleteDialog(Activity activity, List<ItemBean> itemBeans, DeleteResultListener listener, int folderSum,
                                 int catalogType, boolean delAll) {
        // A null or empty list returns before any dialog is shown, and the listener is never
        // called.
        if (ArrayUtils.isEmpty(itemBeans)) {
            return;
        }

        // convert to songBeans
        final List<SongBean> willDeleteSongs = new ArrayList<>();
        for (ItemBean beanTemp : itemBeans) {
            // Items that are not SongBean are dropped, so a selection without songs still shows
            // the dialog but deletes nothing.
            if (beanTemp instanceof SongBean) {
                willDeleteSongs.add(new SongBean(beanTemp));
            }
        }

        // folderSum only drives the dialog and toast texts; the number of songs to delete comes
        // from willDeleteSongs, and the two may differ.
        DeleteCatalogDialog deleteCatalogDialog = createDeleteDialog(folderSum, catalogType, delAll);
        deleteCatalogDialog.showInActivity(activity);
        // The task is attached right after the dialog is shown; its onTrigger does the deletion
        // work.
        deleteCatalogDialog
            .setCallback(new DeleteProgressTask(activity, listener, catalogType, folderSum, willDeleteSongs));
    }

    // 删除确认按钮点击处理
    private static class DeleteProgressTask
        extends DialogHook {
        Activity activity;

        DeleteResultListener listener;

        int folderCount;

        int catalogType;

        List<SongBean> songs;

        int willDeleteCount;

        /**
         * Set in onTrigger and dismissed on every exit of that method's outcomes: no interaction,
         * a result or an error.
         */
        BaseProgressDialog progressDialog = null;

        public DeleteProgressTask(Activity activity, DeleteResultListener listener,
            int catalogType, int folderCount, List<SongBean> willDeleteSongs) {
            this.activity = activity;
            this.listener = listener;
            this.catalogType = catalogType;
            this.folderCount = folderCount;
            songs = willDeleteSongs;
            // The expected deletion count, compared with the reported count to choose between the
            // failure toast and the success toast.
            willDeleteCount = ArrayUtils.size(willDeleteSongs);
        }

        @Override
        public void onTrigger() {
            AppLogger.info(TAG, "onPositive: ");
            // The progress dialog is shown before the interaction is looked up, which is why the
            // early return below must dismiss it.
            progressDialog = ScanProgressDialogHelper.getInstance().createScanningDialog(activity);
            LocalAudioManagerInteraction interaction = LocalAudioManagerComponentHelper.getInstance()
                .getInteraction();
            // Without an interaction the listener is not called and no toast is shown.
            if (interaction == null) {
                AppLogger.info(TAG, "onPositive: " + "assetsInteraction is null");
                progressDialog.dismiss();
                return;
            }

            // observeOn moves both the result and the error handler to the main thread, where
            // dialogs, listener and toast are touched. The returned handle is only logged by its
            // identity hash.
            Object disposable = interaction
                .deleteAudios(songs)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DeleteResult>() {
                    @Override
                    public void accept(DeleteResult deleteResult) {
                        int successSum = 0;
                        String toastStr = null;
                        // A null result counts as zero songs deleted.
                        if (deleteResult != null) {
                            successSum = deleteResult.getDeletedCount();
                        }
                        AppLogger.info(TAG, "iDeleteResult deleted count:" + successSum + " mWillDeleteCount:" + willDeleteCount);
                        progressDialog.dismiss();
                        if (listener != null) {
                            // The listener gets true when at least one song was deleted, even if
                            // others failed.
                            listener.onDeleted(successSum != 0);
                        }

                        // For example, 5 expected and 3 deleted gives the failure toast while the
                        // listener was told true. Full success with type 3 gives a folder toast,
                        // and any other type leaves toastStr null.
                        if (successSum < willDeleteCount) {
                            toastStr = ResUtils.getStringSafe(R.string.removed_failed_new);
                        } else if (catalogType == 3) {
                            // A single folder uses its own string; other counts choose the plural
                            // form and show the count.
                            toastStr = folderCount == 1 ? ResUtils.getStringSafe(R.string.this_folders_deleted)
                                : ResUtils.getQuantityStringSafe(R.plurals.folders_deleted, folderCount, folderCount);
                        } else {
                            AppLogger.info(TAG, "accept: mCatalogType = " + catalogType);
                        }
                        ToastUtils.showShortToast(toastStr);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any error means the listener gets false and the failure toast is shown.
                        AppLogger.info(TAG, "deleteAudios error: " + throwable);
                        progressDialog.dismiss();
                        if (listener != null) {
                            listener.onDeleted(false);
                        }
                        ToastUtils.showShortToast(ResUtils.getStringSafe(R.string.removed_failed_new));
                    }
                });
            AppLogger.info(TAG, "ClickListener onPositive: disposable = " + System.identityHashCode(disposable));
        }
    }

    /**
     * Called on the main thread at most once per confirmed deletion that reaches the audio
     * manager. It is not called when the list is empty or no interaction is available.
     */
    public interface DeleteResultListener {
        /**
         * 当删除完成时的回调
         *
         * @param isDeleted 是否删除成功
         */
        void onDeleted(boolean isDeleted);
    }
}
