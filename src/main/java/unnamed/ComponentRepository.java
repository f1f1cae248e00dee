/*
 * Keeps one shared, lazily built ComponentManager for each component name, assembled from two
 * static tables that the class initializer fills. The first table maps component names to provider
 * objects, each created by reflection from a class name. Only classes that load and turn out to be
 * a ComponentProvider are kept. The second table maps interface class names to implementation
 * class names. getComponent reads the provider's @ComponentClasses annotation and pairs each
 * listed interface with its implementation name. It then builds a ComponentManager from those
 * pairs and this repository's ComponentContext, and caches the result under a lock. The cache is
 * static, so every repository instance sees the manager that the first caller built.
 */
package unnamed;

import androidx.core.util.Pair;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.framework.core.component.api.ComponentClasses;
import com.huawei.music.framework.core.component.api.ComponentProvider;
import com.huawei.music.framework.core.context.MusicContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * manage components of music
 */
public final class ComponentRepository {

    /**
     * Filled only by the static initializer. A name whose class fails to load, or whose instance
     * is not a ComponentProvider, is simply missing, and getComponent then logs a warning and
     * returns null.
     */
    private static final HashMap<String, ComponentProvider> providers = new HashMap<>();

    /**
     * Guarded by lock. The shown code never removes entries, so the first manager built for a
     * name, along with the ComponentContext of the repository that built it, is handed to every
     * later caller.
     */
    private static final HashMap<String, ComponentManager> componentInstances = new HashMap<>();

    /**
     * Keys are compared against Class.getName(), so they must be the exact runtime class names. An
     * interface listed by a provider but missing here is silently left out of that component's
     * ComponentManager.
     */
    private static final HashMap<String, String> implClassNames = new HashMap<>();

    /**
     * Makes the check-then-create in getComponent atomic, so each name gets at most one cached
     * manager.
     */
    private static final Object lock = new Object();

    /**
     * Passed to every ComponentManager this repository builds. Managers already cached by another
     * repository keep that repository's context.
     */
    private final ComponentContext instanceFactory;

