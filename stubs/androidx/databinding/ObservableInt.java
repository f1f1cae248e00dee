// Stand-in for androidx.databinding:databinding-runtime (ObservableInt), which is not served.
package androidx.databinding;

import java.io.Serializable;

/**
 * An observable int field: set() notifies when the value changes.
 */
public class ObservableInt extends BaseObservable implements Serializable {
    private static final long serialVersionUID = 1L;

    private int mValue;

    public ObservableInt(int value) {
        mValue = value;
    }

    public ObservableInt() {
    }

    public int get() {
        return mValue;
    }

    public void set(int value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
