/*
 * Transaction controls for a data store: begin, mark successful and end, optionally by tag or with
 * a PersistenceManager.IAsyncPersistenceCallback, plus a thread-synchronization switch.
 */
package a.dongfang.weather.persistence;

public interface IDataOperator {
    void beginTransaction();

    void beginTransaction(String tag);

    void endTransaction();

    void endTransaction(PersistenceManager.IAsyncPersistenceCallback callback);

    void endTransaction(String tag);

    void endTransaction(String tag, PersistenceManager.IAsyncPersistenceCallback callback);

    void setSynchronizeInThread(boolean synchronizeInThread);

    void setTransactionSuccessfully();

    void setTransactionSuccessfully(String tag);
}
