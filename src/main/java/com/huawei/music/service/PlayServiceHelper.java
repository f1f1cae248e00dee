/*
 * Central access point through which playback code reaches optional feature APIs. Most APIs are
 * produced by an IPlayBackBusiness taken from the "music_playBack" component in the MusicContext's
 * component repository. The account service, the download interaction and the song callback come
 * from other sources, and the media controller, one-shot service and online song cache are built
 * directly. Each value sits in a LazyValue or LazySupplierValue field and is read through a
 * getter. The applyOn wrappers fetch an API, skip the callback when it is null and return null or
 * false instead, so callers need no null check of their own.
 */
package com.huawei.music.service;

import com.android.mediacenter.core.playback.OneShotService;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.localmusic.LocalMusicHelper;
import com.android.mediacenter.localmusic.dlna.IAirDrop;
import com.android.mediacenter.playback.controller.IMediaController;
import com.huawei.music.playback.impl.MediaControllerIml;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.android.mediacenter.service.OneShotServiceImpl;
import com.huawei.music.common.core.function.ResultSupplier;
import com.huawei.music.common.core.function.ValueConsumer;
import com.huawei.music.common.core.function.ValueFunction;
import com.huawei.music.common.core.function.Functions;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.download.DownloadComponentHelper;
import com.huawei.music.download.DownloadInteraction;
import com.huawei.music.framework.base.common.LazyValue;
import com.huawei.music.framework.base.common.LazySupplierValue;
import com.huawei.music.framework.core.context.MusicContext;
import com.huawei.music.platform.commonservice.account.AccountService;
import com.huawei.music.platform.commonservice.account.User;
import com.huawei.music.playback.IAIRecommendPlayApi;
import com.huawei.music.playback.IAccountApi;
import com.huawei.music.playback.IAudioAdPlayMgr;
import com.huawei.music.playback.IBlockListSongSer;
import com.huawei.music.playback.IDownloadApi;
import com.huawei.music.playback.IHeadSetBluetoothApi;
import com.huawei.music.playback.IHiCarApi;
import com.huawei.music.playback.ILiveBroadcastApi;
import com.huawei.music.playback.IMinorsProtectionApi;
import com.huawei.music.playback.IMvMixPlayApi;
import com.huawei.music.playback.IOnlineSongCacheApi;
import com.huawei.music.playback.IPlayBackBusiness;
import com.huawei.music.playback.IRenderApi;
import com.huawei.music.playback.ISeparationApi;
import com.huawei.music.playback.ISongApi;
import com.huawei.music.playback.IVideoPlayerApi;
import com.huawei.music.playback.IVividApi;
import com.huawei.music.playback.PlayBackListener;
import com.huawei.music.playback.db.PlaybackDatabaseHelper;
import com.huawei.music.playback.impl.OnlineSongCacheImpl;

import unnamed.SongCallback;
import unnamed.StringProvider;
import unnamed.ComponentManager;

public final class PlayServiceHelper implements IPlayServiceHelper {
    private static final String TAG = "PlayServiceHelper";

    /**
     * Created eagerly during class initialization, which runs field initializers in source order,
     * so the lazy fields below are still null while the constructor runs; the constructor only
     * logs and reads none of them. TAG is a compile-time constant, so it is usable here.
     */
    private static final PlayServiceHelper INSTANCE = new PlayServiceHelper();

    /**
     * Root of most APIs in this class. The supplier asks the MusicContext's component repository
     * for the "music_playBack" component and takes its IPlayBackBusiness interface. A missing
     * component or interface gives null, which is logged as an error instead of thrown, and then
     * every API built through fromPlayBackBusiness is null as well.
     */
    private static final LazyValue<IPlayBackBusiness> I_PLAY_BACK_BUSINESS = new LazyValue<>(
            () -> {
                IPlayBackBusiness inst = IPlayServiceHelper.applyOnMusicContextR(mc -> {
                    ComponentManager componentManager = mc.getComponentRepository().getComponent(
                            "music_playBack");
                    // getInterface is only called on a component that was found; an unregistered
                    // component short-circuits to null here.
                    return componentManager != null ? componentManager
                            .getInterface(IPlayBackBusiness.class) : null;
                });
                if (inst == null) {
                    AppLogger.error(TAG, "IPlayBackBusiness can not be null !");
                } else {
                    AppLogger.info(TAG, "init api:: IPlayBackBusiness ");
                }
                return inst;
            });
    /**
     * Built directly from MediaControllerIml, so it does not depend on the playback business
     * component; it is read only through the instance method getMediaControl.
     */
    private static final LazyValue<IMediaController> I_MEDIA_CONTROLLER = new LazyValue<>(MediaControllerIml::new);
    /**
     * Taken from OneShotServiceImpl.inst() rather than constructed here, and exposed through the
     * instance method getOneShotService.
     */
    private static final LazyValue<OneShotService> ONE_SHOT_SERVICE_INST = new LazyValue<>(
            OneShotServiceImpl::inst);

