/*
 * Turns data-source broadcasts into calls on a DataSourceChangeCallback. A local receiver forwards
 * sync-finished, folder-filter, time-filter and download events, and a public receiver tracks
 * eject and mount of file-scheme media through a small state machine of unmounted, uriChanged,
 * ejectCount and lastUri. registerReceivers must come before any events arrive, and
 * unregisterReceivers drops both receivers and the callback, after which late deliveries do
 * nothing because every callback use is null-checked.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.os.storage.StorageVolume;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.system.broadcast.MusicBroadcastReceiver;
import com.huawei.music.common.system.broadcast.SafeReceiverRegister;

public final class DataSourceChangeHelper {
    private static final String TAG = "DataSourceChangeHelper";

    private DataSourceChangeCallback callback;

    public DataSourceChangeHelper(DataSourceChangeCallback callback) {
        this.callback = callback;
    }

    /**
     * The first group is delivered only through local registration; the storage group needs the
     * file data scheme because media eject and mount intents carry a file URI.
     */
    public void registerReceivers() {
        // DATA_SYNC_FINISHED
        SafeReceiverRegister.newBuilder()
                .addAction("com.android.mediacenter.DATA_SYNC_FINISHED")
                .addAction("com.android.mediacenter.TILTER_FOLDER_CHANGED")
                .addAction("com.android.mediacenter.TILTER_TIME_CHANGED")
                .addAction("com.android.mediacenter.downloaded")
                .registerLocal(ContextProvider.getContext(), dataSyncReceiver);

        // ExternalStorage
        SafeReceiverRegister.newBuilder()
                .addAction(Intent.ACTION_MEDIA_EJECT)
                .addAction(Intent.ACTION_MEDIA_MOUNTED)
                .addDataScheme("file")
                .registerPublicUnsafeDefault(ContextProvider.getContext(), unmountReceiver);
    }

    public void unregisterReceivers() {
        SafeReceiverRegister.unregisterLocal(ContextProvider.getContext(), dataSyncReceiver);
        SafeReceiverRegister.unregisterPublic(ContextProvider.getContext(), unmountReceiver);
        // Clearing the callback makes any broadcast still in flight a no-op.
        callback = null;
    }

    private final MusicBroadcastReceiver dataSyncReceiver = new MusicBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            String action = intent.getAction();
            AppLogger.info(TAG, "DataSyncReceiver action: " + action);
            if ("com.android.mediacenter.DATA_SYNC_FINISHED".equals(action)) {
                if (callback != null) {
                    // No URI is passed for a sync; the URI argument is used only by the eject
                    // path.
                    callback.onDataSyncFinished(getChangedIds(intent), null);
                }
            } else if ("com.android.mediacenter.TILTER_FOLDER_CHANGED".equals(action)
                    || "com.android.mediacenter.TILTER_TIME_CHANGED".equals(action)) {
                if (callback != null) {
                    callback.onFolderChanged();
                }
            } else if ("com.android.mediacenter.downloaded".equals(action)) {
                if (callback != null) {
                    callback.onDownloaded(intent.getStringExtra("online_id"));
                }
            }
        }

        // Concatenates updated ids followed by added ids; for example, update [5, 7] and add [9]
        // give [5, 7, 9]. When both are missing or empty the result is null rather than an empty
        // array.
        private long[] getChangedIds(Intent intent) {
            long[] updateAudios = intent.getLongArrayExtra("UpdateAudios");
            long[] addAudios = intent.getLongArrayExtra("AddAudios");
            int updateSize = updateAudios == null ? 0 : updateAudios.length;
            int addSize = addAudios == null ? 0 : addAudios.length;

            long[] editAudios = null;
            int totalSize = updateSize + addSize;
            if (totalSize > 0) {
                editAudios = new long[totalSize];
                if (updateAudios != null) {
                    System.arraycopy(updateAudios, 0, editAudios, 0, updateSize);
                }
                if (addAudios != null) {
                    System.arraycopy(addAudios, 0, editAudios, updateSize, addSize);
                }
            }
            return editAudios;
        }
    };

    private final MusicBroadcastReceiver unmountReceiver = new UnmountReceiver();

    private class UnmountReceiver extends MusicBroadcastReceiver {

        private boolean unmounted = false;
        private boolean uriChanged = false;
        private int ejectCount = 0;
        private Uri lastUri = null;

        /**
         * Counts mount events only after a URI change; on the second one the state resets and a
         * full refresh (null ids, null URI) is reported. Without a URI change a mount simply
         * clears the unmounted flag.
         */
        private void handleMounted() {
            if (uriChanged) {
                ejectCount++;
                if (ejectCount == 2) {
                    ejectCount = 0;
                    uriChanged = false;
                    unmounted = false;
                    if (callback != null) {
                        callback.onDataSyncFinished(null, null);
                    }
                }
            } else {
                unmounted = false;
            }
        }

        private void handleUnmountIntent(Intent intent) {
            String action = intent.getAction();
            AppLogger.info(TAG, "mUnmountReceiver action: " + action);
            Uri uri = intent.getData();
            if (uri == null) {
                AppLogger.warn(TAG, "uri == null");
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The removable-volume callback runs for both eject and mount, before the action
                // and file-manager checks below, so it fires even for intents those checks later
                // ignore.
                Parcelable volume = intent.getParcelableExtra("android.os.storage.extra.STORAGE_VOLUME");
                if (volume instanceof StorageVolume) {
                    StorageVolume storageVolume = (StorageVolume) volume;
                    if (storageVolume != null && storageVolume.isRemovable()) {
                        if (callback != null) {
                            callback.onVolumeRemoved(uri.getPath());
                        }
                    }
                }
            }

            // The receiver is registered only for these two actions, so this just filters anything
            // else after the volume check.
            if (!Intent.ACTION_MEDIA_EJECT.equals(action) && !Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
                return;
            }

            // Intents marked with this extra skip the eject and mount state machine.
            if (intent.getBooleanExtra("filemanager.flag", false)) {
                AppLogger.warn(TAG, "mUnmountReceiver return, filemanager.flag is true");
                return;
            }

            if (Intent.ACTION_MEDIA_EJECT.equals(action)) {
                handleEject(uri);
            } else {
                // Clearing lastUri on mount makes the next eject while still unmounted count as a
                // URI change.
                lastUri = null;
                handleMounted();
            }
        }

        private void handleEject(Uri uri) {
            AppLogger.info(TAG, "doAfterSDCardEJECT unmounted:" + unmounted);
            // A second eject while still unmounted, with a different URI, is treated as a URI
            // change. For example, eject of A then eject of B raises onUriChanged, and two later
            // mounts then report a refresh. An eject of the same URI again goes to the else branch
            // and is reported once more.
            if (unmounted && isUriChanged(uri)) {
                AppLogger.info(TAG, "Uri Changed");
                uriChanged = true;
                if (callback != null) {
                    callback.onUriChanged();
                }
            } else {
                AppLogger.info(TAG, "Callback onDataChanged");
                lastUri = uri;
                uriChanged = false;
                unmounted = true;
                if (callback != null) {
                    callback.onDataSyncFinished(null, lastUri);
                }
            }
        }

        /**
         * Returns true when lastUri is unset or differs from uri; uri is never null here because a
         * null URI returns earlier.
         */
        private boolean isUriChanged(Uri uri) {
            if (uri == null && lastUri == null) {
                return true;
            }

            return lastUri == null || !lastUri.equals(uri);
        }

        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            handleUnmountIntent(intent);
        }
    }

    public interface DataSourceChangeCallback {

        void onDataSyncFinished(long[] ids, Uri lastUri);

        void onFolderChanged();

        void onUriChanged();

        void onVolumeRemoved(String path);

        void onDownloaded(String songId);
    }
}
