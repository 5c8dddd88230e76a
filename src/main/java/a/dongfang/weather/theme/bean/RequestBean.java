/*
 * Holds the four values of a classification query, fixed at construction because there are no
 * setters; access and itp are passed through as given.
 */
package a.dongfang.weather.theme.bean;

/**
 * Parameters of a classification page query.
 */
public class RequestBean {

    public long mTypeID;
    public int mPageID;
    public int mAccess;
    public int mItp;

    public RequestBean(long typeID, int pageID, int access, int itp) {
        mTypeID = typeID;
        mPageID = pageID;
        mAccess = access;
        mItp = itp;
    }

    public long getTypeID() {
        return mTypeID;
    }

    public int getPageID() {
        return mPageID;
    }

    public int getAccess() {
        return mAccess;
    }

    public int getItp() {
        return mItp;
    }
}
