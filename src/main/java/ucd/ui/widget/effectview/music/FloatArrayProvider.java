/*
 * Supplies a float array on demand; MusicCover polls it on each spin frame.
 */
package ucd.ui.widget.effectview.music;

@SuppressWarnings("all")
public interface FloatArrayProvider
{

    public abstract float[] getValues();
}
