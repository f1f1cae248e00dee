/*
 * Wraps another RecyclerView adapter and places header items before its rows and footer items
 * after them, so row positions are shifted by the header count in both directions. Each header or
 * footer item is keyed by a view type derived from its view id and stored in a SparseArray, while
 * headerViewTypes and footerViewTypes hold the order in which they appear. View type lookups,
 * holder creation and binding are routed by position or view type either to the stored items or to
 * the wrapped adapter. innerDataObserver is registered on the wrapped adapter while this adapter
 * has observers, and it re-sends the wrapped adapter's change events with positions offset by the
 * header count.
 */
package com.huawei.music.ui.adpater;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;

import java.util.ArrayList;
import java.util.List;

import unnamed.BindingLifecycleHelper;

/**
 * 功能：为内嵌列表添加HeaderView与FooterView
 *
 */
public abstract class BaseHeaderFooterRecyclerAdapter<T> extends RecyclerView.Adapter {

    /**
     * 是否停止RecyclerView的item刷新，监听修改livedata刷新UI
     * moveNotifyDisabled：是否停止RecyclerView的item刷新 true：停止刷新 false：刷新
     * lifecycleOwner HeaderFooterAdapter所在页面的Fragment或者Activity
     * disabledLiveData 停止刷新的开关 默认为false
     */
    private boolean moveNotifyDisabled;
    /**
     * Used both to observe disabledLiveData and to bind header and footer holders; it is replaced
     * by the fragment's view owner when one exists.
     */
    private LifecycleOwner lifecycleOwner;
    /**
     * Starts at false; the observer set up in the constructor copies its latest non-null value
     * into moveNotifyDisabled.
     */
    private SafeMutableLiveDataBoolean disabledLiveData = new SafeMutableLiveDataBoolean(false);

    /**
     * HeaderView集合
     * headerViewTypes：初始化通过addHeaderView方法添加到HeaderView集合
     */
    private final List<Integer> headerViewTypes = new ArrayList<>();
    /**
     * FooterView集合
     * footerViewTypes：初始化通过addFooterView方法添加到FooterView集合
     */
    private final List<Integer> footerViewTypes = new ArrayList<>();
    /**
     * 缓存HeaderView sparseArray 缓存HeaderView
     * 存储封装过HeaderView的集合
     */
    private final SparseArray<T> headerViews = new SparseArray<>();
    /**
     * 缓存FooterView sparseArray 缓存FooterView
     * 存储封装过FooterView的集合
     */
    private final SparseArray<T> footerViews = new SparseArray<>();
    /**
     * mWrappedAdapter 存放列表类型的Adapter
     * gridManager 方便在GridLayoutManager 转换时 处理headerview footerview boolean isStaggered：是否列表瀑布流列表
     */
    private RecyclerView.Adapter mWrappedAdapter = null;
    /**
     * Read only in setupGridSpan; while it is null, each wrapped row takes one span.
     */
    private GridLayoutManager gridManager = null;
    /**
     * Set once setupGridSpan sees a StaggeredGridLayoutManager; from then on, header and footer
     * views get full-span layout params.
     */
    private boolean isStaggered;

    protected abstract RecyclerView.ViewHolder createItemViewHolder(T item);

    public BaseHeaderFooterRecyclerAdapter(RecyclerView.Adapter wrappedAdapter, LifecycleOwner lifecycleOwner) {
        this.mWrappedAdapter = wrappedAdapter;
        // The owner must be resolved before observe, because the observer is registered on the
        // resolved owner; with a fragment's view owner, the observer goes away when the fragment's
        // view is destroyed rather than when the fragment is.
        resolveLifecycleOwner(lifecycleOwner);
        disabledLiveData.observe(this.lifecycleOwner, state -> {
            if (state != null) {
                moveNotifyDisabled = state;
            }
        });
    }

    private void resolveLifecycleOwner(LifecycleOwner owner) {
        this.lifecycleOwner = owner;
        if (lifecycleOwner instanceof Fragment) {
            LifecycleOwner viewLifecycleOwner = ((Fragment) lifecycleOwner).getViewLifecycleOwnerLiveData().getValue();
            if (viewLifecycleOwner != null) {
                // 复用Fragment对应的视图LifecycleOwner
                this.lifecycleOwner = viewLifecycleOwner;
            }
        }
    }

    /**
     * Any view type found as a key in headerViews is served as a header, so the wrapped adapter's
     * own view types must not equal these keys.
     */
    private boolean isHeaderViewType(int viewType) {
        //headerViews为sparse数组
        return headerViews.get(viewType) != null;
    }

    private boolean isFooterViewType(int viewType) {
        return footerViews.get(viewType) != null;
    }

