/*
 * Picks the stream processor for a play type. Type 2 builds an EncryptStreamProcessor and type 3 a
 * DecryptStreamProcessor from the key and iv. Any other value returns a PassThroughStream, which
 * takes neither.
 */
package unnamed;

import com.android.mediacenter.core.playback.DataWriter;
import com.huawei.music.common.core.log.AppLogger;

/**
 * 静态工厂类，完成读取流处理实现类的获取
 * 
 */
public final class ProcessorFactory {
    public static DataWriter createProcessor(int playType, String key, byte[] iv) {
        AppLogger.info("ProcessorFactory", "getProcessor type: " + playType);
        DataWriter processor;
        switch (playType) {
            case 2:
                processor = new EncryptStreamProcessor(key, iv);
                processor.close();
                break;
            case 3:
                processor = new DecryptStreamProcessor(key, iv);
                processor.close();
                break;
            default:
                processor = new PassThroughStream();
        }
        return processor;
    }

}
