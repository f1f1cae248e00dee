package unnamed;

import com.huawei.music.framework.core.report.ReportFactory;

import java.util.Map;

/**
 * Sends an OM (operation and maintenance) report of a network request.
 */
public final class OmReporter {
    private OmReporter() {
    }

    /**
     * @param requestId hash of the request the values belong to
     */
    public static void report(int requestId, Map<String, String> values) {
        values.put("requestId", String.valueOf(requestId));
        ReportFactory.newReportBuilder().eventId("OM105").values(values).report();
    }
}
