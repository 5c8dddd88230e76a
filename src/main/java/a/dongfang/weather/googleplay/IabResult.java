package a.dongfang.weather.googleplay;

/**
 * Outcome of a billing call: the response code (0 = success) and its message.
 */
public class IabResult {

    public int mResponse;
    public String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
