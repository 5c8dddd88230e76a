package a.dongfang.weather.persistence;

import android.content.Context;
import android.database.Cursor;

/**
 * Base of the table operators: all of them share the PersistenceManager of weather.db. Operations
 * run on the calling thread; the tag of the tagged transaction calls names the caller only.
 */
public class CoreDataOperator implements IDataOperator {

    public PersistenceManager mManager;

    /**
     * Set by setTransactionSuccessfully, reported and cleared when the transaction ends.
     */
    public boolean mTransactionSuccessful;

    public CoreDataOperator(Context context) {
        mManager = PersistenceManager.getInstance(context, DatabaseHelper.DB_NAME);
    }

    public boolean isTableEmpty(String table) {
        Cursor cursor = null;
        try {
            cursor = mManager.query(table, null, null, null, null);
            return cursor == null || !cursor.moveToFirst();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void beginTransaction() {
        mTransactionSuccessful = false;
        mManager.beginTransaction();
    }

    @Override
    public void beginTransaction(String tag) {
        beginTransaction();
    }

    @Override
    public void setTransactionSuccessfully() {
        mManager.setTransactionSuccessful();
        mTransactionSuccessful = true;
    }

    @Override
    public void setTransactionSuccessfully(String tag) {
        setTransactionSuccessfully();
    }

    @Override
    public void endTransaction() {
        endTransaction((PersistenceManager.IAsyncPersistenceCallback) null);
    }

    @Override
    public void endTransaction(PersistenceManager.IAsyncPersistenceCallback callback) {
        boolean success = mTransactionSuccessful;
        Exception exception = null;
        mTransactionSuccessful = false;
        try {
            mManager.endTransaction();
        } catch (Exception e) {
            success = false;
            exception = e;
        }
        if (callback != null) {
            callback.onTransactionFinish(success, exception);
        }
    }

    @Override
    public void endTransaction(String tag) {
        endTransaction();
    }

    @Override
    public void endTransaction(String tag, PersistenceManager.IAsyncPersistenceCallback callback) {
        endTransaction(callback);
    }

    /**
     * Operations always run on the calling thread here, so there is nothing to switch.
     */
    @Override
    public void setSynchronizeInThread(boolean synchronizeInThread) {
    }
}
