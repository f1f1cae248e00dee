package unnamed;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class BindingLifecycleHelper {
    public static void bindLifecycle(RecyclerView.ViewHolder holder, androidx.lifecycle.h lifecycleOwner) {
        ViewDataBinding binding = androidx.databinding.e.b(holder.itemView);
        // Holders whose item view yields no binding are left untouched.
        if (binding != null) {
            binding.a(lifecycleOwner);
        }
    }
}
