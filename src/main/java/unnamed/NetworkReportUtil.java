/*
 * Builds and sends OM205 and OM207 report events that describe one finished HTTP call.
 * buildReportMap reads the Submit's request and RequestFinishedInfo into an ordered map. That map
 * holds the network type, metrics options, the dl-from header, an extendInfo JSON with host, SDK
 * type and connection metrics, and phase timestamps given as milliseconds since the call started.
 * Caller extras are handed to the report builder before this map. Collection returns early with
 * what it has when the submit or its finished info is null. A NullPointerException or IOException
 * is logged, and the partial map is still reported.
 */
package unnamed;

import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.RequestFinishedInfo;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.GsonUtils;
import com.huawei.music.common.core.utils.JsonBuilder;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.system.NetworkStartup;
import com.huawei.music.framework.core.report.ReportFactory;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

public class NetworkReportUtil {
    private static String formatElapsedMillis(long time, long startTime) {
        // Subtracts the start from the timestamp. Converting milliseconds to milliseconds leaves
        // the value unchanged, so a time of 1530 with a start of 1500 gives "30".
        return "" + TimeUnit.MILLISECONDS.toMillis(time - startTime);
    }

    private static String describeResponse(Response response) {
        StringBuilder builder = new StringBuilder("Response{");
        // A null response yields "Response{}". Otherwise the result looks like "Response{code=200,
        // message=OK}".
        if (response != null) {
            builder.append("code=");
            builder.append(response.getCode());
            builder.append(", message=");
            builder.append(response.getMessage());
        }

        return builder.append("}").toString();
    }

    public static void reportOm205(Submit submit) {
        // Sends the same report with an empty map of caller extras.
        reportOm205WithExtras(submit, new LinkedHashMap<String, String>());
    }

    public static void reportOm205WithExtras(Submit submit, LinkedHashMap<String, String> extras) {
        ReportFactory.newReportBuilder().withEventId("OM205").withParams(extras).withParams(buildReportMap(submit)).report();
    }