    /**
     * Also independent of the playback business; exposed only through getIOnlineSongCacheApi on
     * the instance.
     */
    private static final LazyValue<IOnlineSongCacheApi> ONLINE_SONG_CACHE_INST = new LazyValue<>(
            OnlineSongCacheImpl::new);
    /**
     * Held in a plain LazyValue, so unlike the LoggedLazy fields below its creation is not logged;
     * a null business still makes it null.
     */
    private static final LazyValue<ISongApi> I_SONG_API = new LazyValue<>(
            () -> fromPlayBackBusiness(IPlayBackBusiness::createISongApi));

    /**
     * Each LoggedLazy field pairs a factory call on the playback business with the name used in
     * its log line. This one is typed as PlayBackListener although built by createIHiResApi, and
     * its getter and wrappers use that type.
     */
    private static final LazySupplierValue<PlayBackListener> I_HI_RES_API = new LoggedLazy<>(
            () -> fromPlayBackBusiness(IPlayBackBusiness::createIHiResApi), "IHiResApi");
    private static final LazySupplierValue<IAIRecommendPlayApi> IAI_RECOMMEND_PLAY_API
            = new LoggedLazy<>(() -> fromPlayBackBusiness(IPlayBackBusiness::createIAIRecommendPlayApi),
            "IAIRecommendPlayApi");
    private static final LazySupplierValue<IHeadSetBluetoothApi> I_HEADSET_BLUETOOTH_API
            = new LoggedLazy<>(() -> fromPlayBackBusiness(IPlayBackBusiness::createIHeadSetBluetoothApi),
            "IHeadSetBluetoothApi");
    private static final LazySupplierValue<IDownloadApi> I_DOWNLOAD_API
            = new LoggedLazy<>(() -> fromPlayBackBusiness(IPlayBackBusiness::createIDownloadApi), "IDownloadApi");

    /**
     * Does not depend on the playback business: it comes from the DownloadComponentHelper
     * singleton, so it can be non-null even when the "music_playBack" component is missing.
     */
    private static final LazySupplierValue<DownloadInteraction> DOWNLOAD_INTERACTION
            = new LoggedLazy<>(
            () -> DownloadComponentHelper.getInstance().getDownloadInteraction(),
            "DownloadInteraction");

    /**
     * IAccountApi comes from the playback business, separate from the AccountService below, which
     * is read from the MusicContext.
     */
    private static final LazySupplierValue<IAccountApi> I_ACCOUNT_API
            = new LoggedLazy<>(
            () -> fromPlayBackBusiness(IPlayBackBusiness::createIAccountApi), "IAccountApi");

    /**
     * The service from the MusicContext is raw-cast to AccountService, so the User type argument
     * is assumed, not checked, at runtime.
     */
    private static final LazySupplierValue<AccountService<User>> ACCOUNT_SERVICE
            = new LoggedLazy<>(
            () -> IPlayServiceHelper.applyOnMusicContextR(mc ->
                    (AccountService) mc.getService(AccountService.class)),
            "AccountService");

    private static final LazySupplierValue<IVividApi> I_VIVID_API
            = new LoggedLazy<>(() -> fromPlayBackBusiness(IPlayBackBusiness::createIVividApi),
            "IVividApi");

    private static final LazySupplierValue<IMvMixPlayApi> I_MV_MIX_PLAY_API
            = new LoggedLazy<>(() -> fromPlayBackBusiness(IPlayBackBusiness::createIMvMixPlayApi),
            "IMvMixPlayApi");
    private static final LazySupplierValue<ILiveBroadcastApi> I_LIVE_BROADCAST_API
            = new LoggedLazy<>(() -> fromPlayBackBusiness(IPlayBackBusiness::createILiveBroadcastApi),
            "ILiveBroadcastApi");

