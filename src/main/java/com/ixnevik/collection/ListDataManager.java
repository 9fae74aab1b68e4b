/*
 * Base class for list managers that keep a size-capped data set plus a count of inserts minus
 * removes. It holds the capacity setting and the listener set, which subclasses read directly to
 * report each count change.
 */
package com.ixnevik.collection;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class ListDataManager<T> {

    /**
     * Subclasses check this after each insert. A capacity of 0 is accepted: each insert is trimmed
     * at once, so the list stays empty while the count still rises.
     */
    private int mListCapacity = 200;

    protected Set<CollectionListener> mCollectionListener;

    /**
     * 设置数据集的大小，当数据集大小不大于此值时插入数据，集合数目大于此值时删除数据，
     * 默认值为200
     *
     * @param capacity 集合的容量，如果小于0， 集合的数据容量 {@link Integer#MAX_VALUE}
     */
    public void setDataSetCapacity(int capacity) {
        // Any negative value, for example -1, makes the list unbounded by mapping it to
        // Integer.MAX_VALUE.
        if (capacity < 0) {
            this.mListCapacity = Integer.MAX_VALUE;
        } else {
            this.mListCapacity = capacity;
        }
    }

    /**
     * 获取数据集大小
     *
     * @return 数据集大小
     */

    public int getDataSetCapacity() {
        return this.mListCapacity;
    }

    /**
     * 集合监听器,实现类重写对象变动方法onCountChanged
     *
     * @param listener 集合监听器，
     */
    public void addCollectionListener(CollectionListener listener) {
        if (mCollectionListener == null) {
            // The set is created on first use. As a HashSet, it ignores a listener added twice and
            // calls listeners in no fixed order.
            mCollectionListener = new HashSet<>();
        }
        mCollectionListener.add(listener);
    }

    public void clearCollectionListener() {
        if (mCollectionListener != null) {
            mCollectionListener.clear();
        }
    }

    public void removeCollectionListener(CollectionListener listener) {
        if (mCollectionListener != null) {
            mCollectionListener.remove(listener);
        }
    }

    /**
     * 设置数据到集合最前
     *
     * @param t 需要保存的数据
     */
    public abstract void insertToFirst(T t);

    public abstract void insertToEnd(T t);

    public abstract void insert(int to, T t);

    public abstract int clear();

    public abstract boolean remove(T t);

    public abstract T removeItemAt(int index);

    public abstract boolean contained(T t);

    public abstract List<T> getDataSet();

    public abstract long getCount();


    /**
     * Listeners receive the running count after each change, not the list size.
     */
    public interface CollectionListener {
        /**
         * 集合大小改变时调用
         *
         * @param currentCount 该集合操作数目
         */
        void onCountChanged(long currentCount);
    }

}
