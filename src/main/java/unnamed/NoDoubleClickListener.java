/*
 * Debounces view clicks, adapter item clicks and action-bar actions. Each call is forwarded to its
 * wrapped listener only if more than mClickIntervalMs has passed since the previous checked call.
 * All three kinds share one timestamp, so a click can suppress an item click that follows it.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.widget.customui.UIActionBar;

public class NoDoubleClickListener implements View.OnClickListener, AdapterView.OnItemClickListener, UIActionBar.ActionListener {
    private UIActionBar.ActionListener mActInterActionListener;
    private AdapterView.OnItemClickListener mAdapterViewActionListener;

    private long mClickTime = 0;
    private int mClickIntervalMs = 500; // 500ms

    private View.OnClickListener mViewActionListener;

    public NoDoubleClickListener() {
    }

    public NoDoubleClickListener(View.OnClickListener listener) {
        mViewActionListener = listener;
    }

    public void setActionListener(UIActionBar.ActionListener listener) {
        mActInterActionListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mAdapterViewActionListener = listener;
    }

    @Override
    public void onAction(UIActionBar.Action action) {
        if (mActInterActionListener != null && isNotDoubleClick()) {
            mActInterActionListener.onAction(action);
        }
    }

    public boolean isNotDoubleClick() {
        long currentTime = SystemClock.elapsedRealtime();
        long lastClickTime = mClickTime;
        // Example: calls at 1000 ms and 1400 ms give 400 > 500, false, so the second is dropped.
        // mClickTime still becomes 1400, so calls every 400 ms are all dropped after the first.
        // SystemClock.elapsedRealtime is monotonic, so changes to the wall clock do not affect
        // this.
        boolean noDoubleClick = currentTime - lastClickTime > mClickIntervalMs;
        AppLogger.debug("NoDoubleClickListener", "currentTime:" + currentTime + " lastClickTime:" + mClickTime + " noDoubleClick:" + noDoubleClick);
        mClickTime = currentTime;
        return noDoubleClick;
    }

    @Override
    public void onClick(View view) {
        // The && short-circuit means the timestamp is updated only when a listener is present.
        if (mViewActionListener != null && isNotDoubleClick()) {
            mViewActionListener.onClick(view);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (mAdapterViewActionListener != null && isNotDoubleClick()) {
            mAdapterViewActionListener.onItemClick(adapterView, view, position, id);
        }
    }
}