    private static final LazySupplierValue<IHiCarApi> I_HI_CAR_API
            = new LoggedLazy<>(() -> fromPlayBackBusiness(IPlayBackBusiness::createIHiCarApi), "IHiCarApi");

    /**
     * IAirDrop, IAudioAdPlayMgr, IBlockListSongSer and ISongApi have plain getters but no applyOn
     * wrappers, so callers of those getters must handle null themselves.
     */
    private static final LazySupplierValue<IAirDrop> I_AIR_DROP
            = new LoggedLazy<>(() -> fromPlayBackBusiness(IPlayBackBusiness::createIAirDrop), "IAirDrop");

    /**
     * Uses the business getter getIAudioAdPlayMgr instead of a create method; the LoggedLazy
     * wrapping and null result are the same as for the other fields.
     */
    private static final LazySupplierValue<IAudioAdPlayMgr> I_AUDIO_AD_PLAY_MGR
            = new LoggedLazy<>(() -> fromPlayBackBusiness(IPlayBackBusiness::getIAudioAdPlayMgr),
            "IAudioAdPlayMgr");

    private static final LazySupplierValue<IBlockListSongSer> I_BLOCK_LIST_SONG_SER
            = new LoggedLazy<>
            (() -> fromPlayBackBusiness(IPlayBackBusiness::createIBlockListSongSer),
                    "IBlockListSongSer");
    private static final LazySupplierValue<IVideoPlayerApi> I_VIDEO_PLAYER_API
            = new LoggedLazy<>(() -> fromPlayBackBusiness(IPlayBackBusiness::createIVideoPlayerApi),
            "IVideoPlayerApi");
    private static final LazySupplierValue<IRenderApi> I_RENDER_API =
            new LoggedLazy<>(
            () -> fromPlayBackBusiness(IPlayBackBusiness::createIRenderApi), "IRenderApi");
    private static final LazySupplierValue<ISeparationApi> I_SEPARATION_API =
            new LoggedLazy<>(
            () -> fromPlayBackBusiness(IPlayBackBusiness::createISeparationApi), "ISeparationApi");
    private static final LazySupplierValue<IMinorsProtectionApi> I_MINORSPROTECTION_API =
            new LoggedLazy<>(
            () -> fromPlayBackBusiness(IPlayBackBusiness::createIMinorsProtectionApi), "IMinorsProtectionApi");
    /**
     * Private, so INSTANCE is the only object of this class.
     */
    private PlayServiceHelper() {
        AppLogger.info(TAG, "init. ");
    }

    /**
     * Returns func's result, or null without calling func when getAccountService() is null; a null
     * return therefore cannot tell a missing service from a function that itself returned null.
     */
    public static <R> R applyOnAccountService(ValueFunction<AccountService<User>, R> func) {
        AccountService<User> ais = getAccountService();
        return ais != null ? Functions.applyTransform(func, ais) : null;
    }

    /**
     * Consumer overload of the same guard: nothing happens, and nothing is reported, when the
     * service is null.
     */
    public static void applyOnAccountService(ValueConsumer<AccountService<User>> consumer) {
        AccountService<User> ais = getAccountService();
        if (ais != null) {
            Functions.acceptValue(consumer, ais);
        }
    }

    /**
     * The Boolean result goes through ObjectUtils.isTrue to give a primitive, and a null service
     * gives false, so false may mean either that the service is missing or that func answered
     * false.
     */
    public static boolean applyOnAccountServiceBoolean(
            ValueFunction<AccountService<User>, Boolean> func) {
        AccountService<User> ais = getAccountService();
        if (ais != null) {
            return ObjectUtils.isTrue(Functions.applyTransform(func, ais));
        }
        return false;
    }

    /**
     * Same three-way pattern as the account wrappers (function, consumer, Boolean), over the
     * interaction from DownloadComponentHelper.
     */
    public static <R> R applyOnDownloadInteraction(
            ValueFunction<DownloadInteraction, R> func) {
        DownloadInteraction di = getDownloadInteraction();
        return di != null ? Functions.applyTransform(func, di) : null;
    }

    public static void applyOnDownloadInteraction(
            ValueConsumer<DownloadInteraction> consumer) {
        DownloadInteraction di = getDownloadInteraction();
        if (di != null) {
            Functions.acceptValue(consumer, di);
        }
    }

