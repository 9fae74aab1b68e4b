/*
 * Mirrors an ORMLite table in a capped in-memory list. Each insert or remove goes through the Dao
 * first and reaches the list only when the database step succeeds. A running count starts from the
 * table's row count, so the list can be a window onto a larger table. With the no-argument
 * constructor, setDao must be called before any database operation.
 */
package com.ixnevik.collection;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

public class DBListManagerImp<T> extends ListDataManager<T> {

    private List<T> mDataList = new LinkedList<T>();
    private final int HEAD = 0;
    private final int END = 1;

    private long mTotalOpCount;
    protected Dao<T, ?> mDao;

    public DBListManagerImp() {
    }

    public DBListManagerImp(Dao<T, ?> dao) {
        mDao = dao;
        try {
            // With a 500-row table, the count starts at 500 and the list holds the first 200 rows
            // under the default capacity.
            mTotalOpCount = mDao.countOf();
            QueryBuilder<T, ?> qb = mDao.queryBuilder();
            qb.limit(((long) getDataSetCapacity()));
            List<T> temp = mDao.query(qb.prepare());
            if (temp != null && temp.size() > 0) {
                mDataList.addAll(temp);
            }
        } catch (SQLException e) {
            // If this fails, the list stays empty and the count keeps whatever countOf had already
            // set; construction still succeeds.
            e.printStackTrace();
        }
    }

    public void setDao(Dao<T, ?> dao) {
        this.mDao = dao;
    }

    @Override
    public void insertToFirst(T item) {
        if (item != null) {
            // The database write happens first, so if it throws, the list and the count stay
            // unchanged.
            insertToDB(item);
            mDataList.add(0, item);
            deleteRedundancy(END);
            increaseOpCount();
        }
    }

    @Override
    public void insertToEnd(T item) {
        if (item != null) {
            insertToDB(item);
            mDataList.add(item);
            deleteRedundancy(HEAD);
            increaseOpCount();
        }
    }

    @Override
    public void insert(int index, T item) {

        if (item != null) {
            // Here the list changes first, so a failed database write is undone by removing the
            // same index before the exception is passed on.
            mDataList.add(index, item);
            try {
                insertToDB(item);
            } catch (RuntimeException e) {
                mDataList.remove(index);
                throw e;
            }
            int where = HEAD;
            if (index == 0) {
                where = END;
            } else if (index == mDataList.size() - 1) {
                where = HEAD;
            } else {
                where = END;
            }
            deleteRedundancy(where);
            increaseOpCount();
        }
    }

    @Override
    public int clear() {
        // The builder has no where clause, so every row is deleted. On failure, 0 is returned and
        // the list and count are kept.
        DeleteBuilder<T, ?> builder = mDao.deleteBuilder();
        int deleteCount = 0;
        try {
            deleteCount = builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
            return deleteCount;
        }
        mDataList.clear();
        mTotalOpCount = 0;
        notifyOpCountChanged(mTotalOpCount);
        return deleteCount;
    }

    @Override
    public boolean remove(T item) {
        // The list and count change only when the database reports at least one deleted row.
        boolean result = removeFromDB(item);
        if (result) {
            mDataList.remove(item);
            decreaseOpCount();
        }
        return result;
    }

    @Override
    public T removeItemAt(int index) {
        T vo = mDataList.get(index);
        // Returns null and changes nothing when the database deletes no row.
        if (!removeFromDB(vo)) {
            return null;
        }
        mDataList.remove(index);
        decreaseOpCount();
        return vo;
    }

    @Override
    public boolean contained(T item) {
        boolean found = false;
        try {
            // The lookup is by id in the table, so this can be true for an item that was trimmed
            // out of the list.
            T temp = mDao.queryForSameId(item);
            if (temp != null) {
                found = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return found;
    }

    @Override
    public List<T> getDataSet() {
        return mDataList;
    }

    @Override
    public long getCount() {
        return mTotalOpCount;
    }

    /**
     * Overwrites the count without notifying listeners.
     */
    public void setTotalOpCount(int opCount) {
        mTotalOpCount = opCount;
    }

    private void increaseOpCount() {
        mTotalOpCount++;
        notifyOpCountChanged(mTotalOpCount);
    }

    private void decreaseOpCount() {
        if (mTotalOpCount > 0) {
            mTotalOpCount--;
        }
        notifyOpCountChanged(mTotalOpCount);
    }

    /**
     * 删除参数where位置的元素。
     *
     * @param where 若为HEAD，删除第一个元素，若为END，删除最后一个元素
     */
    private void deleteRedundancy(int where) {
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

    private void notifyOpCountChanged(long totalCount) {
        if (mCollectionListener != null && mCollectionListener.size() > 0) {
            for (CollectionListener listener : mCollectionListener) {
                listener.onCountChanged(totalCount);
            }
        }
    }

    private void insertToDB(T vo) {
        try {
            mDao.createIfNotExists(vo);
        } catch (SQLException e) {
            e.printStackTrace();
            // SQL errors are rethrown as unchecked exceptions so that insert can roll back its
            // list change.
            throw new RuntimeException(e);
        }
    }

    private boolean removeFromDB(T vo) {
        int count = 0;
        try {
            count = mDao.delete(vo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // A SQLException is printed and reported as false, the same as when no row is deleted.
        return count > 0;
    }

}
