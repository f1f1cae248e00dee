/*
 * Plain mutable holder of an animation's duration, scale and position. The setters store values
 * without checks, and each field stays 0 until it is set.
 */
package unnamed;

/**
 * 动画状态实体对象
 */
public class AnimationState {

    private int duration;

    private float scale;

    private int position;

    public int getPosition() {
        return position;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public float getScale() {
        return scale;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }
}