    public static boolean applyOnDownloadInteractionBoolean(
            ValueFunction<DownloadInteraction, Boolean> func) {
        DownloadInteraction di = getDownloadInteraction();
        if (di != null) {
            return ObjectUtils.isTrue(Functions.applyTransform(func, di));
        }
        return false;
    }

    /**
     * The per-API wrappers below repeat the guard of the account wrappers; they differ only in
     * which getter supplies the API, apart from the exceptions noted on them.
     */
    public static void applyOnIAIRecommendPlayApi(ValueConsumer<IAIRecommendPlayApi> consumer) {
        IAIRecommendPlayApi ais = getIAIRecommendPlayApi();
        if (ais != null) {
            Functions.acceptValue(consumer, ais);
        }
    }

    public static boolean applyOnIAIRecommendPlayApiBoolean(
            ValueFunction<IAIRecommendPlayApi, Boolean> func) {
        IAIRecommendPlayApi ais = getIAIRecommendPlayApi();
        if (ais != null) {
            return ObjectUtils.isTrue(Functions.applyTransform(func, ais));
        }
        return false;
    }

    public static <R> R applyOnIAIRecommendPlayApiR(
            ValueFunction<IAIRecommendPlayApi, R> func) {
        IAIRecommendPlayApi ais = getIAIRecommendPlayApi();
        return ais != null ? Functions.applyTransform(func, ais) : null;
    }

    /**
     * Unlike the other consumer wrappers, this one reports whether the consumer ran: true after
     * acceptValue, false when getIAccountApi() is null and the consumer was skipped.
     */
    public static boolean applyOnIAccountApi(ValueConsumer<IAccountApi> consumer) {
        IAccountApi ais = getIAccountApi();
        if (ais != null) {
            Functions.acceptValue(consumer, ais);
            return true;
        }
        return false;
    }

    public static boolean applyOnIAccountApiBoolean(
            ValueFunction<IAccountApi, Boolean> func) {
        IAccountApi ais = getIAccountApi();
        if (ais != null) {
            return ObjectUtils.isTrue(Functions.applyTransform(func, ais));
        }
        return false;
    }

    public static <R> R applyOnIAccountApiR(
            ValueFunction<IAccountApi, R> func) {
        IAccountApi ais = getIAccountApi();
        return ais != null ? Functions.applyTransform(func, ais) : null;
    }

    public static void applyOnIDownloadApi(ValueConsumer<IDownloadApi> consumer) {
        IDownloadApi ais = getIDownloadApi();
        if (ais != null) {
            Functions.acceptValue(consumer, ais);
        }
    }

    /**
     * IDownloadApi comes from the playback business, unlike the DownloadInteraction above, so one
     * can be null while the other is not.
     */
    public static boolean applyOnIDownloadApiBoolean(
            ValueFunction<IDownloadApi, Boolean> func) {
        IDownloadApi ais = getIDownloadApi();
        if (ais != null) {
            return ObjectUtils.isTrue(Functions.applyTransform(func, ais));
        }
        return false;
    }

    public static <R> R applyOnIDownloadApiR(
            ValueFunction<IDownloadApi, R> func) {
        IDownloadApi ais = getIDownloadApi();
        return ais != null ? Functions.applyTransform(func, ais) : null;
    }

    public static void applyOnIHeadSetBluetoothApi(ValueConsumer<IHeadSetBluetoothApi> consumer) {
        IHeadSetBluetoothApi ais = getIHeadSetBluetoothApi();
        if (ais != null) {
            Functions.acceptValue(consumer, ais);
        }
    }

    public static boolean applyOnIHeadSetBluetoothApiBoolean(
            ValueFunction<IHeadSetBluetoothApi, Boolean> func) {
        IHeadSetBluetoothApi ais = getIHeadSetBluetoothApi();
        if (ais != null) {
            return ObjectUtils.isTrue(Functions.applyTransform(func, ais));
        }
        return false;
    }

    public static <R> R applyOnIHeadSetBluetoothR(
            ValueFunction<IHeadSetBluetoothApi, R> func) {
        IHeadSetBluetoothApi ais = getIHeadSetBluetoothApi();
        return ais != null ? Functions.applyTransform(func, ais) : null;
    }

    public static void applyOnIHiCarApi(ValueConsumer<IHiCarApi> consumer) {
        IHiCarApi ais = getIHiCarApi();
        if (ais != null) {
            Functions.acceptValue(consumer, ais);
        }
    }

