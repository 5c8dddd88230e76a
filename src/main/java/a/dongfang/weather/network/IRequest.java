/*
 * Lets a request report whether its response body needs decompressing before parsing.
 */
package a.dongfang.weather.network;

public interface IRequest {

    boolean isDataCompressed();
}
