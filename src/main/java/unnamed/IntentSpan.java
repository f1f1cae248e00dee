/*
 * Clickable text span that, on click, first notifies an optional listener held weakly. It then
 * opens the page routed under pageName in the mini player and, when an intent is set and the host
 * Activity is still alive, starts that intent. The log records which of these steps ran last.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.system.ActivityUtils;

import java.lang.ref.WeakReference;

public class IntentSpan extends ActivityBoundSpan {
    private Intent intent = null;
    private String pageName = null;
    /**
     * Weak, so the span does not keep the listener alive; a collected listener is skipped without
     * error.
     */
    private WeakReference<SpanClickListener> listenerRef = null;

    public IntentSpan(String pageName, Activity host, SpanClickListener listener) {
        super(host);
        this.pageName = pageName;
        this.listenerRef = new WeakReference(listener);
    }


    @Override
    public void onClick(View widget) {
        // The value reflects the last step that ran: -1 none, 0 listener only, 1 page opened, 2
        // activity started. For example, a live listener together with a set pageName logs 1.
        int typeClick = -1;
        WeakReference listenerWrf = this.listenerRef;
        SpanClickListener listener;
        if (listenerWrf != null) {
            listener = (SpanClickListener) listenerWrf.get();
            if (listener != null) {
                typeClick = 0;
                listener.onClickSpan();
            }
        }


        if (this.pageName != null) {
            // The route's page object supplies only its class name, which is passed to the mini
            // player with an empty Bundle.
            String str = RouterHolder.getRouter().getRoute(this.pageName).getPage().getClass().getName();
            MiniPlayerNavigator.openMiniPlayer(AppContextHolder.getContext(), new Bundle(), str);
            typeClick = 1;
        }

        if (this.intent != null) {
            Activity host = this.getActivity();
            com.huawei.secure.android.common.intent.a.a(intent, "pageName");
            com.huawei.secure.android.common.intent.a.a(intent, "action");
            // If the host Activity has been collected, nothing is started and typeClick keeps its
            // earlier value.
            if (host != null) {
                typeClick = 2;
                ActivityUtils.startActivity(host, this.intent);
            }
        }

        AppLogger.info("IntentSpan", "onClick: typeClick = " + typeClick);
    }
}
