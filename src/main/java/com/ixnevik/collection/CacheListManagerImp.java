/*
 * Keeps a capped in-memory list and a separate running count of items added minus items removed,
 * and notifies each registered listener whenever that count changes. An insert first adds the
 * item, which may push the list past capacity, and then trims one element from the end opposite
 * the insertion.
 */
package com.ixnevik.collection;

import java.util.LinkedList;
import java.util.List;

public class CacheListManagerImp<T> extends ListDataManager<T> {

    private List<T> mDataList = new LinkedList<>();
    private final  int HEAD = 0;
    private final int END = 1;

    /**
     * This is not the list size: with capacity 2, three insertToEnd calls leave two items in the
     * list but a count of 3.
     */
    private long mTotalOpCount;

    @Override
    public void insertToFirst(T item) {
        if (item != null) {
            mDataList.add(0, item);
            // Trimming the tail keeps the item that was just placed at the head.
            deleteRedundancy(END);
            increaseItemCount();
        }
    }

    @Override
    public void insertToEnd(T item) {
        if (item != null) {
            mDataList.add(item);
            deleteRedundancy(HEAD);
            increaseItemCount();
        }
    }

    @Override
    public void insert(int index, T item) {
        if(item != null){
            mDataList.add(index,item);
            // An insert at index 0 or at a middle index trims the tail; only an insert that lands
            // in the last slot trims the head.
            int where = HEAD;
            if (index == 0) {
                where = END;
            } else if (index == mDataList.size() - 1) {
                where = HEAD;
            } else {
                where = END;
            }
            deleteRedundancy(where);
            increaseItemCount();
        }
    }

    @Override
    public int clear() {
        // The returned number is the running count, not the list size, so it can be larger than
        // the number of items actually cleared.
        int deleteCount = (int) mTotalOpCount;
        mDataList.clear();
        mTotalOpCount = 0;
        notifyOpCountChanged(mTotalOpCount);
        return deleteCount;
    }

    @Override
    public boolean remove(T item) {
        boolean result = false;
        if (!mDataList.remove(item)) {
            result = false;
        } else {
            decreaseOpCount();
            result = true;
        }
        return result;
    }

    @Override
    public T removeItemAt(int index) {
        // An out-of-range index throws before the count is touched.
        T vo = mDataList.remove(index);
        decreaseOpCount();
        return vo;
    }

    @Override
    public boolean contained(T item) {
        return mDataList.contains(item);
    }

    @Override
    public List<T> getDataSet() {
        return mDataList;
    }

    @Override
    public long getCount() {
        return mTotalOpCount;
    }

    private void increaseItemCount() {
        mTotalOpCount++;
        notifyOpCountChanged(mTotalOpCount);
    }

    private void decreaseOpCount() {
        // This guard stops the count from going below zero; listeners are notified either way.
        if (mTotalOpCount > 0) {
            mTotalOpCount--;
        }
        notifyOpCountChanged(mTotalOpCount);
    }

    /**
     * 删除参数where位置的元素。
     * @param where 若为HEAD，删除第一个元素，若为END，删除最后一个元素
     */
    private void deleteRedundancy(int where) {
        // Only one element is removed, which is enough to restore the cap after a single insert
        // into a list that was within capacity.
        if (mDataList.size() > getDataSetCapacity()) {
            switch (where) {
                case HEAD:
                    mDataList.remove(0);
                        break;
                case END:
                    mDataList.remove(mDataList.size() - 1);
                    break;
                default:
                    mDataList.remove(where);
            }
        }
    }

    private void notifyOpCountChanged(long currentCount) {
        if (mCollectionListener != null && mCollectionListener.size() > 0) {
            for (CollectionListener listener : mCollectionListener) {
                listener.onCountChanged(currentCount);
            }
        }
    }
}
