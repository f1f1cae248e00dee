/*
 * Keeps an app-side audio table (AudioDb) in step with the Android MediaStore and offers
 * asynchronous queries and edits over that table. Two triggers call synchronizeMediaStore: a
 * MediaStore content observer whose signals are debounced by one second, and the media scanner
 * broadcasts. An atomic flag stops sync runs from overlapping and starts one more run if a signal
 * arrived during a run. Each sync queries MediaStore, diffs the result against AudioDb and writes
 * inserts, updates and deletes under a static lock. It then fills in missing derived columns and
 * broadcasts the added, deleted and updated ids locally. Public methods return RxJava Singles that
 * wrap static helpers in Callable tasks for hiding, deleting, folder visibility and filtered song
 * lists, and every helper that writes ends in notifyAudioUpdate.
 */
package com.huawei.music.localaudiomanager;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.provider.MediaStore;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.NumberUtils;
import com.huawei.music.common.core.utils.PathUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.system.PermissionHelper;
import com.huawei.music.common.system.broadcast.MusicBroadcastReceiver;
import com.huawei.music.common.system.broadcast.SafeBroadcastSender;
import com.huawei.music.common.system.broadcast.SafeReceiverRegister;
import com.huawei.music.localaudiomanager.db.AudioDb;
import com.huawei.music.localaudiomanager.db.AudioInfo;
import com.huawei.music.localaudiomanager.db.SongEntry;
import com.huawei.music.localaudiomanager.utils.AudioDiffUtil;
import com.huawei.music.localaudiomanager.utils.HiddenFolderUtils;
import com.huawei.music.localaudiomanager.utils.LocalAudioQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.AppContextHolder;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import unnamed.DeleteResult;
import unnamed.FolderInfo;
import io.reactivex.functions.Function;
import unnamed.MediaStoreFileUtils;
import unnamed.MediaStoreUtils;
import unnamed.PackagePrefixCache;
import unnamed.SafeContentResolver;
import unnamed.LazyHolder;
import unnamed.SongBuffer;
import unnamed.SongGroup;
import unnamed.MusicStorageUtils;
import io.reactivex.functions.Action;

/**
 * Used as a singleton through getInstance; the private constructor registers the MediaStore
 * observer and the scanner receiver, so obtaining the instance for the first time also starts
 * listening for changes.
 */
public class LocalAudioDataStore {
    /**
     * Held for the whole body of reallySync, so the diff, the writes and the notification of one
     * sync pass never interleave with those of another pass, even when syncMediaStoreRx is
     * subscribed to directly and outside the syncing guard.
     */
    private static final ReentrantLock lock = new ReentrantLock();

