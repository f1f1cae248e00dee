/*
 * Told by IntentSpan of a click, before it routes or starts an activity.
 */
package unnamed;

public interface SpanClickListener {
    void onClickSpan();
}
