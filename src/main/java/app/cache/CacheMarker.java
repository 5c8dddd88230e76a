/*
 * Empty marker interface; DelegatingCache implements it alongside CacheStore.
 */
package app.cache;

public interface CacheMarker {

}
