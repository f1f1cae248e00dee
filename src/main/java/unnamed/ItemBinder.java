/*
 * Binds one item into a data binding, given its presenter and adapter position.
 */
package unnamed;

import androidx.databinding.ViewDataBinding;

/**
 * item binder.
 */
public interface ItemBinder<T>{
    void bindItem(ViewDataBinding binding, T presenter, int position);
}