    public static boolean applyOnIHiCarApiBoolean(
            ValueFunction<IHiCarApi, Boolean> func) {
        IHiCarApi ais = getIHiCarApi();
        if (ais != null) {
            return ObjectUtils.isTrue(Functions.applyTransform(func, ais));
        }
        return false;
    }

    public static <R> R applyOnIHiCarApiR(
            ValueFunction<IHiCarApi, R> func) {
        IHiCarApi ais = getIHiCarApi();
        return ais != null ? Functions.applyTransform(func, ais) : null;
    }

    /**
     * The HiRes wrappers work on PlayBackListener, the type the I_HI_RES_API field is declared
     * with.
     */
    public static void applyOnIHiResApi(ValueConsumer<PlayBackListener> consumer) {
        PlayBackListener ais = getIHiResApi();
        if (ais != null) {
            Functions.acceptValue(consumer, ais);
        }
    }

    public static boolean applyOnIHiResApiBoolean(
            ValueFunction<PlayBackListener, Boolean> func) {
        PlayBackListener ais = getIHiResApi();
        if (ais != null) {
            return ObjectUtils.isTrue(Functions.applyTransform(func, ais));
        }
        return false;
    }

    public static <R> R applyOnIHiResApiR(
            ValueFunction<PlayBackListener, R> func) {
        PlayBackListener ais = getIHiResApi();

        return ais != null ? Functions.applyTransform(func, ais) : null;
    }

    /**
     * For live broadcast the function overload has no R suffix and shares its name with the
     * consumer overload; no Boolean variant exists.
     */
    public static <R> R applyOnILiveBroadcastApi(
            ValueFunction<ILiveBroadcastApi, R> func) {
        ILiveBroadcastApi ais = getILiveBroadcastApi();
        return ais != null ? Functions.applyTransform(func, ais) : null;
    }

    public static void applyOnILiveBroadcastApi(ValueConsumer<ILiveBroadcastApi> consumer) {
        ILiveBroadcastApi ais = getILiveBroadcastApi();
        if (ais != null) {
            Functions.acceptValue(consumer, ais);
        }
    }

    public static void applyOnIMinorsProtectionApi(ValueConsumer<IMinorsProtectionApi> consumer) {
        IMinorsProtectionApi ais = getIMinorsProtectionApi();
        if (ais != null) {
            Functions.acceptValue(consumer, ais);
        }
    }

    public static boolean applyOnIMinorsProtectionApiBoolean(
            ValueFunction<IMinorsProtectionApi, Boolean> func) {
        IMinorsProtectionApi ais = getIMinorsProtectionApi();
        if (ais != null) {
            return ObjectUtils.isTrue(Functions.applyTransform(func, ais));
        }
        return false;
    }

    public static <R> R applyOnIMinorsProtectionApiR(
            ValueFunction<IMinorsProtectionApi, R> func) {
        IMinorsProtectionApi ais = getIMinorsProtectionApi();
        return ais != null ? Functions.applyTransform(func, ais) : null;
    }

    /**
     * As with live broadcast, the function overload for IMvMixPlayApi is named without the R
     * suffix.
     */
    public static <R> R applyOnIMvMixPlayApi(
            ValueFunction<IMvMixPlayApi, R> func) {
        IMvMixPlayApi ais = getIMvMixPlayApi();
        return ais != null ? Functions.applyTransform(func, ais) : null;
    }

    public static void applyOnIMvMixPlayApi(ValueConsumer<IMvMixPlayApi> consumer) {
        IMvMixPlayApi ais = getIMvMixPlayApi();
        if (ais != null) {
            Functions.acceptValue(consumer, ais);
        }
    }

    public static boolean applyOnIMvMixPlayApiBoolean(
            ValueFunction<IMvMixPlayApi, Boolean> func) {
        IMvMixPlayApi ais = getIMvMixPlayApi();
        if (ais != null) {
            return ObjectUtils.isTrue(Functions.applyTransform(func, ais));
        }
        return false;
    }

    public static void applyOnIRenderApi(ValueConsumer<IRenderApi> consumer) {
        IRenderApi ais = getIRenderApi();
        if (ais != null) {
            Functions.acceptValue(consumer, ais);
        }
    }

    public static boolean applyOnIRenderApiBoolean(
            ValueFunction<IRenderApi, Boolean> func) {
        IRenderApi ais = getIRenderApi();
        if (ais != null) {
            return ObjectUtils.isTrue(Functions.applyTransform(func, ais));
        }
        return false;
    }

