/*
 * Checks that a header/footer adapter wrapping a three-row adapter still forwards the wrapped
 * adapter's insert notices after one of its two observers is unregistered. It also checks that a
 * footer whose view id matches an existing footer is not added. Owner supplies the lifecycle the
 * adapters' constructors take. Items is a fixed three-row adapter. Inserted sums the inserted
 * counts it hears, so one number shows whether, and how much, a notice arrived.
 */
package com.huawei.music.ui.adpater;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Change notices of the wrapped adapter reach every observer of the header/footer adapter.
 */
@RunWith(RobolectricTestRunner.class)
public class HeaderFooterAdapterTest {
    /**
     * Its registry stays in its initial state, because nothing in these tests moves the lifecycle.
     */
    private static class Owner implements LifecycleOwner {
        private final LifecycleRegistry registry = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    private static class Items extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // ViewHolder is abstract, so an empty anonymous subclass around a bare View is enough.
            return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // A fixed count of three makes the expected totals exact: three rows, plus any
            // footers.
            return 3;
        }
    }

    private static class Inserted extends RecyclerView.AdapterDataObserver {
        int count;

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Adds up, rather than only flags, so an insert that is forwarded twice would show as
            // 2.
            count += itemCount;
        }
    }

    @Test
    public void secondObserverKeepsGettingWrappedChanges() {
        Items items = new Items();
        HeaderFooterAdapter adapter = new HeaderFooterAdapter(items, new Owner());
        Inserted first = new Inserted();
        Inserted second = new Inserted();
        adapter.registerAdapterDataObserver(first);
        adapter.registerAdapterDataObserver(second);
        // Removing the first observer must leave the second one wired to the wrapped adapter's
        // notices.
        adapter.unregisterAdapterDataObserver(first);
        // One row inserted at position 1, so the surviving observer should have counted exactly 1.
        items.notifyItemInserted(1);
        assertEquals(1, second.count);
    }

    @Test
    public void secondFooterWithSameIdIsNotAdded() {
        // The base class needs only createItemViewHolder here; a plain holder is enough for this
        // test.
        BaseHeaderFooterRecyclerAdapter<View> adapter = new BaseHeaderFooterRecyclerAdapter<View>(new Items(), new Owner()) {
            @Override
            protected RecyclerView.ViewHolder createItemViewHolder(View item) {
                return new RecyclerView.ViewHolder(item) { };
            }
        };
        View first = new View(RuntimeEnvironment.getApplication());
        View second = new View(RuntimeEnvironment.getApplication());
        first.setId(1);
        // Both views share id 1, which is the case under test.
        second.setId(1);
        adapter.addFooterView(first);
        adapter.addFooterView(second);
        // 3 wrapped rows plus 1 footer gives 4; the second footer is not counted.
        assertEquals(4, adapter.getItemCount());
    }
}
