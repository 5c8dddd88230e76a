/*
 * Exception that carries an IabResult; every constructor funnels into the (result, cause) one,
 * which takes the message from the result and keeps the result in mResult.
 */
package a.dongfang.weather.googleplay;

public class IabException extends Exception {
    public IabResult mResult;
    

    public IabException(IabResult r) {
        this(r,(Exception)null);
    }
    public IabResult getResult() { return mResult; }
    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }
    public IabException(IabResult r, Exception cause) {
        super(r.getMessage(),cause);
        mResult = r;
    }
    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message),cause);
    }
}
