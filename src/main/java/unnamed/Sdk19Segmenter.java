package unnamed;

/**
 * Segmenter for SDK 19 to 23, where the platform transliterator is not public: basic segmentation.
 */
public class Sdk19Segmenter extends BasicSegmenter {
    private static final Sdk19Segmenter INSTANCE = new Sdk19Segmenter();

    public static Sdk19Segmenter getInstance() {
        return INSTANCE;
    }
}