    public static <R> R applyOnIRenderApiR(
            ValueFunction<IRenderApi, R> func) {
        IRenderApi ais = getIRenderApi();
        return ais != null ? Functions.applyTransform(func, ais) : null;
    }

    public static void applyOnISeparationApi(ValueConsumer<ISeparationApi> consumer) {
        ISeparationApi ais = getISeparationApi();
        if (ais != null) {
            Functions.acceptValue(consumer, ais);
        }
    }

    public static boolean applyOnISeparationApiBoolean(
            ValueFunction<ISeparationApi, Boolean> func) {
        ISeparationApi ais = getISeparationApi();
        if (ais != null) {
            return ObjectUtils.isTrue(Functions.applyTransform(func, ais));
        }
        return false;
    }

    public static <R> R applyOnISeparationApiR(
            ValueFunction<ISeparationApi, R> func) {
        ISeparationApi ais = getISeparationApi();
        return ais != null ? Functions.applyTransform(func, ais) : null;
    }

    public static void applyOnIVideoPlayerApi(ValueConsumer<IVideoPlayerApi> consumer) {
        IVideoPlayerApi ais = getIVideoPlayerApi();
        if (ais != null) {
            Functions.acceptValue(consumer, ais);
        }
    }

    public static boolean applyOnIVideoPlayerApiBoolean(
            ValueFunction<IVideoPlayerApi, Boolean> func) {
        IVideoPlayerApi ais = getIVideoPlayerApi();
        if (ais != null) {
            return ObjectUtils.isTrue(Functions.applyTransform(func, ais));
        }
        return false;
    }

    public static <R> R applyOnIVideoPlayerApiR(
            ValueFunction<IVideoPlayerApi, R> func) {
        IVideoPlayerApi ais = getIVideoPlayerApi();
        return ais != null ? Functions.applyTransform(func, ais) : null;
    }

    public static void applyOnIVividApi(ValueConsumer<IVividApi> consumer) {
        IVividApi ais = getIVividApi();
        if (ais != null) {
            Functions.acceptValue(consumer, ais);
        }
    }

    public static boolean applyOnIVividApiBoolean(
            ValueFunction<IVividApi, Boolean> func) {
        IVividApi ais = getIVividApi();
        if (ais != null) {
            return ObjectUtils.isTrue(Functions.applyTransform(func, ais));
        }
        return false;
    }

    public static <R> R applyOnIVividApiR(
            ValueFunction<IVividApi, R> func) {
        IVividApi ais = getIVividApi();
        return ais != null ? Functions.applyTransform(func, ais) : null;
    }

    /**
     * Static alias for the interface's static helper, the same one the I_PLAY_BACK_BUSINESS and
     * ACCOUNT_SERVICE suppliers use; null handling is whatever that helper does.
     */
    public static <R> R applyOnMusicContextR(
            ValueFunction<MusicContext, R> func) {
        return IPlayServiceHelper.applyOnMusicContextR(func);
    }

    /**
     * Each getter only reads its holder; the value comes from the supplier given at the field
     * declaration, and may be null.
     */
    public static AccountService<User> getAccountService() {
        return ACCOUNT_SERVICE.get();
    }

    public static DownloadInteraction getDownloadInteraction() {
        return DOWNLOAD_INTERACTION.get();
    }

    public static IAIRecommendPlayApi getIAIRecommendPlayApi() {
        return IAI_RECOMMEND_PLAY_API.get();
    }

    public static IAccountApi getIAccountApi() {
        return I_ACCOUNT_API.get();
    }

    public static IAirDrop getIAirDrop() {
        return I_AIR_DROP.get();
    }

    public static IAudioAdPlayMgr getIAudioAdPlayMgr() {
        return I_AUDIO_AD_PLAY_MGR.get();
    }

    public static IBlockListSongSer getIBlockListSongSer() {
        return I_BLOCK_LIST_SONG_SER.get();
    }

    public static IDownloadApi getIDownloadApi() {
        return I_DOWNLOAD_API.get();
    }

    public static IHeadSetBluetoothApi getIHeadSetBluetoothApi() {
        return I_HEADSET_BLUETOOTH_API.get();
    }

    public static IHiCarApi getIHiCarApi() {
        return I_HI_CAR_API.get();
    }

    public static PlayBackListener getIHiResApi() {
        return I_HI_RES_API.get();
    }

