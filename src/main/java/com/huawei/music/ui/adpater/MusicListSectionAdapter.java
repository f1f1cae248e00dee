/*
 * Binds a list of SafeLiveDataHolder items into data-binding rows inflated from a caller-given
 * layout, passing each row's binding and item to an ItemBinder. When a new list only extends the
 * current one with the same leading objects, it copies the list in and notifies only the inserted
 * range; any other list goes to the base class's full replace, and an empty list clears.
 */
package com.huawei.music.ui.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.music.asyncview.AsyncInflateUtils;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemBinder;
import unnamed.SafeLiveDataHolder;

public class MusicListSectionAdapter extends BaseMusicGridSectionAdapter {
    /**
     * Does the per-row binding; this adapter only inflates rows and forwards them.
     */
    private final ItemBinder<SafeLiveDataHolder> itemBinder;
    private RecyclerView recyclerView;
    /**
     * Stays true in this class, so the append-only check below always runs.
     */
    private boolean incrementalUpdate = true;

    private final int layoutId;

    public MusicListSectionAdapter(Context context, LifecycleOwner lifecycleOwner,
            int layoutId, ItemBinder<SafeLiveDataHolder> itemBindler) {
        super(context, lifecycleOwner, 1);
        this.itemBinder = itemBindler;
        this.layoutId = layoutId;
    }

    /**
     * The item layout the callers pass as the third argument.
     */
    private int getLayoutId() {
        return layoutId;
    }

    /**
     * Each binding gets the adapter's lifecycle owner so its LiveData updates stop with that
     * owner.
     */
    private ViewDataBinding inflateBinding(@NonNull ViewGroup parent, LayoutInflater layoutInflater) {
        ViewDataBinding layoutBinding;
        layoutBinding = AsyncInflateUtils.inflate(layoutInflater, getLayoutId(),
                parent, false);
        layoutBinding.setLifecycleOwner(getLifecycleOwner());
        return layoutBinding;
    }

    public DataBindingViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        ViewDataBinding layoutBinding;
        LayoutInflater mLayoutInflater = LayoutInflater.from(getContext());
        // A failed inflation is logged and tried once more; a second failure propagates to the
        // caller.
        try {
            layoutBinding = inflateBinding(parent, mLayoutInflater);
        } catch (Exception e) {
            AppLogger.errorWithThrowable("MusicListSectionAdapter", "MusicListSectionAdapter", e);
            layoutBinding = inflateBinding(parent, mLayoutInflater);
        }
        DataBindingViewHolder dataBindingViewHolder = new DataBindingViewHolder(
                layoutBinding);
        return dataBindingViewHolder;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        bindHolder((DataBindingViewHolder) holder, (SafeLiveDataHolder) item, position);
    }

    private void onBeforeBind(DataBindingViewHolder holder, SafeLiveDataHolder item,
            int position) {
    }

    public void bindHolder(DataBindingViewHolder holder, SafeLiveDataHolder item, int position) {
        onBeforeBind(holder, item, position);
        itemBinder.bindItem(holder.getBinding(), item, position);
    }

    @Override
    public void setItems(List list) {
        // A null or empty list clears all rows instead of diffing.
        if (ArrayUtils.isEmpty(list)) {
            super.clearItems();
        } else {
            setDataSource(list);
        }
    }

    private void setDataSource(List<SafeLiveDataHolder> list) {
        List<SafeLiveDataHolder> currentList = getItems();
        // An empty current list always takes the full replace path, so the first load never uses
        // range inserts.
        if (incrementalUpdate && isAppendOnly(list)) {
            int pos = ArrayUtils.size(currentList);
            int changeSize = ArrayUtils.size(list) - pos;
            // Copying first keeps the data when the caller passes the same list object that
            // getItems returns, which the clear below would empty.
            List<SafeLiveDataHolder> newList = new ArrayList<>(list);
            currentList.clear();
            currentList.addAll(newList);
            AppLogger.info("MusicListSectionAdapter", "setDataSource: notifyItemRangeInserted, pos = " + pos
                    + ", changeSize = " + changeSize);
            // For example, current [a, b] and new [a, b, c, d] give pos 2 and changeSize 2, so
            // only rows 2 and 3 are inserted.
            notifyItemRangeInserted(pos, changeSize);
        } else {
            super.setItems(list);
        }
    }

    private boolean isAppendOnly(List<SafeLiveDataHolder> list) {
        List<SafeLiveDataHolder> items = getItems();
        if (ArrayUtils.isEmpty(items)) {
            return false;
        }
        for (int i = 0; i < items.size(); i++) {
            // Compares by reference, so an equal but newly built item at any old position sends
            // the update down the full replace path.
            if (ArrayUtils.getItem(list, i) != items.get(i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
