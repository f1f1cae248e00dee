/*
 * Base RecyclerView adapter that keeps its items in a list it owns. When given a lifecycle owner,
 * it ties each bound view holder to that owner through AsyncViewBinder: binding attaches the owner
 * and recycling detaches it. If the owner is a FragmentFunctionOwner, a weakly held listener is
 * registered, and configuration and user-hint changes then redraw every item.
 */
package com.huawei.music.ui.components.dialog.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.music.asyncview.AsyncViewBinder;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.lifecycle.fragment.FragmentFunctionOwner;
import com.huawei.music.common.lifecycle.fragment.FragmentLifecycleAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.AppContextHolder;

public abstract class BaseRecycleAdapter<E, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {
    protected Context context;

    private final LifecycleOwner lifecycleOwner;

    // The data for each item.
    protected final List<E> items = new ArrayList<>();

    protected LayoutInflater inflater;

    protected ItemClickListener itemClickListener;

    public BaseRecycleAdapter(Context context) {
        this(context, null);
    }

    public BaseRecycleAdapter(Context context, LifecycleOwner lifecycleOwner) {
        // A null context falls back to the application context, and the inflater is built from
        // that instead.
        this.context = Objects.isNull(context) ? AppContextHolder.getContext() : context;
        this.inflater = LayoutInflater.from(this.context);
        this.lifecycleOwner = lifecycleOwner;
        // Runs inside the constructor, before any subclass fields are assigned.
        registerLifecycleCallback();
    }

    /**
     * The callback method is triggered when the ViewHolder is recycled.
     *
     * @param holder ViewHolder
     */
    @Override
    public void onViewRecycled(VH holder) {
        // Passes null to detach the owner before the holder is reused for another position.
        bindLifecycle(holder, null);
        super.onViewRecycled(holder);
    }

    /**
     * Subclasses that override this without calling super skip the lifecycle binding.
     */
    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Bind Lifecycle to viewHolder
        bindLifecycle(holder, this.lifecycleOwner);
    }

    /**
     * ViewHolder bind lifecycle
     *
     * @param viewHolder ViewHolder
     * @param lifecycleOwner owner to bind, or null to unbind
     */
    private void bindLifecycle(VH viewHolder, LifecycleOwner lifecycleOwner) {
        // The check uses the adapter's own owner, not the argument; a null argument therefore
        // still reaches AsyncViewBinder whenever the adapter has an owner.
        if(Objects.isNull(this.lifecycleOwner)) {
            return;
        }
        AsyncViewBinder.bindLifecycle(viewHolder, lifecycleOwner);
    }

    private void registerLifecycleCallback() {
        if (this.lifecycleOwner instanceof FragmentFunctionOwner) {
            ((FragmentFunctionOwner) this.lifecycleOwner).getFunctionRegistry()
                    .register(this.lifecycleOwner, new WeakAdapterListener(this));
        }
    }

    /**
     * Holds the adapter weakly so the fragment's registry does not keep it reachable; once it is
     * collected, events are ignored.
     */
    private static class WeakAdapterListener extends FragmentLifecycleAdapter {
        private final WeakReference<BaseRecycleAdapter> adapterRef;

        public WeakAdapterListener(BaseRecycleAdapter adapter) {
            this.adapterRef = new WeakReference<>(adapter);
        }

        private void refreshAdapter() {
            BaseRecycleAdapter adapter = this.adapterRef.get();
            if (Objects.nonNull(adapter)) {
                adapter.refresh();
            }
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            this.refreshAdapter();
        }

        @Override
        public void onUserHintChanged(boolean hint) {
            super.onUserHintChanged(hint);
            this.refreshAdapter();
        }
    }

    // notify adapter data set changed.
    public void refresh() {
        this.notifyDataSetChanged();
    }

    // Implemented by the user of this adapter to listen for click events.
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * set ItemClickListener
     *
     * @param itemClickListener ItemClickListener
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * set data items
     *
     * @param list data items
     */
    public void setItems(List<E> list) {
        // When the caller passes the adapter's own list, it is copied first, because clearing
        // items would otherwise empty the source too; setItems(getItems()) with three entries
        // keeps all three.
        List<E> source = list == items ? new ArrayList<>(list) : list;
        items.clear();

        // An empty source leaves the list cleared, and the view is redrawn either way.
        if (!ArrayUtils.isEmpty(source)) {
            items.addAll(source);
        }
        notifyDataSetChanged();
    }

    /**
     * get data items
     *
     * @return items
     */
    public List<E> getItems() {
        // Returns the live backing list, not a copy; changes made through it appear only after
        // refresh or another notify call.
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
