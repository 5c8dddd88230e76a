/*
 * Maps a request failure to a short Chinese message by checking its type in turn: timeout, unknown
 * host or refused connection, HTTP error with its status code, JSON parse error, and otherwise a
 * generic text.
 */
package a.dongfang.weather.function.weather.module.okhttp;

import com.google.gson.JsonParseException;

import retrofit2.HttpException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Short text for a request failure.
 */
public class RxExceptionUtil {

    public static String exceptionHandler(Throwable e) {
        if (e instanceof SocketTimeoutException) {
            return "网络连接超时";
        } else if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return "网络连接异常";
        } else if (e instanceof HttpException) {
            // The status code is appended, so a 404 reply gives the server-error text followed by
            // " 404".
            return "服务器错误 " + ((HttpException) e).code();
        } else if (e instanceof JsonParseException) {
            return "数据解析错误";
        }
        return "未知错误";
    }
}