    // Collects network type, response info and per-phase timings relative to the call start.
    private static LinkedHashMap<String, String> buildReportMap(Submit submit) {
        LinkedHashMap<String, String> reportMap = new LinkedHashMap();
        // Network type is recorded first, so it is present even when the submit is null or
        // collection fails.
        reportMap.put("nettype", NetworkStartup.getNetworkType());
        if (submit == null) {
            return reportMap;
        } else {
            try {
                // request() may throw an IOException. It is caught below, and the partial map is
                // still returned.
                Request request = submit.request();
                String method = request.getMethod();
                // metrics_data is added only when the request has options.
                if (request.getOptions() != null) {
                    reportMap.put("metrics_data", GsonUtils.getJsonValue(request.getOptions(), "core_metrics_data"));
                }

                RequestFinishedInfo finishedInfo = submit.getRequestFinishedInfo();
                // Without finished info, the report carries only the network type and possibly
                // metrics_data.
                if (finishedInfo == null) {
                    return reportMap;
                }

                Response response = finishedInfo.getResponse();
                String responseDesc = "";
                String dlFrom = "";
                if (response != null) {
                    dlFrom = NetworkUtil.findHeaderValue(response.getHeaders(), "dl-from");
                    responseDesc = describeResponse(response);
                }

                // "unknown" covers both a null response and a missing or blank dl-from header.
                if (StringUtils.isBlank(dlFrom)) {
                    dlFrom = "unknown";
                }

                reportMap.put("dl-from", dlFrom);
                JsonBuilder extendInfo = new JsonBuilder();
                // Concatenating with "" turns a null host into the text "null" instead of dropping
                // the field.
                extendInfo.put("host", finishedInfo.getHost() + "");
                extendInfo.put("networksdktype", finishedInfo.getNetworkSdkType());
                RequestFinishedInfo.Metrics metrics = finishedInfo.getMetrics();
                // Without metrics, extendInfo holds only host and SDK type.
                if (metrics != null) {
                    extendInfo.put("protocol", metrics.getProtocol());
                    extendInfo.put("successIp", metrics.getSuccessIp());
                    extendInfo.put("dnstype", metrics.getDnsType());
                    extendInfo.put("dnscache", Integer.valueOf(metrics.getDnsCache()));
                }

                reportMap.put("extendInfo", extendInfo.toJsonString());
                RequestFinishedInfo.MetricsTime metricsTime = finishedInfo.getMetricsTime();
                if (metricsTime != null) {
                    long callStartTime = metricsTime.getCallStartTime();
                    reportMap.put("url", finishedInfo.getUrl());
                    // Every other timing is relative to callStartTime, so the call start itself is
                    // 0.
                    reportMap.put("callStart", "0");
                    // DNS and connect timings are recorded unless the metrics report the DNS type
                    // "Reuse". When there are no metrics, they are always recorded.
                    if (metrics == null || !"Reuse".equals(metrics.getDnsType())) {
                        reportMap.put("dnsStart", formatElapsedMillis(metricsTime.getDnsStartTime(), callStartTime));
                        reportMap.put("dnsEnd", formatElapsedMillis(metricsTime.getDnsEndTime(), callStartTime));
                        reportMap.put("connectStart", formatElapsedMillis(metricsTime.getConnectStartTime(), callStartTime));
                        reportMap.put("secureConnectStart", formatElapsedMillis(metricsTime.getSecureConnectStartTime(), callStartTime));
                        reportMap.put("secureConnectEnd", formatElapsedMillis(metricsTime.getSecureConnectEndTime(), callStartTime));
                        reportMap.put("connectEnd", formatElapsedMillis(metricsTime.getConnectEndTime(), callStartTime));
                    }

                    reportMap.put("connectionAcquired", formatElapsedMillis(metricsTime.getConnectionAcquiredTime(), callStartTime));
                    reportMap.put("connectionReleased", formatElapsedMillis(metricsTime.getConnectionReleasedTime(), callStartTime));
                    reportMap.put("requestHeadersStart", formatElapsedMillis(metricsTime.getRequestHeadersStartTime(), callStartTime));
                    reportMap.put("requestHeadersEnd", formatElapsedMillis(metricsTime.getRequestHeadersEndTime(), callStartTime));
                    // Request body timings are left out for GET. Any other method, including a
                    // null one, records them.
                    if (!"GET".equals(method)) {
                        reportMap.put("requestBodyStart", formatElapsedMillis(metricsTime.getRequestBodyStartTime(), callStartTime));
                        reportMap.put("requestBodyEnd", formatElapsedMillis(metricsTime.getRequestBodyEndTime(), callStartTime));
                    }

                    reportMap.put("responseHeadersStart", formatElapsedMillis(metricsTime.getResponseHeadersStartTime(), callStartTime));
                    // The response description is appended, e.g. "120: Response{code=200,
                    // message=OK}", or "120: " when there was no response.
                    reportMap.put("responseHeadersEnd", formatElapsedMillis(metricsTime.getResponseHeadersEndTime(), callStartTime) + ": " + responseDesc);
                    reportMap.put("responseBodyStart", formatElapsedMillis(metricsTime.getResponseBodyStartTime(), callStartTime));
                    // The byte count suffix is the fixed text byteCount=0.
                    reportMap.put("responseBodyEnd", formatElapsedMillis(metricsTime.getResponseBodyEndTime(), callStartTime) + ": byteCount=0");
                    reportMap.put("callEnd", formatElapsedMillis(metricsTime.getCallEndTime(), callStartTime));
                    // Total time is taken as reported by the metrics, not recomputed from the
                    // timestamps above.
                    reportMap.put("callduration", "" + metricsTime.getTotalTime());
                }
            } catch (NullPointerException | IOException e) {
                AppLogger.errorWithThrowable("NetworkReportUtil", "getReportInfo error!", e);
            }

            return reportMap;
        }
    }

    public static void reportOm207WithExtras(Submit submit, LinkedHashMap<String, String> extras) {
        ReportFactory.newReportBuilder().withEventId("OM207").withParams(extras).withParams(buildReportMap(submit)).report();
    }
}
