package unnamed;

import android.os.Build;

import com.huawei.music.common.core.utils.ArrayUtils;

import java.util.List;

/**
 * Splits text into segments with an SDK-specific segmenter and joins the segments back into one
 * string. The segmenter is chosen by SDK level: 24 and above, 19 to 23, or the basic one below 19.
 * joinSegments uses each segment's alternate text when its type is 2, and its original text
 * otherwise.
 */
public final class TextSegmenter {
    /**
     * 字符串通过分词规则进行截取成list列表
     * 规则: 24及之上使用24之上算法, 19至23使用sdk19算法, 19以下进行基础分词 <br/>
     *
     * @param srcStr 等待提取的字符串
     * @return 拼接的字符串
     */
    public static String segment(String srcStr) {
        // Each branch fetches a segmenter through getInstance() and passes its list to
        // joinSegments.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return segmentSdk24(srcStr);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return segmentSdk19(srcStr);
        }
        return segmentBasic(srcStr);
    }

    // type为2时取替代文本，否则取原文本
    private static String joinSegments(List<SegmentItem> segs) {
        StringBuilder stringBuilder = new StringBuilder();
        // A null or empty segment list produces "".
        if (!ArrayUtils.isEmpty(segs)) {
            for (SegmentItem seg: segs) {
                // Example: segments (type 2, text "x", alternate "y") and (type 0, text "z") join
                // to "yz".
                stringBuilder.append((2 == seg.type) ? seg.alternate : seg.text);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 19以下基本分词拼装
     *
     * @param srcStr 等待提取的字符串
     * @return 拼接的字符串
     */
    private static String segmentBasic(String srcStr) {
        return joinSegments(BasicSegmenter.getInstance().segment(srcStr));
    }
    /**
     * 24以上分词拼装
     *
     * @param srcStr 等待提取的字符串
     * @return 拼接的字符串
     */
    private static String segmentSdk24(String srcStr) {
        return joinSegments(Sdk24Segmenter.getInstance().segment(srcStr));
    }

    /**
     * 19的分词拼装
     *
     * @param srcStr 等待提取的字符串
     * @return 拼接的字符串
     */
    private static String segmentSdk19(String srcStr) {
        return joinSegments(Sdk19Segmenter.getInstance().segment(srcStr));
    }
}
