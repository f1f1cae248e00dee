/*
 * Receives a color pick's palette, or a fallback palette with an error code.
 */
package unnamed;

public interface ColorPickCallback<T> {
    void onPicked(PlayerColorBean data);

    void onPickError(PlayerColorBean data, int errorCode, String errorMessage);
}