    public static ILiveBroadcastApi getILiveBroadcastApi() {
        return I_LIVE_BROADCAST_API.get();
    }

    public static IMinorsProtectionApi getIMinorsProtectionApi() {
        return I_MINORSPROTECTION_API.get();
    }

    public static IMvMixPlayApi getIMvMixPlayApi() {
        return I_MV_MIX_PLAY_API.get();
    }

    public static IRenderApi getIRenderApi() {
        return I_RENDER_API.get();
    }

    public static ISeparationApi getISeparationApi() {
        return I_SEPARATION_API.get();
    }

    public static ISongApi getISongApi() {
        return I_SONG_API.get();
    }

    public static IVideoPlayerApi getIVideoPlayerApi() {
        return I_VIDEO_PLAYER_API.get();
    }

    public static IVividApi getIVividApi() {
        return I_VIVID_API.get();
    }

    /**
     * Public access to the business itself; the same holder feeds fromPlayBackBusiness and
     * getStringProvider.
     */
    public static IPlayBackBusiness getPlayBackBusiness() {
        return I_PLAY_BACK_BUSINESS.get();
    }

    /**
     * Shared factory path for most API fields: the business is fetched on each call, and function
     * is invoked only when it is non-null. Example: with no "music_playBack" component the
     * business supplier logs an error and returns null, this returns null without invoking
     * createIVividApi, LoggedLazy logs "init api::IVividApi; isNull::true", and
     * applyOnIVividApiBoolean then returns false.
     */
    private static <R> R fromPlayBackBusiness(ValueFunction<IPlayBackBusiness, R> function) {
        IPlayBackBusiness business = getPlayBackBusiness();
        return business != null ? Functions.invokeFunction(function, business) : null;
    }

    /**
     * Does not touch the playback business: the song callback is whatever
     * LocalMusicHelper.getPlayService() returns.
     */
    public static SongCallback<SongBean> getPlayServiceInter() {
        return LocalMusicHelper.getPlayService();
    }

    /**
     * Calls the business directly rather than through fromPlayBackBusiness and keeps no field, so
     * each call asks the business for its provider again; null when the business is missing.
     */
    public static StringProvider getStringProvider() {
        IPlayBackBusiness business = getPlayBackBusiness();
        return business != null ? business.getStringProvider() : null;
    }

    /**
     * Returns the eagerly built singleton; needed only for the instance getters.
     */
    public static PlayServiceHelper inst() {
        return INSTANCE;
    }

    /**
     * Only the start is logged; PlaybackDatabaseHelper's tryMigrate is handed to
     * BackgroundTaskUtils.runOnUiThread instead of being called inline, so when the migration runs
     * is up to that utility.
     */
    public static void onAppCreate() {
        AppLogger.info(TAG, "onAppCreate start");
        BackgroundTaskUtils.runOnUiThread(() -> {
            PlaybackDatabaseHelper.getInstance().tryMigrate();
        });
    }

    /**
     * Instance override of IPlayServiceHelper; reads the online song cache holder, which does not
     * depend on the playback business.
     */
    @Override
    public IOnlineSongCacheApi getIOnlineSongCacheApi() {
        return ONLINE_SONG_CACHE_INST.get();
    }

    @Override
    public IMediaController getMediaControl() {
        return I_MEDIA_CONTROLLER.get();
    }

    @Override
    public OneShotService getOneShotService() {
        return ONE_SHOT_SERVICE_INST.get();
    }

    /**
     * Lazy value that logs whether the created api instance is null.
     */
    private static final class LoggedLazy<T> extends LazySupplierValue<T> {
        /**
         * Wraps the given supplier so the holder resolves its value through resolveLogged with
         * this name; the (T) cast is unchecked because resolveLogged returns Object.
         */
        private LoggedLazy(ResultSupplier<T> supplier, String name) {
            super(
                    () -> (T) resolveLogged(supplier, name));
        }

        /**
         * Invokes the supplier via Functions.invokeSupplier and logs at warn level whether the
         * result is null, e.g. "init api::IRenderApi; isNull::false"; the instance is returned
         * unchanged, null included, so the logging leaves the null handling to the wrappers.
         */
        @SuppressWarnings("unchecked")
        private static Object resolveLogged(ResultSupplier supplier,
                String name) {
            Object instance = Functions.invokeSupplier(supplier);
            AppLogger.warn(TAG,
                    "init api::" + name + "; isNull::" + (instance == null));
            return instance;
        }
    }
}