    /**
     * Headers occupy positions 0 up to the header count minus one; with 2 headers, that is
     * positions 0 and 1.
     */
    private boolean isHeaderPosition(int position) {
        return position < headerViewTypes.size();
    }

    private boolean isFooterPosition(int position) {
        // Footers start right after the wrapped rows: with 2 headers and 10 rows, position 12 is
        // the first footer.
        return position >= headerViewTypes.size() + mWrappedAdapter.getItemCount();
    }


    /**
     * 如果一个View已设置过Parent，再次add到ViewGroup中时会报错：The specified child already has a parent.
     * 所以，当某个View已经被封装过，需要将它从之前的ViewGroup中dettach出来，否则再次设置adapter时就会崩溃
     */
    private T detachFromParent(T item) {
        View itemView = null;
        if (item instanceof View) {
            itemView = (View) item;
        } else if (item instanceof ViewDataBinding) {
            itemView = ((ViewDataBinding) item).getRoot();
        }
        // Items that are neither a View nor a ViewDataBinding are returned untouched.
        if (itemView != null) {
            ViewParent parent = itemView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(itemView);
            }
        }
        return item;
    }

    /**
     * Returns the id of the item's root view, generating and assigning a new id when the view has
     * a negative one, so later calls for the same view give the same number. Items that are
     * neither a binding nor a View get 0, and no id is set.
     */
    private int ensureViewId(T item) {
        int viewId = -1;
        View itemView = null;
        if (item instanceof ViewDataBinding) {
            itemView = ((ViewDataBinding) item).getRoot();
            viewId = itemView.getId();
            if (viewId < 0) {
                viewId = View.generateViewId();
            } else {
                return viewId;
            }
        } else if (item instanceof View) {
            itemView = (View) item;
            viewId = itemView.getId();
            if (viewId < 0) {
                viewId = View.generateViewId();
            } else {
                return viewId;
            }
        } else {
            return 0;
        }
        itemView.setId(viewId);
        return viewId;
    }

    /**
     * 为了能采用正常的RecyclerView.Adapter来处理各种数据加载、视图加载等过程，我们让其内部adapter作为内嵌列表，外层
     * 使用此Adapter包装，加入了headerview与footerview, 内嵌列表作为headerview与footerview 之间的内容
     */
    public int getHeaderCount() {
        return headerViewTypes.size();
    }

    protected void setupGridSpan(RecyclerView recyclerView) {
        // Header and footer positions take the full span count so they fill a whole row; wrapped
        // rows take one span, or the span from gridManager's lookup at the position minus the
        // header count.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            if (gridManager != null) {
                layoutManager.setSpanCount(gridManager.getSpanCount());
            }
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    boolean isHeaderFooterView = isHeaderPosition(position) || isFooterPosition(position);
                    return isHeaderFooterView ? layoutManager.getSpanCount() :
                            (gridManager == null ? 1 : gridManager.getSpanSizeLookup().getSpanSize(position - getHeaderCount()));
                }
            });
        }
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            isStaggered = true;
        }
    }

    /**
     * Null is rejected with an exception here, while addFooterView only logs it. An item that is
     * already a header is ignored.
     */
    public void addHeaderView(T item) {
        if (item == null) {
            throw new IllegalArgumentException("the view to add must not be null");
        }
        if (headerViews.indexOfValue(item) >= 0) {
            return;
        }

        // uniquely identifies an item view type
        int viewType = ensureViewId(item) - 2130706433;
        // Two different items whose views share an id map to the same type, so the second one is
        // dropped with a warning.
        if (headerViewTypes.contains(viewType)) {
            AppLogger.warn("BaseHeaderFooterRecyclerAdapter", "mHeaderViewTypeList has a same type view");
            return;
        }

        headerViews.append(viewType, item);
        headerViewTypes.add(viewType);
        // The new header is appended last, so it is inserted at the header count minus one; adding
        // a third header inserts position 2.
        notifyItemInserted(getHeaderCount() - 1);
    }

    public int getFooterCount() {
        return footerViewTypes.size();
    }

    public void addFooterView(T item) {
        if (item == null) {
            AppLogger.error("BaseHeaderFooterRecyclerAdapter", "addFirstFooterView view is null");
            return;
        }
        if (footerViews.indexOfValue(item) >= 0) {
            return;
        }

        // 以Integer.MIN_VALUE偏移区分FooterView的viewType
        int viewType = ensureViewId(item) + Integer.MIN_VALUE;
        if (footerViewTypes.contains(viewType)) {
            AppLogger.warn("BaseHeaderFooterRecyclerAdapter", "mFooterViewTypeList has a same type view");
            return;
        }
        footerViews.append(viewType, item);
        // Each new footer goes to index 0, so footers appear in reverse order of adding, with the
        // most recent one directly after the wrapped rows.
        footerViewTypes.add(0, viewType);

        // That front slot is at the total count minus the footer count: with 1 header, 5 rows and
        // now 2 footers, 8 minus 2 gives an insertion at position 6.
        notifyItemInserted(getItemCount() - ArrayUtils.size(footerViewTypes));
    }

    /**
     * Gives the item's root view full-width, wrap-content params, full-span in a staggered grid,
     * and then lets createItemViewHolder build the holder; subclasses that override this method
     * skip these params.
     */
    protected RecyclerView.ViewHolder createViewHolderForView(T item) {
        RecyclerView.LayoutParams lp = null;
        View v = null;
        if (isStaggered) {
            lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        } else {
            lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (item instanceof ViewDataBinding) {
            v = ((ViewDataBinding) item).getRoot();
            v.setLayoutParams(lp);
        } else if (item instanceof View) {
            v = (View) item;
            v.setLayoutParams(lp);
        }
        return createItemViewHolder(item);
    }

    public void clearHeaderViews() {
        headerViews.clear();
        headerViewTypes.clear();
        // Removing headers shifts every later position, so the whole list is refreshed rather than
        // a range.
        notifyDataSetChanged();
    }

    public void clearFooterViews() {
        footerViews.clear();
        footerViewTypes.clear();
        notifyDataSetChanged();
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        return mWrappedAdapter;
    }

    @Override
    public int getItemCount() {
        return getFooterCount() + getHeaderCount() + mWrappedAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return headerViewTypes.get(position);
        } else if (isFooterPosition(position)) {
            // The footer index is the position minus the rows and headers: with 2 headers and 10
            // rows, position 13 reads footerViewTypes index 1.
            return footerViewTypes.get(position - mWrappedAdapter.getItemCount() - getHeaderCount());
        } else {
            return mWrappedAdapter.getItemViewType(position - getHeaderCount());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is installed before the wrapped adapter is told of the attach.
        setupGridSpan(recyclerView);
        mWrappedAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        boolean isHeaderFooterView = (position < getHeaderCount()) || (position >= getHeaderCount() + mWrappedAdapter.getItemCount());
        if (!isHeaderFooterView) {
            // Wrapped rows are bound at their unshifted position.
            mWrappedAdapter.onBindViewHolder(holder, position - getHeaderCount());
        } else if (lifecycleOwner != null) {
            // Header and footer holders are passed to BindingLifecycleHelper.bindLifecycle with
            // the owner.
            BindingLifecycleHelper.bindLifecycle(holder, lifecycleOwner);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeaderViewType(viewType)) {
            // The same stored item is reused each time a holder of this type is created, so its
            // view is first removed from any earlier parent.
            T item = detachFromParent(headerViews.get(viewType));
            return createViewHolderForView(item);
        } else if (isFooterViewType(viewType)) {
            T item = detachFromParent(footerViews.get(viewType));
            return createViewHolderForView(item);
        } else {
            return mWrappedAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mWrappedAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (lifecycleOwner != null) {
            // When an owner is set, every recycled holder, row or not, gets bindLifecycle with
            // null.
            BindingLifecycleHelper.bindLifecycle(holder, null);
        }
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        boolean firstObserver = !hasObservers();
        super.registerAdapterDataObserver(observer);
        // Positions reported by the wrapped adapter reach observers of this adapter only through
        // innerDataObserver, registered once while this adapter has any observer.
        if (firstObserver) {
            mWrappedAdapter.registerAdapterDataObserver(innerDataObserver);
        }
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        // When the last observer leaves, innerDataObserver is also removed from the wrapped
        // adapter, so events stop being relayed until an observer registers again.
        if (!hasObservers()) {
            mWrappedAdapter.unregisterAdapterDataObserver(innerDataObserver);
        }
    }

    /**
     * innerDataObserver 由于拦截了内部mWrappedAdapter的notify,要保证外部adapter能感知，这里从新发送事件
     *
     */
    private RecyclerView.AdapterDataObserver innerDataObserver = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            super.onChanged();
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            // Wrapped positions become outer positions by adding the header count: an inner change
            // at 0 with 3 headers is reported at 3.
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            int offsetPositionStart = getHeaderCount();
            // The moved item is reported at the shifted positions; for example, a move from 2 to 5
            // with 1 header becomes 3 to 6.
            notifyItemMoved(fromPosition + offsetPositionStart, toPosition + offsetPositionStart);
            // 未停止刷新时刷新移动涉及的item
            if (!moveNotifyDisabled) {
                // Unless moveNotifyDisabled is set, every row between the two ends is rebound too:
                // in that example, 4 items from position 3, covering positions 3 to 6.
                notifyItemRangeChanged(Math.min(fromPosition, toPosition) + offsetPositionStart,
                        Math.abs(toPosition - fromPosition) + itemCount);
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
        }

    };
}