    /**
     * The scanner-start broadcast raises mediaScanning so reallySync keeps rows that MediaStore
     * has not listed yet; the scanner-finished broadcast lowers it and asks for a full sync.
     */
    private MusicBroadcastReceiver receiver = new MusicBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            String action = intent.getAction();
            AppLogger.info("LocalAudioService", "receive action: " + action);
            if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action)) {
                mediaScanning = true;
            } else if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
                mediaScanning = false;
                // mediaScanning is cleared before this call, so the sync it triggers applies
                // deletions again.
                synchronizeMediaStore();
            } else {
                AppLogger.info("LocalAudioService", "action error");
            }
        }
    };

    /**
     * True while a sync pipeline is in flight; synchronizeMediaStore uses compareAndSet on it so
     * that only one caller at a time starts a run.
     */
    private AtomicBoolean syncing = new AtomicBoolean(false);
    private AtomicBoolean pendingFlag = new AtomicBoolean(false);
    private AtomicBoolean busyFlag = new AtomicBoolean(false);

    /**
     * Written by any thread that calls synchronizeMediaStore during a run and read in doFinally on
     * the io scheduler; a true value means one more sync is owed.
     */
    private volatile boolean pendingResync;
    private boolean mediaScanning = false;

    private final List<AudioInfo> cachedAudios = new CopyOnWriteArrayList<>();

    /**
     * Strategy used by classify: keyOf gives the grouping key for an entry and build turns one key
     * and its entries into the group object.
     */
    interface Classifier<G> {
        String keyOf(SongEntry item);

        G build(String key, List<SongEntry> items);
    }

    private static class FolderClassifier implements Classifier<FolderInfo> {
        @Override
        public String keyOf(SongEntry item) {
            return item.getFolderPath();
        }

        @Override
        public FolderInfo build(String key, List<SongEntry> items) {
            return createFolderInfo(key, items);
        }

        private FolderInfo createFolderInfo(String key, List<SongEntry> items) {
            // The folder name comes from the first entry; classify only calls build with a list it
            // created holding at least one item, so get(0) is always present.
            return new SongGroup(key, items.get(0).getFolderName(), items);
        }
    }

    /**
     * Buckets entries by key in a HashMap and builds one group per bucket, so the order of the
     * returned groups is not defined. Example: entries with folder paths /a, /a and /b give two
     * groups, /a holding two entries and /b holding one.
     */
    private static <G> List<G> classify(List<SongEntry> items, Classifier<G> mapper) {
        AppLogger.info("LocalAudioService", "classifySongBeans.");
        Map<String, List<SongEntry>> bucket = new HashMap<String, List<SongEntry>>();
        for (SongEntry item : items) {
            String key = mapper.keyOf(item);
            // Entries whose key StringUtils reports as empty belong to no group and are left out
            // of the result.
            if (StringUtils.isEmptyChars(key)) {
                continue;
            }
            List<SongEntry> group = bucket.get(key);
            if (group == null) {
                group = new ArrayList<SongEntry>();
                group.add(item);
                bucket.put(key, group);
            } else {
                group.add(item);
            }
        }
        List<G> ret = new ArrayList<G>(bucket.size());
        Set<Map.Entry<String, List<SongEntry>>> bucketEntries = bucket.entrySet();
        for (Map.Entry<String, List<SongEntry>> entry : bucketEntries) {
            G generated = mapper.build(entry.getKey(), entry.getValue());
            ret.add(generated);
        }
        return ret;
    }

    /**
     * Sends the local broadcast com.android.mediacenter.local_audio_update with the extras added,
     * deleted and updated; when all three arrays have length 0, nothing is sent.
     */
    private static void notifyAudioUpdate(long[] added, long[] removed, long[] changed) {
        AppLogger.info("LocalAudioService", "notify ACTION_LOCAL_AUDIO_UPDATE.");
        if (ArrayUtils.length(added) == 0 && ArrayUtils.length(removed) == 0
                && ArrayUtils.length(changed) == 0) {
            AppLogger.info("LocalAudioService", "no update song,return!");
            return;
        }

        SafeBroadcastSender.newBuilder("com.android.mediacenter.local_audio_update")
                .putLongArrayExtra("added", added).putLongArrayExtra("deleted", removed)
                .putLongArrayExtra("updated", changed).buildLocal().send();
    }

    private static boolean reallyDeleteAudio(String songId, String fullPath) {
        AppLogger.debug("LocalAudioService", "reallyDeleteAudio: audioId = " + songId
                + ", fileUrl = " + fullPath);
        // Ids that do not parse as a long fall back to -1 and are rejected before any file is
        // touched.
        if (NumberUtils.parseLong(songId, -1L) == -1L) {
            return false;
        }
        boolean deleted = false;
        // Because of the short-circuit, the MediaStore entry is removed only if the file itself
        // was deleted, and the AudioDb row is removed only if both steps succeeded.
        if (MusicStorageUtils.deleteFile(fullPath)
                && MediaStoreUtils.deleteMediaByPath(fullPath)) {
            deleted = true;
        }
        if (deleted) {
            AudioDb.getInstance().deleteAudioByFileUrl(fullPath);
        }
        return deleted;
    }

    /**
     * Deletes one song through reallyDeleteAudio and, when notify is set and the delete succeeded,
     * broadcasts its id as deleted; returns whether the delete succeeded.
     */
    private static boolean deleteAudio(SongBean songBean, boolean notify) {
        AppLogger.debug("LocalAudioService",
                "deleteAudio, songBean = " + songBean);
        boolean complete;
        String fullPath = songBean.getFilesUrl();
        complete = reallyDeleteAudio(songBean.getId(), fullPath);
        if (notify) {
            AppLogger.info("LocalAudioService",
                    "deleteAudio: type is audio, is also downloaded? ");
        }
        if (notify && complete) {
            // A song that is online but not local-to-online is broadcast with an empty deleted
            // list, which makes notifyAudioUpdate send nothing; otherwise its id is parsed with a
            // default of 0.
            long[] deletedIds = songBean.isOnlineSong() && !songBean.isLocalToOnline() ? emptyIds()
                    : new long[] { NumberUtils.parseLong(songBean.getId(), 0L) };

            notifyAudioUpdate(emptyIds(), deletedIds, emptyIds());
        }
        return complete;
    }

    /**
     * Loads the rows that getHideAudios returns for switcher and clears one flag on them: hidden
     * for 0, delHide for 1. Any other value writes the rows back unchanged. Returns true, and
     * broadcasts the row ids as updated, only when rows were found.
     */
    private static boolean applyFlag(int switcher) {
        List<AudioInfo> audios = AudioDb.getInstance()
                .getHideAudios(switcher);

        if (!ArrayUtils.isEmpty(audios)) {
            for (AudioInfo audio : audios) {
                if (switcher == 0) {
                    audio.setHidden(false);
                } else if (switcher == 1) {
                    audio.setDelHide(false);
                }
            }

            AudioDb.getInstance().updateAudiosInTx(audios);
        }

        boolean flag = !ArrayUtils.isEmpty(audios);
        if (flag) {
            notifyAudioUpdate(emptyIds(), emptyIds(), toIds(audios));
        }

        return flag;
    }

    /**
     * Counterpart of applyFlag for chosen songs: looks up their rows by id and sets hidden
     * (switcher 0) or delHide (switcher 1) to true in one transaction.
     */
    private static boolean setFlags(List<SongBean> songBeans, int switcher) {
        List<String> ids = new ArrayList<String>();

        for (SongBean songBean : songBeans) {
            ids.add(songBean.getId());
        }

        List<AudioInfo> audios = AudioDb.getInstance().getAudiosByIdsFiltered(ids);

        boolean flag = false;
        // The guard tests the id list, which has one entry per input song, so any non-empty input
        // leads to a write, a return value of true and a broadcast of whatever rows the lookup
        // returned.
        if (!ArrayUtils.isEmpty(ids)) {
            for (AudioInfo audio : audios) {
                if (switcher == 0) {
                    audio.setHidden(true);
                } else if (switcher == 1) {
                    audio.setDelHide(true);
                }
            }

            AudioDb.getInstance().updateAudiosInTx(audios);
            flag = true;
        }

        if (flag) {
            notifyAudioUpdate(emptyIds(), emptyIds(), toIds(audios));
        }
        return flag;
    }

    private static List<FolderInfo> loadFolders(boolean excludeBlacklist) {
        return classify(loadAudioBeans(excludeBlacklist), new FolderClassifier());
    }

    /**
     * excludeBlacklist chooses between rows outside the black paths and all visible rows; each row
     * becomes a SongEntry that carries its folder path, name and py field for grouping and path
     * filtering.
     */
    private static List<SongEntry> loadAudioBeans(boolean excludeBlacklist) {
        List<AudioInfo> audios = excludeBlacklist ? AudioDb.getInstance().getAudiosOutsideBlackPaths()
                : AudioDb.getInstance().getVisibleAudios();
        List<SongEntry> ret = new ArrayList<>();
        for (AudioInfo audio : audios) {
            SongBean songBean = audio.toSongBean();
            ret.add(new SongEntry(songBean, audio.getFolderPath(),
                    audio.getFolderName(), audio.getFolderNamePy()));
        }
        return ret;
    }

    /**
     * One sync pass over a fresh MediaStore listing: diff against AudioDb, insert new rows, update
     * changed rows, delete removed and duplicate rows, fill missing columns, then broadcast.
     */
    private void reallySync(List<AudioInfo> items) {
        AppLogger.info("LocalAudioService", "reallySync.");
        lock.lock();
        try {
            AudioDiffUtil.DiffResult diffResult = AudioDiffUtil.calculateDiff(items, true);
            List<AudioInfo> newAudioItems = AudioDiffUtil.toFlaggedAudioItems(
                    diffResult.getNewAudios(), true);
            // Hidden flags are set before the insert, so new files that land in a folder the user
            // hid are stored already hidden.
            markHiddenFolders(newAudioItems);
            AudioDb.getInstance().insertOrReplaceAudios(newAudioItems);

            // Updated rows are merged into the track-updated list so both kinds are written in one
            // transaction; the broadcast below still reports only getUpdatedAudios as updated.
            diffResult.getTrackUpdatedAudios().addAll(diffResult.getUpdatedAudios());
            AudioDb.getInstance().updateAudiosInTx(
                    AudioDiffUtil.toFlaggedAudioItems(diffResult.getTrackUpdatedAudios(), true));

            // While the media scanner is running, MediaStore may not list every file yet, so no
            // rows are deleted and no deletions are broadcast during this pass.
            if (mediaScanning) {
                diffResult.getDeletedAudios().clear();
            }
            syncMediaDeleted(AudioDiffUtil.toAudioItems(diffResult.getDeletedAudios()));
            // Duplicate rows are removed from the table as well, but only getDeletedAudios ids are
            // reported as deleted.
            syncMediaDeleted(AudioDiffUtil.toAudioItems(diffResult.getDuplicateAudios()));

            completeMissedColumns();

            // Sent while the lock is still held, so listeners are told about this pass before
            // another pass can change the table.
            notifyAudioUpdate(toIds(newAudioItems),
                    toIds(AudioDiffUtil.toAudioItems(diffResult.getDeletedAudios())),
                    toIds(AudioDiffUtil.toAudioItems(diffResult.getUpdatedAudios())));
        } catch (Exception e) {
            AppLogger.errorWithThrowable("LocalAudioService", "reallySync: sync error.", e);
        } finally {
            lock.unlock();
        }
    }

    /**
     * A new row is marked hidden when the parent path of its data path exactly equals one of the
     * folders stored by HiddenFolderUtils.
     */
    private void markHiddenFolders(List<AudioInfo> newAudioItems) {
        if (!ArrayUtils.isEmpty(newAudioItems)) {
            List<String> hiddenFolders = new ArrayList<>(HiddenFolderUtils.getHiddenFolders());
            for (AudioInfo audio : newAudioItems) {
                boolean isHiddenFolder = ArrayUtils.containsString(hiddenFolders,
                        PathUtils.getParentPath(audio.getData()));
                if (isHiddenFolder) {
                    audio.setHidden(true);
                }
            }
        }
    }

    /**
     * Deletes the given rows in one transaction, then gathers their related online ids; a value
     * holding several ids joined by "|", such as "12|34", contributes each part separately.
     */
    private void syncMediaDeleted(List<AudioInfo> deletedAudios) {
        AppLogger.info("LocalAudioService", "syncMediaDeleted");
        AudioDb.getInstance().deleteAudiosInTx(deletedAudios);
        List<String> tempList = new ArrayList<>(deletedAudios.size());
        for (AudioInfo audio : deletedAudios) {
            if (!StringUtils.isEmptyChars(audio.getRelatedOnlineId())) {
                boolean hasMultiIds = StringUtils.containsSafe(audio.getRelatedOnlineId(), "|");
                if (hasMultiIds) {
                    tempList.addAll(Arrays.asList(StringUtils.splitSafe(audio.getRelatedOnlineId(), "|")));
                } else {
                    tempList.add(audio.getRelatedOnlineId());
                }
            }
        }
    }

    /**
     * Matches an entry when its folder path equals the path given at construction; the filter
     * argument is ignored and the comparison is exact, so files in subfolders do not match.
     */
    private static class PathFilter implements ItemMatcher<SongEntry> {
        private final String path;

        private PathFilter(String path) {
            this.path = path;
        }

        @Override
        public SongBean toSong(SongEntry it) {
            return it.getSong();
        }

        @Override
        public boolean matches(String filter, SongEntry it) {
            return path.equals(it.getFolderPath());
        }
    }

    /**
     * Copies the row ids in list order; an empty list gives an empty array, which
     * notifyAudioUpdate treats as nothing changed.
     */
    private static long[] toIds(List<AudioInfo> audios) {
        long[] ids = new long[audios.size()];
        for (int i = 0; i < audios.size(); i++) {
            ids[i] = audios.get(i)
                    .getId();
        }
        return ids;
    }

    /**
     * On subscribe, registers a ContentObserver on the external audio URI with
     * notifyForDescendants true, so a change to any single track also emits a signal.
     */
    private static class MediaStoreSource implements io.reactivex.ObservableOnSubscribe<Boolean> {

        @Override
        public void subscribe(io.reactivex.ObservableEmitter<Boolean> emitter) {
            new SafeContentResolver(AppContextHolder.getContext(), "LocalAudioService")
                    .registerObserver(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true,
                            new ChangeObserver(emitter));
        }

        private static class ChangeObserver extends ContentObserver {
            private final io.reactivex.ObservableEmitter<Boolean>
                    emitter;

            ChangeObserver(io.reactivex.ObservableEmitter<Boolean> emitter) {
                // With no Handler, onChange runs on the thread that delivers the change
                // notification rather than on a looper thread; the debounce downstream moves the
                // work off that thread.
                super(null);
                this.emitter = emitter;
            }

            @Override
            public void onChange(boolean selfChange) {
                AppLogger.info("LocalAudioService", "MediaStoreChangeObserver: emitter sync signal.");
                // Each change emits selfChange; the consumer ignores the value and treats every
                // emission as a request to sync.
                emitter.onNext(Boolean.valueOf(selfChange));
            }
        }
    }

    /**
     * Receives the debounced change signals and routes them through synchronizeMediaStore, so they
     * obey the same overlap guard as scanner broadcasts.
     */
    private class SyncSignalConsumer implements Consumer<Boolean> {
        @Override
        public void accept(Boolean aBoolean) {
            AppLogger.info("LocalAudioService", "MediaStoreChangeObserver: accept sync signal.");
            synchronizeMediaStore();
        }
    }

    private static class LoadLocalSongsTask implements Callable {
        @Override
        public List<AudioInfo> call() {
            // Queries MediaStore directly, not AudioDb; this listing is the input that reallySync
            // diffs against the stored rows.
            return LocalAudioQuery.queryLocalAudios();
        }
    }

    /**
     * Runs the sync inside map, so it executes on the scheduler that syncMediaStoreRx subscribes
     * on, and emits the number of MediaStore rows that were processed.
     */
    private class SyncMapper implements Function<List<AudioInfo>, Integer> {
        @Override
        public Integer apply(List<AudioInfo> songs) {
            AppLogger.info("LocalAudioService",
                    "getAudioFromMediaStore size = " + ArrayUtils.size(songs));
            reallySync(songs);
            return ArrayUtils.size(songs);
        }
    }

    private static class CountMapper implements Function<List<SongBean>, Integer> {
        @Override
        public Integer apply(List<SongBean> songs) {
            AppLogger.info("LocalAudioService",
                    "Get Audios Count=" + ArrayUtils.size(songs));
            return ArrayUtils.size(songs);
        }
    }

    /**
     * Lets FilterTask work over both SongBean and SongEntry lists: matches tests an item against
     * the keyword and toSong gives the SongBean to keep.
     */
    interface ItemMatcher<T> {
        SongBean toSong(T it);

        boolean matches(String filter, T it);
    }

    private static class SingerFilter implements ItemMatcher<SongBean> {

        @Override
        public SongBean toSong(SongBean it) {
            return it;
        }

        @Override
        public boolean matches(String filter, SongBean it) {
            // Exact, case-sensitive comparison with the filter on the left, so the singer name
            // passed in must not be null.
            return filter.equals(it.getSinger());
        }
    }

    private static class AlbumFilter implements ItemMatcher<SongBean> {

        @Override
        public SongBean toSong(SongBean it) {
            return it;
        }

        @Override
        public boolean matches(String filter, SongBean it) {
            // Same rule as SingerFilter but on the album name: exact match, non-null filter
            // required.
            return filter.equals(it.getAlbum());
        }
    }

    private static class LoadAllAudiosTask implements Callable {
        @Override
        public List<SongEntry> call() {
            // Uses the blacklist-excluding query, so getSongsByPath never returns songs under
            // black paths.
            return loadAudioBeans(true);
        }
    }

    private static class LoadFoldersTask implements Callable {
        private final boolean excludeBlacklist;

        LoadFoldersTask(boolean excludeBlacklist) {
            this.excludeBlacklist = excludeBlacklist;
        }

        @Override
        public List<FolderInfo> call() {
            return loadFolders(excludeBlacklist);
        }
    }

    private static class ApplyFlagTask implements Callable<Boolean> {
        int flag = 0;

        public ApplyFlagTask(int flag) {
            this.flag = flag;
        }

        @Override
        public Boolean call() {
            // Delegates to applyFlag; flag 0 unhides and flag 1 clears delHide.
            return applyFlag(flag);
        }
    }

    private static class DeleteSongTask implements Callable<Boolean> {

        private final SongBean songBean;

        DeleteSongTask(SongBean songBean) {
            this.songBean = songBean;
        }

        @Override
        public Boolean call() {
            return deleteAudio(songBean, true);
        }
    }

    private static class SetFlagsTask implements Callable<Boolean> {

        private final List<SongBean> songBeans;
        private final int flag;

        SetFlagsTask(List<SongBean> songBeans, int flag) {
            this.songBeans = songBeans;
            this.flag = flag;
        }

        @Override
        public Boolean call() {
            return setFlags(songBeans, flag);
        }
    }

    /**
     * Deletes many songs and returns a SongBuffer of those counted as deleted, or null when the
     * input list is empty. Without storage permission, every non-empty path goes to MediaStore in
     * one call whose single result decides for the whole batch. With permission, files are deleted
     * one by one and only those that succeeded are counted and removed from AudioDb.
     */
    private static DeleteResult deleteAudios(List<SongBean> songBeans) {
        AppLogger.info("LocalAudioService",
                "deleteAudios: size = " + ArrayUtils.size(songBeans));
        if (ArrayUtils.isEmpty(songBeans)) {
            return null;
        }

        SongBuffer songBuffer = new SongBuffer(songBeans.size());

        List<String> onlineFullPaths = new ArrayList<>();
        List<SongBean> notifyUpdateList = new ArrayList<>();
        List<String> relatedOnlineIds = new ArrayList<>();
        if (!PermissionHelper.isStorageAccessGranted()) {
            List<String> fullPaths = new ArrayList<>();
            for (SongBean songBean : songBeans) {
                if (StringUtils.isEmptyChars(songBean.getFilesUrl())) {
                    continue;
                }
                fullPaths.add(songBean.getFilesUrl());

                // accumulate the online ids of songs that are not local songs
                if (!songBean.isLocalSong()) {
                    if (songBean.isOnlineSong()) {
                        relatedOnlineIds.add(songBean.getOnlineId());
                        if (!songBean.isLocalToOnline())
                            continue;
                    } else
                        continue;
                }
                notifyUpdateList.add(songBean);
            }
            boolean isDeleted = MediaStoreFileUtils.deleteFilesByPath(fullPaths);
            if (isDeleted) {
                // Success here covers the whole batch, so every input song is counted as deleted,
                // including those skipped above for an empty path.
                songBuffer.getSongs().addAll(songBeans);
            }
        } else {
            List<String> localFullPaths = new ArrayList<>();

            for (SongBean songBean : songBeans) {
                boolean flag = MusicStorageUtils.deleteFile(songBean.getFilesUrl());
                if (flag) {
                    localFullPaths.add(songBean.getFilesUrl());
                    songBuffer.getSongs().add(songBean);

                    // accumulate the online ids of songs that are not local songs
                    if (!songBean.isLocalSong()) {
                        onlineFullPaths.add(songBean.getFilesUrl());
                        relatedOnlineIds.add(songBean.getOnlineId());
                        if (!songBean.isLocalToOnline())
                            continue;
                    }
                    notifyUpdateList.add(songBean);
                }
            }

            if (!ArrayUtils.isEmpty(localFullPaths)) {
                // Rows are removed by file URL only for files that were actually deleted, keeping
                // AudioDb in line with storage.
                AudioDb.getInstance().deleteAudiosByFileUrls(localFullPaths);
            }
        }
        if (songBuffer.getDeletedCount() > 0) {
            // Ids that do not parse become 0 in toIdArray; only songs on the notify list are
            // reported as deleted.
            notifyAudioUpdate(emptyIds(), toIdArray(notifyUpdateList), emptyIds());
        }
        return songBuffer;
    }

    /**
     * A fresh zero-length array on each call, used wherever a change category is empty.
     */
    private static long[] emptyIds() {
        return new long[] {};
    }

    /**
     * Repairs rows that getMissedColumnAudios returns by filling only null fields: folder path and
     * name from the data path, and each py field from PackagePrefixCache applied to its source
     * text. All repaired rows are written in one transaction.
     */
    private static void completeMissedColumns() {
        AppLogger.info("LocalAudioService", "completeIfSpecificColumnsMissed.");
        List<AudioInfo> audios = AudioDb.getInstance()
                .getMissedColumnAudios();
        if (!audios.isEmpty()) {
            for (AudioInfo audio : audios) {
                if (audio.getFolderPath() == null) {
                    audio.setFolderPath(PathUtils.getParentPath(audio.getData()));
                }
                if (audio.getFolderName() == null) {
                    audio.setFolderName(PathUtils.getParentDirName(
                            audio.getData()));
                }
                if (audio.getTitlePy() == null) {
                    audio.setTitlePy(PackagePrefixCache.getPackagePrefix(audio.getTitle()));
                }
                if (audio.getArtistPy() == null) {
                    audio.setArtistPy(PackagePrefixCache.getPackagePrefix(audio.getArtist()));
                }
                if (audio.getAlbumPy() == null) {
                    audio.setAlbumPy(PackagePrefixCache.getPackagePrefix(audio.getAlbum()));
                }
                // The folder name is filled before this check, so a row missing both gets its py
                // value from the freshly derived name rather than from null.
                if (audio.getFolderNamePy() == null) {
                    audio.setFolderNamePy(PackagePrefixCache.getPackagePrefix(audio.getFolderName(
                    )));
                }
            }
            AudioDb.getInstance().updateAudiosInTx(audios);
        }
    }

    /**
     * Parses each song id as a long; an id that does not parse becomes 0 rather than failing the
     * whole array.
     */
    private static long[] toIdArray(List<SongBean> items) {
        long[] ids = new long[items.size()];
        for (int i = 0; i < items.size(); i++) {
            ids[i] = NumberUtils.parseLong(items.get(i)
                    .getId(), 0L);
        }
        return ids;
    }

    private static class DeleteSongsTask implements Callable<DeleteResult> {
        private final List<SongBean> songBeans;

        DeleteSongsTask(List<SongBean> songBeans) {
            this.songBeans = songBeans;
        }

        @Override
        public DeleteResult call() {
            return deleteAudios(songBeans);
        }
    }

    /**
     * For each folder, isSpecial decides visibility and every stored row under that exact folder
     * path is set hidden when the folder is not shown. The paths of hidden folders, with
     * duplicates dropped, are saved through HiddenFolderUtils so markHiddenFolders can hide new
     * files there, and all touched rows are written and broadcast as updated.
     */
    private static void operateFolders(List<FolderInfo> folders) {
        List<AudioInfo> audios = new ArrayList<>();
        List<String> filePaths = new ArrayList<>();
        for (FolderInfo folder : folders) {
            List<AudioInfo> items = AudioDb.getInstance()
                    .getAudiosByFolderPath(folder.getPath());
            if (!ArrayUtils.isEmpty(items)) {
                AppLogger.info("LocalAudioService",
                        "operateFolders: audios get from folderPath counts is ." + items.size());
            }
            boolean display = folder.isSpecial();
            AppLogger.info("LocalAudioService", "operateFolders: isDisplay: " + display);

            for (AudioInfo item : items) {
                item.setHidden(!display);
            }

            audios.addAll(items);

            if (!display) {
                filePaths.add(folder.getPath());
            }
        }
        HiddenFolderUtils.setHiddenFolders(new HashSet<>(filePaths));
        AudioDb.getInstance().updateAudiosInTx(audios);
        notifyAudioUpdate(emptyIds(), emptyIds(), toIds(audios));
    }

    private static class OperateFoldersTask implements Callable<Boolean> {
        private final List<FolderInfo> folders;

        OperateFoldersTask(List<FolderInfo> folders) {
            this.folders = folders;
        }

        @Override
        public Boolean call() {
            operateFolders(folders);
            return true;
        }
    }

    /**
     * Keeps, in input order, the SongBean of each item that the matcher accepts for the keyword;
     * an empty input gives an empty list.
     */
    private static class FilterTask<T> implements Function<List<T>, List<SongBean>> {
        private String keyword;
        private final ItemMatcher<T> matcher;

        FilterTask(String keyword, ItemMatcher<T> matcher) {
            this.keyword = keyword;
            this.matcher = matcher;
        }

        @Override
        public List<SongBean> apply(List<T> items) {
            List<SongBean> ret = new ArrayList<>();
            for (T it : items) {
                if (matcher.matches(keyword, it)) {
                    ret.add(matcher.toSong(it));
                }
            }
            return ret;
        }
    }

    /**
     * debounce emits only after one second passes with no new change signal, so a burst of
     * MediaStore notifications, such as many files copied at once, produces a single sync request.
     */
    private void registerMediaStoreObserver() {
        MediaStoreSource source = new MediaStoreSource();
        // coalesce MediaStore change signals within one second
        AppLogger.debug("LocalAudioService",
                io.reactivex.Observable
                        .create(source)
                        .debounce(1L, TimeUnit.SECONDS)
                        .subscribe(new SyncSignalConsumer()));
    }

    private LocalAudioDataStore() {
        registerMediaStoreObserver();
        SafeReceiverRegister.newBuilder()
                .addAction(Intent.ACTION_MEDIA_SCANNER_STARTED)
                .addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED)
                .addDataScheme("file")
                .registerPublicUnsafeDefault(AppContextHolder.getContext(), receiver);
    }

    /**
     * Holds the single store instance; createValue is where the constructor, and with it the
     * observer registration, is run.
     */
    private static final LazyHolder<LocalAudioDataStore> instanceHolder = new LazyHolder<LocalAudioDataStore>() {
        @Override
        protected LocalAudioDataStore createValue() {
            return new LocalAudioDataStore();
        }
    };

    public static LocalAudioDataStore getInstance() {
        return instanceHolder.getValue();
    }

    public io.reactivex.Single<List<FolderInfo>> loadFoldersAsync(boolean excludeBlacklist) {
        // Unlike the other async methods, no subscribeOn is applied, so the folder query runs on
        // the thread that subscribes.
        return io.reactivex.Single.fromCallable(new LoadFoldersTask(excludeBlacklist));
    }

    public io.reactivex.Single<Boolean> applyFlagAsync(int flag) {
        return io.reactivex.Single.fromCallable(new ApplyFlagTask(flag))
                .subscribeOn(
                        Schedulers.io());
    }

    public io.reactivex.Single<Boolean> deleteAudioAsync(SongBean songBean) {
        return io.reactivex.Single.fromCallable(new DeleteSongTask(songBean))
                .subscribeOn(
                        Schedulers.io());
    }

    public io.reactivex.Single<DeleteResult> deleteAudiosAsync(List<SongBean> songBeans) {
        return io.reactivex.Single.fromCallable(new DeleteSongsTask(songBeans))
                .subscribeOn(
                        Schedulers.io());
    }

    public io.reactivex.Single<Boolean> operateFoldersAsync(List<FolderInfo> folders) {
        return io.reactivex.Single.fromCallable(new OperateFoldersTask(folders))
                .subscribeOn(
                        Schedulers.io());
    }

    public io.reactivex.Single<Boolean> setFlagsAsync(List<SongBean> songBeans, int switcher) {
        return io.reactivex.Single.fromCallable(new SetFlagsTask(songBeans, switcher))
                .subscribeOn(
                        Schedulers.io());
    }

    /**
     * Starts a sync if none is running, otherwise records that one is owed. Example: call A starts
     * a run; calls B and C arrive during it and both just set pendingResync; when A's run
     * finishes, doFinally starts exactly one more run, so B and C collapse into a single rerun.
     */
    public void synchronizeMediaStore() {
        AppLogger.info("LocalAudioService", "synchronizeMediaStore.");
        boolean startSync = syncing.compareAndSet(false, true);
        if (startSync) {
            AppLogger.info("LocalAudioService", "synchronizeMediaStore: idle, syncing...");
            // Cleared before the run starts, so only signals that arrive while this run is in
            // progress cause the rerun.
            pendingResync = false;
            syncMediaStoreRx().doFinally(new Action() {
                @Override
                public void run() {
                    // syncing is cleared before pendingResync is checked, so the recursive call
                    // below can win compareAndSet and start the next run.
                    syncing.set(false);
                    if (pendingResync) {
                        AppLogger.info("LocalAudioService",
                                "acceptMediaStoreNewDataWhenSync synchronizeMediaStore again.");
                        synchronizeMediaStore();
                    }
                }
            }).subscribe();
        } else {
            pendingResync = true;
        }
    }

    /**
     * Subscribing to this directly bypasses the syncing and pendingResync bookkeeping; only the
     * static lock inside reallySync still keeps passes apart.
     */
    public io.reactivex.Single<Integer> syncMediaStoreRx() {
        AppLogger.info("LocalAudioService", "rxSynchronizeMediaStore");
        return io.reactivex.Single.fromCallable(new LoadLocalSongsTask())
                .map(new SyncMapper())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 根据歌手查询歌曲
     */
    public io.reactivex.Single<List<SongBean>> getSongsBySinger(String singerName) {
        // Reads every song outside the black paths and keeps exact singer matches; no scheduler is
        // set, so the work runs on the subscriber's thread.
        return getAllSongsRx().map(new FilterTask<SongBean>(singerName, new SingerFilter()));
    }

    /**
     * 根据专辑查询歌曲
     */
    public io.reactivex.Single<List<SongBean>> getSongsByAlbum(String albumName) {
        // Same pipeline as getSongsBySinger, with exact album-name matching in place of singer
        // matching.
        return getAllSongsRx().map(new FilterTask<SongBean>(albumName, new AlbumFilter()));
    }

    public io.reactivex.Single<List<SongBean>> getSongsByPath(final String path) {
        // The path is passed both as the keyword and to PathFilter, which compares only its own
        // copy with each entry's folder path.
        return io.reactivex.Single.fromCallable(new LoadAllAudiosTask())
                .map(new FilterTask<SongEntry>(path, new PathFilter(path)));
    }

    public SongBean getSongByFileUrl(String fileUrl) {
        AudioInfo audio = AudioDb.getInstance().getAudioByFileUrl(fileUrl);
        // Returns null when AudioDb has no row for the URL.
        return audio == null ? null : audio.toSongBean();
    }

    /**
     * Synchronous AudioDb read of rows outside the black paths; it must not run on a thread that
     * cannot block.
     */
    public List<SongBean> getAllSongs() {
        List<AudioInfo> audios = AudioDb.getInstance()
                .getAudiosOutsideBlackPaths();
        List<SongBean> songBeans = new ArrayList<>();
        for (AudioInfo audio : audios) {
            songBeans.add(audio.toSongBean());
        }
        return songBeans;
    }

    public List<SongBean> getLocalSongs() {
        // Reads MediaStore directly instead of AudioDb, so the result reflects MediaStore even
        // before a sync has stored it.
        List<AudioInfo> audios = LocalAudioQuery.queryLocalAudios();
        List<SongBean> songBeans = new ArrayList<>();
        for (AudioInfo audio : audios) {
            songBeans.add(audio.toSongBean());
        }
        return songBeans;
    }

    public io.reactivex.Single<List<SongBean>> getAllSongsRx() {
        // The callable runs getAllSongs when subscribed; callers choose the thread, since no
        // scheduler is applied here.
        return io.reactivex.Single.fromCallable(new Callable<List<SongBean>>() {
            @Override
            public List<SongBean> call() {
                return getAllSongs();
            }
        });
    }

    public io.reactivex.Single<Integer> countSongsRx() {
        // Emits the number of songs outside the black paths, using the same full load as
        // getAllSongsRx.
        return getAllSongsRx().map(new CountMapper());
    }
}
