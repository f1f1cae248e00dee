/*
 * Callback a fragment implements to be told of a back event.
 */
package unnamed;

public interface BackEventHandler {
    public void onBackEvent();
}