    static {
        // Each registration loads and instantiates its provider during class initialization, so
        // provider construction runs the first time ComponentRepository is touched. Names are
        // case-sensitive (for example "music_playBack"), and registering the same name twice would
        // keep the later provider.
        registerProvider("music", "com.huawei.music.component.music.MusicComponent");
        registerProvider("sound_effect_comp",
                "com.huawei.music.soundeffect.manager.SoundEffectComponent");
        registerProvider("music_control",
                "com.android.mediacenter.playback.controller.MediaControlComponent");
        registerProvider("video_control",
                "com.huawei.music.playback.video.VideoControlComponent");
        registerProvider("music_playBack",
                "com.huawei.music.playback.PlayBackComponent");
        registerProvider("car_player_ui",
                "com.huawei.music.component.car.playui.CarPlayUIComponent");

        registerProvider("music_assets", "com.huawei.music.assetsframework.AssetsComponent");
        registerProvider("music_local_audio_manager",
                "com.huawei.music.localaudiomanagerapi.LocalAudioManagerComponent");
        registerProvider("music_lyric_and_pic_match",
                "com.huawei.music.audiomanager.LyricAndPicMatchComponent");
        registerProvider("music_audiobook_assets",
                "com.huawei.music.assets.AudioBookAssetsComponent");
        registerProvider("fmradio_control",
                "com.huawei.music.component.fmradio.fmplayer.FMMediaControlComponent");
        registerProvider("car_audiobook_ui",
                "com.huawei.music.component.car.audiobook.player.AudioBookPlayUIComponent");
        registerProvider("audio_book_user",
                "com.huawei.music.component.audiobook.user.AudioBookUserComponent");
        registerProvider("music_campaign",
                "com.huawei.campaign.CampaignComponent");
        registerProvider("audio_book_content",
                "com.huawei.music.component.audiobook.content.AudioBookContentComponent");
        registerProvider("music_account",
                "com.huawei.music.user.MusicAccountComponent");
        registerProvider("car_account", "com.huawei.music.user.CarAccountComponent");
        registerProvider("check_update", "com.huawei.update.UpdateComponent");
        registerProvider("web_cast_assets",
                "com.huawei.music.assets.WebCastComponent");
        registerProvider("music_download", "com.huawei.assets.DownloadComponent");
        registerProvider("music_web_view",
                "com.huawei.music.component.musicwebview.MusicWebViewComponent");
        registerProvider("search_component",
                "com.huawei.music.search.net.SearchComponent");
        registerProvider("car_audio_book_user",
                "com.huawei.music.component.car.audiobook.user.CarAudioBookUserComponent");
        registerProvider("feedback",
                "com.huawei.music.phoneservice.FeedbackComponent");
        registerProvider("start_activity_business",
                "com.huawei.music.component.startactivitybusiness.StartActivityBusinessComponent");
        registerProvider("logout_service_content",
                "com.huawei.music.auto.logout.LogoutServiceComponent");
        registerProvider("pre_load",
                "com.huawei.music.assetsframework.PreLoadComponent");
        registerProvider("music_rxdownload",
                "com.huawei.music.download.DownloadComponent");
        registerProvider("audiobook_download",
                "com.huawei.music.audiobook.download.AudioBookDownloadComponent");
        registerProvider("audiobook_play",
                "com.huawei.music.audiobook.play.AudioBookPlayComponent");
        registerProvider("account_component",
                "com.huawei.music.component.account.api.AccountComponent");

        // Interface-to-implementation entries are only consulted when a provider's
        // @ComponentClasses annotation names that interface. An entry that no annotation names is
        // never used.
        implClassNames.put("com.huawei.music.component.music.domain.MusicListRepo",
                "com.huawei.music.component.music.domain.MusicListRepoImpl");
        implClassNames.put("com.huawei.music.soundeffectapi.soundeffect.SoundEffectService",
                "com.huawei.music.soundeffect.manager.SoundEffectServiceImpl");
        implClassNames.put("com.android.mediacenter.playback.controller.IMediaController",
                "com.huawei.music.playback.impl.MediaControllerIml");
        implClassNames.put("com.huawei.music.playback.video.VideoController",
                "com.android.mediacenter.videoplayer.mediaimpl.VideoPlayer");
        implClassNames.put("com.android.mediacenter.playback.controller.IExtraMediaController",
                "com.huawei.music.playback.impl.ExtraMediaControllerIml");
        implClassNames.put("com.huawei.music.playback.IMediaSessionController",
                "com.huawei.music.playback.MediaSessionControllerIml");
        implClassNames.put("com.huawei.music.playback.IStatusBarController",
                "com.android.mediacenter.localmusic.StatusBarController");
        implClassNames.put("com.huawei.music.playback.IExtraStatusBarController",
                "com.android.mediacenter.localmusic.ExtraStatusBarController");
        implClassNames.put("com.huawei.music.mediaplay.ui.player.CarPlayerUIRepo",
                "com.huawei.music.mediaplay.ui.player.component.CarPlayerUIImpl");
        implClassNames.put("com.huawei.music.assetsframework.AssetsInteraction",
                "com.huawei.music.assetsframework.AssetsInteractionImpl");
        implClassNames.put("com.huawei.music.localaudiomanagerapi.LocalAudioManagerInteraction",
                "com.huawei.music.localaudiomanager.LocalAudioManagerInteractionImpl");
        implClassNames.put("com.huawei.music.audiomanager.LyricAndPicMatchInteraction",
                "com.huawei.music.audiomanager.LyricAndPicMatchInteractionImpl");
        implClassNames.put("com.huawei.music.assets.AudioBookAssetsInteraction",
                "com.huawei.music.AudioBookAssetsInteractionImpl");
        implClassNames.put("com.huawei.music.playback.INoCopyRightCheck",
            "com.huawei.music.playback.NoCopyRightCheckIml");
        implClassNames.put("com.huawei.music.playback.IPlayBackBusiness",
            "com.huawei.music.playback.PlayBackBusinessIml");
        implClassNames.put("com.huawei.music.playback.IPlayRadioBook",
            "com.huawei.music.playback.PlayRadioBookIml");
        implClassNames.put("com.huawei.music.component.car.audiobook.player.AudioBookPlayerUIRepo",
                "com.huawei.music.component.car.audiobook.player.component.AudioBookPlayerUIRepoImpl");
        implClassNames.put("com.huawei.music.component.fmradio.fmplayer.IFMMediaController",
                "com.huawei.music.component.fmradio.fmplayer.FMMediaControllerImpl");
        implClassNames.put("com.huawei.music.playback.IPlayLyricAndPicHelper",
                "com.huawei.music.playback.PlayLyricAndPicHelperIml");
        implClassNames.put("com.huawei.music.component.audiobook.user.AudioBookUserService",
                "com.huawei.music.component.audiobook.user.impl.AudioBookUserServiceImpl");
        implClassNames.put("com.huawei.campaign.CampaignService",
                "com.huawei.music.component.compaign.CampaignServiceImpl");
        implClassNames.put("com.huawei.music.component.audiobook.content.AudioBookContentService",
                "com.huawei.music.component.audiobook.content.impl.AudioBookContentServiceImpl");
        implClassNames.put("com.huawei.music.user.MusicUserService",
                "com.huawei.music.user.MusicUserServiceImpl");
        implClassNames.put("com.huawei.music.user.UserService",
                "com.huawei.music.user.UserServiceImpl");
        implClassNames.put("com.huawei.music.playback.ISoundEffect",
                "com.huawei.music.playback.SoundEffectIml");
        implClassNames.put("com.huawei.update.UpdateService", "com.huawei.update.UpdateServiceImp");
        implClassNames.put("com.huawei.music.assets.WebCastAssetsInteraction",
                "com.huawei.music.assets.WebCastAssetsInteractionImpl");
        implClassNames.put("com.huawei.music.component.assets.DownloadService",
                "com.android.mediacenter.utils.download.DownloadServicePlatImpl");
        implClassNames.put("com.huawei.music.component.musicwebview.IMusicWebView",
                "com.huawei.music.component.musicwebview.MusicWebViewImpl");
        implClassNames.put("com.huawei.music.search.net.SearchService",
                "com.huawei.music.component.search.net.SearchServiceImpl");
        implClassNames.put("com.huawei.music.component.car.audiobook.user.CarAudioBookUserService",
                "com.huawei.music.component.car.audiobook.user.buy.user.CarAudioBookUserServiceImpl");
        implClassNames.put("com.huawei.music.mediaplay.ui.player.CarPlayController",
                "com.huawei.music.mediaplay.ui.player.component.CarPlayControllerImpl");
        implClassNames.put("com.huawei.music.phoneservice.FeedbackService",
                "com.huawei.music.phoneservice.FeedbackServiceImp");
        implClassNames.put("com.huawei.music.component.startactivitybusiness.IStartActivityBusiness",
                "com.huawei.music.component.startactivitybusiness.StartActivityBusinessImp");
        implClassNames.put("com.huawei.music.auto.logout.LogoutService",
                "com.huawei.music.auto.logout.LogoutServiceImpl");
        implClassNames.put("com.huawei.music.assetsframework.PreLoadInteraction",
                "com.huawei.music.assetsframework.PreLoadInteractionImpl");
        implClassNames.put("com.huawei.music.download.DownloadInteraction",
                "com.huawei.music.download.DownloadInteractionImpl");
        implClassNames.put("com.huawei.music.audiobook.download.AudioBookDownloadService",
                "com.huawei.music.audiobook.download.impl.AudioBookDownloadServiceImpl");
        implClassNames.put("com.huawei.music.platform.commonservice.pay.PayService",
                "com.huawei.music.platform.commonservice.pay.PayServiceImpl");
        implClassNames.put("com.huawei.music.component.account.api.AccountInteraction",
                "com.huawei.music.component.account.AccountInteractionImpl");
        implClassNames.put("com.huawei.music.audiobook.play.AudioBookPlayService",
                "com.huawei.music.audiobook.play.AudioBookPlayServiceImpl");
        implClassNames.put("com.huawei.music.download.DownloadBusiness",
                "com.android.mediacenter.download.DownloadBusinessImpl");
        implClassNames.put("com.huawei.music.download.AppBusiness",
                "com.android.mediacenter.download.AppDownloadBusinessImpl");
    }

