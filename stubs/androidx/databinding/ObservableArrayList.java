// Stand-in for androidx.databinding:databinding-runtime's ObservableArrayList.
package androidx.databinding;

import java.util.ArrayList;
import java.util.Collection;

/** An ArrayList that tells its list callbacks of every insert, remove and set. */
public class ObservableArrayList<T> extends ArrayList<T> implements ObservableList<T> {
    private final transient ArrayList<OnListChangedCallback> mCallbacks = new ArrayList<>();

    @Override
    public void addOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        if (!mCallbacks.contains(callback)) mCallbacks.add(callback);
    }

    @Override
    public void removeOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        mCallbacks.remove(callback);
    }

    @Override
    public boolean add(T object) {
        super.add(object);
        notify(1, size() - 1, 1);
        return true;
    }

    @Override
    public void add(int index, T object) {
        super.add(index, object);
        notify(1, index, 1);
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        int start = size();
        boolean added = super.addAll(collection);
        if (added) notify(1, start, size() - start);
        return added;
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> collection) {
        boolean added = super.addAll(index, collection);
        if (added) notify(1, index, collection.size());
        return added;
    }

    @Override
    public void clear() {
        int oldSize = size();
        super.clear();
        if (oldSize != 0) notify(2, 0, oldSize);
    }

    @Override
    public T remove(int index) {
        T val = super.remove(index);
        notify(2, index, 1);
        return val;
    }

    @Override
    public boolean remove(Object object) {
        int index = indexOf(object);
        if (index < 0) return false;
        remove(index);
        return true;
    }

    @Override
    public T set(int index, T object) {
        T val = super.set(index, object);
        notify(0, index, 1);
        return val;
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
        notify(2, fromIndex, toIndex - fromIndex);
    }

    /** kind 0 = changed, 1 = inserted, 2 = removed. */
    @SuppressWarnings("unchecked")
    private void notify(int kind, int start, int count) {
        // A copy is iterated, so a callback that another callback removes during this notification
        // still gets it; the library's registry skips callbacks removed mid-notification.
        for (OnListChangedCallback callback : new ArrayList<>(mCallbacks)) {
            if (kind == 0) callback.onItemRangeChanged(this, start, count);
            else if (kind == 1) callback.onItemRangeInserted(this, start, count);
            else callback.onItemRangeRemoved(this, start, count);
        }
    }
}
