/*
 * Sets the lifecycle owner on the data binding attached to a view holder's item view, so LiveData
 * bound in its layout follows that owner.
 */
package unnamed;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class BindingLifecycleHelper {
    public static void bindLifecycle(RecyclerView.ViewHolder holder, androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Holders whose item view was not inflated through data binding have no binding and are
        // left unchanged.
        ViewDataBinding binding = androidx.databinding.DataBindingUtil.getBinding(holder.itemView);
        if (binding != null) {
            binding.setLifecycleOwner(lifecycleOwner);
        }
    }
}
