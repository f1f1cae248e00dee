/*
 * Implements the tracker with no effect: each void method ignores its arguments and both queries
 * return false. Code holding this tracker therefore behaves as if reporting were disabled when no
 * analytics instance exists.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

class NoOpHiAnalyticsTracker implements HiAnalyticsTracker {

    @Override
    public void setUpId(int type, String upidJson) {

    }

    @Override
    public void onEvent(int type, String eventId, LinkedHashMap<String, String> opArg) {

    }

    @Override
    public void setOaidWithTracking(int dataMgnFlag, String oaid, boolean trackFlag) {

    }

    @Override
    public void setCommonProps(int dataMgnFlag, Map<String, String> props) {

    }

    @Override
    public void onResume(String pageName, LinkedHashMap<String, String> params) {

    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isWhiteListed(final String id) {
        return false;
    }

    @Override
    public void onPause(String pageName, LinkedHashMap<String, String> params) {

    }
}
