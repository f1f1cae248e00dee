package unnamed;

/**
 * Callback of the widget refresh: told when the widgets have been refreshed.
 */
public interface WidgetCallback {
    default void onRefreshed() {
    }
}
