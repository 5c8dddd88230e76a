/*
 * Base for the location strategies ReqLocation creates per request; startLocation returns whether
 * ReqLocation should arm its timeout, and cancel stops the attempt.
 */
package a.dongfang.weather.function.location.presenter;

import android.content.Context;

public abstract class SuperLocation {
    public ReqLocation mReqLocation;
    public Context mContext;
    public ReqLocationListener mReqLocationListener;

    public SuperLocation(Context context, ReqLocation reqLocation){
        mContext = context;
        mReqLocation = reqLocation;
    }

    public abstract boolean startLocation(int requestId, ReqLocationListener callback);
    public abstract void cancel();

}
