/*
 * Serves one shared DefaultColorPicker, built when the class loads; a null field yields a fresh,
 * unstored picker instead.
 */
package unnamed;

public class ColorPickerHolder {
    private static DefaultColorPicker picker = new DefaultColorPicker();

    public static ColorPicker getColorPicker() {
        return getOrCreatePicker();
    }

    private static DefaultColorPicker getOrCreatePicker() {
        return picker != null ? picker : new DefaultColorPicker();
    }
}
