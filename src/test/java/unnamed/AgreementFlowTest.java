package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.music.framework.core.initservice.api.enums.StrategyCode;
import com.huawei.music.framework.core.kernel.InitAgreeInfoBridge;
import com.huawei.music.framework.core.kernel.InitCountryInfoBridge;
import com.huawei.music.framework.core.kernel.InitServiceUIBridge;
import com.huawei.music.local.startup.StartupFlowTest;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;


/**
 * The agreement flow of the start-up kernel with the app's own strategy and bridges (no agreement dialog is
 * injected): agreed before goes online, otherwise local overseas (exit in China is the app's own start, see
 * StartupFlowTest).
 */
// the test that needs the background worker runs first, before the host quits loopers between tests
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class AgreementFlowTest {
    private static final int APP_STRATEGY = StrategyCode.NON_SERVICES_TO_EXIT.getCode()
        | StrategyCode.REGION_CHANGE_NOTIFY.getCode() | StrategyCode.LOGIN_RESIGN_REJECT_THEN_NOTHING.getCode()
        | StrategyCode.NON_SERVICE_TO_LOCAL_OVERSEA.getCode();

    private ServiceManager serviceManager;

    @Before
    public void setUp() throws Exception {
        // the app's own start-up flow, started as the host created MusicApplication, reads and writes the same
        // agreement state and country store: let it end before the test changes them
        StartupFlowTest.startupLog();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // shared-preferences caches are static and outlive the test's application
        for (Class<?> holder : new Class<?>[] {SharedPrefsUtils.class,
            com.huawei.music.framework.base.common.PreferenceHelper.class}) {
            java.lang.reflect.Field cache = holder.getDeclaredField("preferencesCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        }
        serviceManager = new ServiceManager(callback -> { }, new InitCountryInfoBridge(), new InitServiceUIBridge(),
            new InitAgreeInfoBridge(), ActivateAnnotation.newBuilder(APP_STRATEGY).setTermsCode(111)
            .setPrivacyCode(10004).setTmsAppName("Music").setTmsClientVersion("1.0").build());
    }

    private String runStartup() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> branch = new AtomicReference<>();
        serviceManager.startup(new StartupCallback() {
            private void end(String name) {
                branch.set(name);
                done.countDown();
            }

            @Override
            public void onGotoOnline(StartupState state) {
                end("online");
            }

            @Override
            public void onGotoLocal(StartupState state) {
                end("local");
            }

            @Override
            public void onError(StartupState state) {
                end("error");
            }

            @Override
            public void onGotoBasic(StartupState state) {
                end("basic");
            }

            @Override
            public void onGotoExit(StartupState state) {
                end("exit");
            }
        }, StrategyCode.REGION_CHANGE_NO_NOTIFY.getCode());
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return branch.get();
    }

    @Test
    public void notAgreedOverseasGoesLocal() throws Exception {
        new CountryStore().set("DE");
        assertEquals("local", runStartup());
    }

    @Test
    public void agreedBeforeGoesOnlineAndRunsStartupActions() throws Exception {
        KernelPrivacyStateSnapshot snapshot = new KernelPrivacyStatesImpl().createStateSnapshot();
        snapshot.setOnlinePrivacy("CN", "0");
        snapshot.saveStates("test");
        CountDownLatch started = new CountDownLatch(1);
        serviceManager.registerStartup(started::countDown, "test");
        assertTrue(serviceManager.isAgreed());
        assertEquals("online", runStartup());
        assertTrue(started.await(10, TimeUnit.SECONDS));
        assertEquals("CN", serviceManager.getCountry());
    }
}
