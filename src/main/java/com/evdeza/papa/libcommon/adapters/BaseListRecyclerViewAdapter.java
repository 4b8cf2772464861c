/*
 * RecyclerView adapter that is also a List of its items, backed by a private ArrayList. Each
 * mutating List method changes the list and then sends the matching RecyclerView notification, so
 * callers edit the data through the List API and the rows follow. Mutations hold a private lock,
 * but reads, iterators and subList go straight to the backing list without it, and changes made
 * through those views send no notification. Row count is the list size, and subclasses still
 * supply view holder creation and binding.
 */
package com.evdeza.papa.libcommon.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * RecyclerView 适配器的基类，实现 List 方法
 *
 * @param <T>  泛型
 * @param <VH> Holder
 */
public abstract class BaseListRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements List<T> {

    /**
     * Guards each mutation together with its notification; reads are not synchronized.
     */
    private final Object lock = new Object();
    private final List<T> items = new ArrayList<>();

    @Override
    public void add(int location, T object) {
        synchronized (lock) {
            items.add(location, object);
            // An invalid location makes the add throw before any notification is sent.
            notifyItemInserted(location);
        }
    }

    @Override
    public boolean addAll(@NonNull Collection<? extends T> collection) {
        synchronized (lock) {
            // The size before adding is the first new position; for example, 3 items plus a
            // 2-element collection fill positions 3 and 4.
            int from = items.size();
            boolean changed = items.addAll(collection);
            if (changed) {
                // An empty collection returns false, so no zero-length insertion is sent.
                notifyItemRangeInserted(from, collection.size());
            }
            return changed;
        }
    }

    @Override
    public void clear() {
        synchronized (lock) {
            // The count is read before clearing so that the removed range covers every former row;
            // clearing an empty list sends a zero-length removal.
            int col = items.size();
            items.clear();
            notifyItemRangeRemoved(0, col);
        }
    }

    @Override
    public boolean contains(Object object) {
        return items.contains(object);
    }

    @Override
    public boolean containsAll(@NonNull Collection<?> collection) {
        return items.containsAll(collection);
    }


    @Override
    public boolean equals(Object object) {
        // Equal to any List with the same elements in the same order, including a plain ArrayList.
        return object instanceof List && items.equals(object);
    }

    @Override
    public T get(int location) {
        return items.get(location);
    }

    @Override
    public int getItemCount() {
        // Each row maps to exactly one element, by position.
        return items.size();
    }

    @Override
    public int indexOf(Object object) {
        return items.indexOf(object);
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public @NonNull
    Iterator<T> iterator() {
        // Removing through this iterator, a list iterator or a subList bypasses the lock and sends
        // no notification.
        return items.iterator();
    }

    @Override
    public int lastIndexOf(Object object) {
        return items.lastIndexOf(object);
    }

    @Override
    public @NonNull
    ListIterator<T> listIterator() {
        return items.listIterator();
    }

    @Override
    public T remove(int location) {
        synchronized (lock) {
            // The element is removed before notifying, so the adapter already reports the smaller
            // count.
            T result = items.remove(location);
            notifyItemRemoved(location);
            return result;
        }
    }

    @Override
    public boolean removeAll(@NonNull Collection<?> collection) {
        synchronized (lock) {
            boolean removedAny = false;
            // Each element of the collection removes at most its first occurrence and sends one
            // notification. For example, items [a, b, a] with collection [a] leave [b, a].
            // Positions are looked up again after every removal, so notifications use the shifted
            // indexes.
            for (Object remove : collection) {
                if (items.contains(remove)) {
                    int location = items.indexOf(remove);
                    items.remove(location);
                    notifyItemRemoved(location);
                    removedAny = true;
                }
            }
            return removedAny;
        }
    }

    @Override
    public boolean retainAll(@NonNull Collection<?> collection) {
        synchronized (lock) {
            boolean changed = items.retainAll(collection);
            if (changed) {
                // The kept elements may be scattered, so a full data-set change is sent instead of
                // per-row removals.
                notifyDataSetChanged();
            }
            return changed;
        }
    }

    @Override
    public T set(int location, T object) {
        synchronized (lock) {
            T result = items.set(location, object);
            // Replaces the element in place and reports a change at the same position; the count
            // does not change.
            notifyItemChanged(location);
            return result;
        }
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public @NonNull
    List<T> subList(int start, int end) {
        return items.subList(start, end);
    }

    @Override
    public @NonNull
    Object[] toArray() {
        return items.toArray();
    }


    @Override
    public @NonNull
    ListIterator<T> listIterator(int location) {
        return items.listIterator(location);
    }

    @Override
    public @NonNull
    <T1> T1[] toArray(@NonNull T1[] tArray) {
        return items.toArray(tArray);
    }

    @Override
    public boolean add(T object) {
        synchronized (lock) {
            boolean added = items.add(object);
            if (added) {
                // The new element is last, so its position is the new size minus one.
                notifyItemInserted(items.size() - 1);
            }
            return added;
        }
    }

    @Override
    public boolean remove(Object object) {
        synchronized (lock) {
            boolean removed = false;
            // Only the first equal element is removed, and its position is notified.
            if (items.contains(object)) {
                int location = items.indexOf(object);
                items.remove(location);
                removed = true;
                notifyItemRemoved(location);
            }
            return removed;
        }
    }

    @Override
    public boolean addAll(int index, @NonNull Collection<? extends T> collection) {
        synchronized (lock) {
            boolean changed = items.addAll(index, collection);
            if (changed) {
                // Inserted rows start at index and span the collection size; for example, index 1
                // with 2 elements on [a, b] fills positions 1 and 2.
                notifyItemRangeInserted(index, collection.size());
            }
            return changed;
        }
    }
}
