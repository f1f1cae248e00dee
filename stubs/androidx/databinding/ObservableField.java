// Stand-in for androidx.databinding:databinding-runtime (ObservableField), which is not served.
package androidx.databinding;

import java.io.Serializable;

/**
 * An observable object field: set() notifies when the value changes.
 */
public class ObservableField<T> extends BaseObservable implements Serializable {
    private static final long serialVersionUID = 1L;

    private T mValue;

    public ObservableField(T value) {
        mValue = value;
    }

    public ObservableField() {
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
