/*
 * Helpers for the init flow that turn callback-based privacy lookups into blocking calls and
 * choose a local-or-exit path by country. fetchUnLoginCountry and getDeviceCountry each hand a
 * callback to a PrivacyDataSource, then park the calling thread on a one-count latch until
 * onSuccess or onFailure counts it down. Because of that wait, neither may be called on a thread
 * the source needs in order to deliver its answer. toLocalOrExitByCountry normalizes the country
 * with encodeCountry and then applies either a domestic or an overseas rule taken from the
 * strategy.
 */
package unnamed;

import com.huawei.music.common.core.function.ValueAction;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.framework.core.initservice.api.enums.ResultCodes;
import com.huawei.music.framework.core.initservice.api.enums.StrategyCode;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class KernelInitUtils {
  private static final String TAG = "Music_Fwk_Init.KernelInitUtils";

  /**
   * Trims then upper-cases, so a raw value such as " cn " compares equal to "CN" in
   * toLocalOrExitByCountry.
   */
  public static String encodeCountry(String str) {
    return StringUtils.toUpperCaseSafe(StringUtils.trimOrEmpty(str));
  }

  static String fetchUnLoginCountry(PrivacyDataSource source) {
    CountDownLatch latch = new CountDownLatch(1);
    // The map carries the value out of the anonymous callback, since a local String could not be
    // reassigned from inside it; failure stores "", and an interrupted wait leaves the key unset,
    // so the method returns null.
    Map<String, String> result = new HashMap<>();
    source.getPrivacyKey(
        new StringCallback<String>() {
          @Override
          public void onSuccess(String deviceCountry) {
            result.put("RESULT", deviceCountry);
            AppLogger.info(TAG, "getUnLoginCountry have result and notify");
            latch.countDown();
          }

          @Override
          public void onFailure() {
            result.put("RESULT", "");
            AppLogger.info(TAG, "getUnLoginCountry failed and notify");
            latch.countDown();
          }
        });
    waitResult(latch);
    return result.get("RESULT");
  }

  static void toLocalOrExitByCountry(
      String country,
      PrivacyStrategy privacyStrategy,
      Runnable continueToLocal,
      Runnable continueToExit,
      ValueAction<ResultCodes> onResultCodeCallback) {
    AppLogger.info(TAG, "begin toLocalOrExitByCountry");
    // An invalid strategy ends the call with neither runnable run; the result code is reported
    // only when a callback was given.
    if (!PrivacyStrategy.isValid(privacyStrategy)) {
      if (onResultCodeCallback != null) {
        AppLogger.error(TAG, "toLocalOrExitByCountry failed goto Error");
        onResultCodeCallback.apply(ResultCodes.ERROR_INVALID_PARAM);
      }

      AppLogger.error(TAG, "toLocalOrExitByCountry failed due to invalid strategy");
      return;
    }

    String code = encodeCountry(country);
    // Only exactly "CN" after normalizing takes the domestic rule; every other value, blank
    // included, takes the overseas rule.
    if ("CN".equals(code)) {
      continueToLocalOrExit(privacyStrategy, continueToLocal, continueToExit);
    } else {
      continueToLocalOrExitInOversea(privacyStrategy, continueToLocal, continueToExit);
    }
  }

  private static void waitResult(CountDownLatch latch) {
    try {
      latch.await();
      AppLogger.info(TAG, "waitResult await finish");
    } catch (InterruptedException e) {
      AppLogger.warnWithThrowable(TAG, "waitResult: ", e);
    }
  }

  private static void continueToLocalOrExit(
      PrivacyStrategy privacyStrategy,
      Runnable continueToLocal,
      Runnable continueToExit) {
    AppLogger.info(TAG, "begin continueToLocalOrExit");
    // With NON_SERVICES_TO_LOCAL the local path is taken, otherwise the exit path; a null runnable
    // on the chosen path means nothing runs.
    if (privacyStrategy.hasCode(StrategyCode.NON_SERVICES_TO_LOCAL)) {
      if (continueToLocal != null) {
        AppLogger.info(TAG, "continueToLocal");
        continueToLocal.run();
      }

      AppLogger.info(TAG, "continueToLocal finish");
    } else if (continueToExit != null) {
      AppLogger.info(TAG, "continueToExit");
      continueToExit.run();
    }
  }

  static String getDeviceCountry(PrivacyDataSource source) {
    final CountryStore countryStore = new CountryStore();
    // A non-blank cached value short-circuits the lookup, so the source is asked only when the
    // store is empty or blank.
    String country = countryStore.get();
    if (!StringUtils.isBlank(country)) {
      return country;
    }
    CountDownLatch latch = new CountDownLatch(1);
    source.getPrivacyText(
        new StringCallback<String>() {
          @Override
          public void onSuccess(String deviceCountry) {
            // Only a non-blank answer is stored, already normalized; on failure or a blank answer
            // the store keeps its previous value, which is then returned.
            if (!StringUtils.isBlank(deviceCountry)) {
              countryStore.set(KernelInitUtils.encodeCountry(deviceCountry));
            }

            AppLogger.info(TAG, "get device country success, deviceCountry:" + deviceCountry);
            latch.countDown();
          }

          @Override
          public void onFailure() {
            AppLogger.error(TAG, "get device country failed");
            latch.countDown();
          }
        });
    waitResult(latch);
    return countryStore.get();
  }

  private static void continueToLocalOrExitInOversea(
      PrivacyStrategy privacyStrategy,
      Runnable continueToLocal,
      Runnable continueToExit) {
    AppLogger.info(TAG, "begin continueToLocalOrExitInOversea");
    String msg;
    // Same choice as the domestic path, but keyed on NON_SERVICE_TO_LOCAL_OVERSEA.
    if (privacyStrategy.hasCode(StrategyCode.NON_SERVICE_TO_LOCAL_OVERSEA)) {
      if (continueToLocal != null) {
        AppLogger.info(TAG, "continueToLocalOversea");
        continueToLocal.run();
      }

      msg = "continueToLocalOversea finish";
    } else {
      if (continueToExit != null) {
        AppLogger.info(TAG, "continueToExitOversea");
        continueToExit.run();
      }

      msg = "continueToExitOversea finish";
    }

    AppLogger.info(TAG, msg);
  }
}
