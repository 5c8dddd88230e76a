package a.dongfang.weather.persistence;

public interface IDataOperator {
    void beginTransaction();

    void beginTransaction(String str);

    void endTransaction();

    void endTransaction(PersistenceManager.IAsyncPersistenceCallback iAsyncPersistenceCallback);

    void endTransaction(String str);

    void endTransaction(String str, PersistenceManager.IAsyncPersistenceCallback iAsyncPersistenceCallback);

    void setSynchronizeInThread(boolean synchronizeInThread);

    void setTransactionSuccessfully();

    void setTransactionSuccessfully(String str);
}
