package unnamed;

/**
 * The dialog choosing a screen to cast to.
 */
public interface MultiScreenDialog {
}