    /**
     * Only the context is per instance. The provider and component tables are static and shared.
     */
    public ComponentRepository(MusicContext musicContext) {
        instanceFactory = new ComponentContext(musicContext);
    }

    /**
     * Returns null when the interface has no registered implementation. The caller treats that as
     * "skip this interface".
     */
    private String getImplClassName(Class<?> clz) {
        return implClassNames.get(clz.getName());
    }

    /**
     * loadClass returning null, or newInstance returning something that is not a ComponentProvider
     * (including null, which fails instanceof), leaves the name unregistered without any log.
     */
    private static void registerProvider(String name, String className) {
        Class<?> clz = ReflectUtil.loadClass(className);
        if (clz != null) {
            Object provider = ReflectUtil.newInstance(clz);
            if (provider instanceof ComponentProvider) {
                providers.put(name, (ComponentProvider) provider);
            }
        }
    }

    /**
     * Used only as a lazy log supplier, so the string is built only if logLazy actually evaluates
     * the lambda.
     */
    private static Object buildInstanceLog(String name) {
        return buildInstanceMessage(name);
    }

    private static Object buildInstanceMessage(String name) {
        return "getComponent: return Instance[" + name + "].";
    }

    /**
     * get component by component name
     *
     * @param name component name
     * @return ComponentManager
     */
    public ComponentManager getComponent(String name) {
        // A null or empty name is rejected before any lock is taken, and nothing is cached for it.
        if (StringUtils.isEmptyChars(name)) {
            AppLogger.error("Music_Fwk." + ComponentRepository.class.getSimpleName(),
                    "getComponent: name is null.");
            return null;
        }

        // check instance exist
        ComponentManager exist;
        // Short locked read for the common case where the component already exists, so callers do
        // not hold the lock while logging.
        synchronized (lock) {
            exist = componentInstances.get(name);
        }
        // Fast path: a component that was already built is returned after a short locked lookup.
        if (exist != null) {
            // return instance already exist.
            AppLogger.logLazy("Music_Fwk." + ComponentRepository.class.getSimpleName(),
                    () -> buildInstanceMessage(name));
            return exist;
        }

        // Check again under the lock: another thread may have built and cached the same name
        // between the two blocks. Without this recheck two managers could be built, and the later
        // put would replace the one already handed out.
        synchronized (lock) {
            exist = componentInstances.get(name);
            if (exist != null) {
                // return instance already exist.
                AppLogger.logLazy("Music_Fwk." + ComponentRepository.class.getSimpleName(),
                        () -> buildInstanceLog(name));
                return exist;
            }

            // create instance
            ComponentProvider provider = providers.get(name);
            if (provider != null) {
                // The annotation is read from the provider's runtime class. If it is absent,
                // execution falls through to return null without logging, and nothing is cached,
                // so later calls try again.
                ComponentClasses annotation = provider.getClass().getAnnotation(ComponentClasses.class);
                if (annotation != null) {
                    Class<?>[] interfaces = annotation.value();
                    List<Pair<String, String>> serviceRegisters = new ArrayList<>();
                    // Example: if the annotation lists MusicListRepo, the pair
                    // (".../MusicListRepo", ".../MusicListRepoImpl") is added, while an unmapped
                    // interface adds nothing. Even an empty list still produces and caches a
                    // manager.
                    for (Class<?> interfaceClz : interfaces) {
                        String implClassName = getImplClassName(interfaceClz);
                        if (implClassName != null) {
                            serviceRegisters.add(new Pair<>(interfaceClz.getName(), implClassName));
                        }
                    }

                    ComponentManager instance = new ComponentManager(serviceRegisters, instanceFactory);
                    AppLogger.info("Music_Fwk." + ComponentRepository.class.getSimpleName(),
                            "getComponent: create Component instance[" + name + "].");
                    // Caching inside the same lock that did the recheck guarantees later callers
                    // take the fast path and receive this exact instance.
                    componentInstances.put(name, instance);
                    return instance;
                }
            } else {
                // Unknown names are not cached as failures, so every call with such a name repeats
                // this lookup and warning.
                AppLogger.warn("Music_Fwk." + ComponentRepository.class.getSimpleName(),
                        "getComponent: component provider is null["
                                + name + "], please check provider implement class as following: "
                                + System.lineSeparator() + "  1. must be public" + System.lineSeparator()
                                + "  2. must be with @ComponentDefine()" + System.lineSeparator()
                                + "  3. must be register in ComponentRepository."
                                + System.lineSeparator());
            }

            return null;
        }
    }

}
