/*
 * Presents one ObservableArrayList as both a live-data value and a List. A callback added to that
 * list in the constructor reacts to each reported change by running onRelease and calling
 * refresh(). getValue hands out the backing list, while setValue and postValue store nothing and
 * only pass their argument to hooks that are empty here. MyObservableArrayList is an inner class
 * so it can reach the outer listChangedCallback.
 */
package com.huawei.music.common.lifecycle.safedata;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import com.huawei.music.common.core.function.Action;
import com.huawei.music.common.core.function.Functions;
import com.huawei.music.common.core.utils.ArrayUtils;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

/**
 * Keeps one backing MyObservableArrayList for its whole life. Every List method goes through
 * getObservableList, so all callers read and mutate that same instance, and each change reaches
 * listChangedCallback.
 */
public class SafeLiveDataObservableArrayList<T> extends AbsMutableLiveData
        implements ObservableList<T> {

    /**
     * Final and created with the object, so every reader, including callbacks added from outside,
     * sees the same list.
     */
    private final SafeLiveDataObservableArrayList<T>.MyObservableArrayList observableList = new MyObservableArrayList();

    /**
     * Typed on ObservableArrayList because it is only ever added to observableList.
     */
    private final ObservableList.OnListChangedCallback<ObservableArrayList<T>> listChangedCallback =
            new ObservableList.OnListChangedCallback<ObservableArrayList<T>>() {
        @Override
        public void onChanged(ObservableArrayList<T> sender) {
            // Runs onRelease before refresh(); the other four handlers repeat this pair of steps,
            // ignoring their position and count arguments.
            Functions.runAction(onRelease);
            refresh();
        }

        @Override
        public void onItemRangeChanged(ObservableArrayList<T> sender, int positionStart, int itemCount) {
            Functions.runAction(onRelease);
            refresh();
        }

        @Override
        public void onItemRangeMoved(
                ObservableArrayList<T> sender, int fromPosition, int toPosition, int itemCount) {
            Functions.runAction(onRelease);
            refresh();
        }

        @Override
        public void onItemRangeInserted(ObservableArrayList<T> sender, int positionStart, int itemCount) {
            Functions.runAction(onRelease);
            refresh();
        }

        @Override
        public void onItemRangeRemoved(ObservableArrayList<T> sender, int positionStart, int itemCount) {
            Functions.runAction(onRelease);
            refresh();
        }
    };

    private Action onRelease;

    public SafeLiveDataObservableArrayList() {
        // Passing null makes the list start empty.
        this(null);
    }

    /**
     * Copies the items of the given list into the observed list. Pass in null if an empty list
     * is desired.
     */
    public SafeLiveDataObservableArrayList(List<T> list) {
        if (list != null) {
            // The copy is made before the callback is registered, so the initial items do not
            // trigger refresh().
            observableList.addAll(list);
        }
        // The superclass is given the backing list itself; getValue below returns observableList
        // whatever the superclass holds.
        setInitialValue(observableList);
        // From here on, each change that ObservableArrayList reports on the backing list runs the
        // handlers above.
        registerCallback(listChangedCallback);
    }

    private void registerCallback(ObservableList.OnListChangedCallback<? extends ObservableList<T>> callback) {
        ObservableArrayList<T> arrayList = getObservableList();
        arrayList.addOnListChangedCallback(callback);
    }

    @SuppressWarnings("unchecked")
    @Override
    @Deprecated
    public void postValue(Object val) {
        // The cast still checks the raw type at runtime: an argument that is not an
        // ObservableArrayList throws ClassCastException, while null reaches the hook.
        onListUpdated((ObservableArrayList<T>) val);
    }

    @Override
    public Object getValue() {
        // Returns the backing list rather than any value held by the superclass, so callers of
        // getValue get observableList.
        return getObservableList();
    }

    /**
     * As with postValue, the value only reaches onListReplaced and is never stored.
     */
    @SuppressWarnings("unchecked")
    @Override
    @Deprecated
    public void setValue(Object val) {
        onListReplaced((ObservableArrayList<T>) val);
    }

    /**
     * Empty hook, reached only from setValue; a subclass can override it.
     */
    @Deprecated
    public void onListReplaced(ObservableArrayList<T> list) {}

    /**
     * Empty hook reached from postValue.
     */
    @Deprecated
    public void onListUpdated(ObservableArrayList<T> list) {}

    @Override
    public void add(int location, T object) {
        ObservableArrayList<T> arrayList = getObservableList();
        // Mutators forward to the backing list; the changes it reports come back through
        // listChangedCallback.
        arrayList.add(location, object);
    }

    @Override
    public boolean add(T object) {
        ObservableArrayList<T> arrayList = getObservableList();
        return arrayList.add(object);
    }

    @Override
    public boolean addAll(int location, Collection<? extends T> collection) {
        ObservableArrayList<T> arrayList = getObservableList();
        return arrayList.addAll(location, collection);
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        ObservableArrayList<T> arrayList = getObservableList();
        return arrayList.addAll(collection);
    }

    @Override
    @Deprecated
    public void addOnListChangedCallback(ObservableList.OnListChangedCallback<? extends ObservableList<T>> callback) {
        ObservableArrayList<T> arrayList = getObservableList();
        // Extra callbacks sit beside listChangedCallback on the same backing list and hear the
        // changes it reports.
        arrayList.addOnListChangedCallback(callback);
    }

    @Override
    public void clear() {
        ObservableArrayList<T> arrayList = getObservableList();
        arrayList.clear();
    }

    @Override
    public boolean contains(Object object) {
        ObservableArrayList<T> arrayList = getObservableList();
        return arrayList.contains(object);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        ObservableArrayList<T> arrayList = getObservableList();
        return arrayList.containsAll(collection);
    }

    @Override
    public void forEach(Consumer<? super T> action) {
        ObservableArrayList<T> arrayList = getObservableList();
        arrayList.forEach(action);
    }

    @Override
    public void refresh() {
        // Calls straight up to the superclass; each reported list change also ends here.
        super.refresh();
    }

    @Override
    public T get(int location) {
        // Unlike the other reads, goes through ArrayUtils.getItem instead of List.get.
        return getItemAt(location);
    }

    // Reads the stored value first, then hands out the backing list.
    public SafeLiveDataObservableArrayList<T>.MyObservableArrayList getObservableList() {
        // The result of super.getValue() is discarded, and callers always receive observableList.
        super.getValue();
        return observableList;
    }

    @Override
    public int indexOf(Object object) {
        ObservableArrayList<T> arrayList = getObservableList();
        return arrayList.indexOf(object);
    }

    @Override
    public boolean isEmpty() {
        ObservableArrayList<T> arrayList = getObservableList();
        return arrayList.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        ObservableArrayList<T> arrayList = getObservableList();
        return arrayList.iterator();
    }

    @Override
    public int lastIndexOf(Object object) {
        ObservableArrayList<T> arrayList = getObservableList();
        return arrayList.lastIndexOf(object);
    }

    @Override
    public ListIterator<T> listIterator() {
        ObservableArrayList<T> arrayList = getObservableList();
        return arrayList.listIterator();
    }

    @Override
    public ListIterator<T> listIterator(int location) {
        ObservableArrayList<T> arrayList = getObservableList();
        return arrayList.listIterator(location);
    }

    @Override
    public Stream<T> parallelStream() {
        ObservableArrayList<T> arrayList = getObservableList();
        return arrayList.parallelStream();
    }

    @Override
    public T remove(int location) {
        ObservableArrayList<T> arrayList = getObservableList();
        // A bad index raises the backing ArrayList's IndexOutOfBoundsException, as set(int, T)
        // does.
        return arrayList.remove(location);
    }

    @Override
    public boolean remove(Object object) {
        ObservableArrayList<T> arrayList = getObservableList();
        return arrayList.remove(object);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        ObservableArrayList<T> arrayList = getObservableList();
        return arrayList.removeAll(collection);
    }

    @Override
    public boolean removeIf(Predicate<? super T> filter) {
        ObservableArrayList<T> arrayList = getObservableList();
        return arrayList.removeIf(filter);
    }

    @Override
    public void removeOnListChangedCallback(ObservableList.OnListChangedCallback<? extends ObservableList<T>> callback) {
        ObservableArrayList<T> arrayList = getObservableList();
        // Removing listChangedCallback itself through here would stop list changes from reaching
        // refresh().
        arrayList.removeOnListChangedCallback(callback);
    }

    @Override
    public void replaceAll(UnaryOperator<T> operator) {
        ObservableArrayList<T> arrayList = getObservableList();
        arrayList.replaceAll(operator);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        ObservableArrayList<T> arrayList = getObservableList();
        return arrayList.retainAll(collection);
    }

    @Override
    public T set(int location, T object) {
        ObservableArrayList<T> arrayList = getObservableList();
        return arrayList.set(location, object);
    }

    @Override
    public int size() {
        ObservableArrayList<T> arrayList = getObservableList();
        return arrayList.size();
    }

    @Override
    public void sort(Comparator<? super T> c) {
        ObservableArrayList<T> arrayList = getObservableList();
        arrayList.sort(c);
    }

    @Override
    public Spliterator<T> spliterator() {
        ObservableArrayList<T> arrayList = getObservableList();
        return arrayList.spliterator();
    }

    @Override
    public Stream<T> stream() {
        ObservableArrayList<T> arrayList = getObservableList();
        return arrayList.stream();
    }

    @Override
    public List<T> subList(int start, int end) {
        ObservableArrayList<T> arrayList = getObservableList();
        // The sublist is a view of the backing list, not a copy.
        return arrayList.subList(start, end);
    }

    @Override
    public Object[] toArray() {
        ObservableArrayList<T> arrayList = getObservableList();
        return arrayList.toArray();
    }

    @Override
    public <T1> T1[] toArray(T1[] array) {
        ObservableArrayList<T> arrayList = getObservableList();
        return arrayList.toArray(array);
    }

    public T getItemAt(int location) {
        ObservableArrayList<T> list = getObservableList();
        // Unchecked cast of whatever ArrayUtils.getItem returns for this index.
        return (T) ArrayUtils.getItem(list, location);
    }

    /**
     * Inner, not static, so its methods can use the outer listChangedCallback.
     */
    public class MyObservableArrayList extends ObservableArrayList<T> {

        /**
         * ArrayList is Serializable, hence the explicit version id.
         */
        private static final long serialVersionUID = 1L;

        @Override
        public void clear() {
            super.clear();
        }

        private void clearWithoutNotify() {
            super.removeOnListChangedCallback(listChangedCallback);
            super.clear();
            super.addOnListChangedCallback(listChangedCallback);
        }
    }

}
