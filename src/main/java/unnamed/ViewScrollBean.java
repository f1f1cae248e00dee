package unnamed;

/**
 * Scroll state of the player's page pager: the page and how far it is scrolled towards the next.
 */
public class ViewScrollBean {
    private final int position;
    private final float positionOffset;

    public ViewScrollBean(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
    }

    public int getPosition() {
        return position;
    }

    public float getPositionOffset() {
        return positionOffset;
    }
}
