/*
 * Keeps a list of items for a RecyclerView and redraws the whole list whenever that list is
 * replaced. The constructor falls back to the app context when none is given and builds an
 * inflater from the context it ends up with. When the lifecycle owner is a FragmentFunctionOwner,
 * it also registers a callback that redraws the list on configuration changes and on
 * visibility-hint changes. Subclasses supply view holder creation and binding.
 */
package com.huawei.music.ui.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.lifecycle.fragment.FragmentFunctionOwner;
import com.huawei.music.common.lifecycle.fragment.FragmentLifecycleAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.AppContextHolder;

public abstract class BaseRecycleAdapter<E, VH extends RecyclerView.ViewHolder> extends
        RecyclerView.Adapter<VH> {
    /**
     * Live backing list that getData returns; changes made through it reach the view only after
     * refresh() or another notify call.
     */
    protected final List<E> items = new ArrayList<>();

    protected Context context;
    protected LayoutInflater inflater;
    private final LifecycleOwner lifecycleOwner;

    public BaseRecycleAdapter(Context context) {
        this(context, null);
    }

    public BaseRecycleAdapter(Context context, LifecycleOwner lifecycleOwner) {
        // A null context is replaced by the app context, so the inflater below is never built from
        // null.
        this.context = context == null ? AppContextHolder.getContext() : context;
        this.inflater = LayoutInflater.from(this.context);
        this.lifecycleOwner = lifecycleOwner;
        registerLifecycleCallback();
    }

    private void registerLifecycleCallback() {
        if (lifecycleOwner instanceof FragmentFunctionOwner) {
            ((FragmentFunctionOwner) lifecycleOwner).getFunctionRegistry().register(lifecycleOwner, new LifecycleRefreshCallback(this));
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void setData(List<E> list) {
        // When the caller passes this adapter's own list, a copy is taken first, because clear()
        // on the next line would otherwise empty the source before addAll reads it. A null or
        // empty list leaves the adapter empty.
        List<E> source = list == this.items ? new ArrayList<>(list) : list;
        this.items.clear();
        if (!ArrayUtils.isEmpty((Collection)source)) {
            this.items.addAll(source);
        }
        notifyDataSetChanged();
    }

    public List<E> getData() {
        return this.items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {

    }

    @Override
    public void onViewRecycled(VH holder) {
        super.onViewRecycled(holder);
    }

    private static class LifecycleRefreshCallback extends FragmentLifecycleAdapter {
        /**
         * Weak reference, so the registered callback does not keep the adapter alive; once the
         * adapter is collected, events are ignored.
         */
        private final WeakReference<BaseRecycleAdapter> adapterRef;

        public LifecycleRefreshCallback(BaseRecycleAdapter adapter) {
            this.adapterRef = new WeakReference<>(adapter);
        }

        private void refreshAdapter() {
            BaseRecycleAdapter adapter = adapterRef.get();
            if (adapter != null) {
                adapter.refresh();
            }
        }

        @Override
        public void onConfigurationChanged(Configuration config) {
            super.onConfigurationChanged(config);
            refreshAdapter();
        }

        @Override
        public void onUserHintChanged(boolean isVisibleToUser) {
            super.onUserHintChanged(isVisibleToUser);
            refreshAdapter();
        }
    }
}
