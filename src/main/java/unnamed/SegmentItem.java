package unnamed;

/**
 * One piece of a segmented string: type 1 Latin text, 2 a Han character with its pinyin in
 * alternate, 3 anything else.
 */
public class SegmentItem {
    public int type;

    public String text;

    public String alternate;

    public SegmentItem(int type, String text, String alternate) {
        this.type = type;
        this.text = text;
        this.alternate = alternate;
    }
}
