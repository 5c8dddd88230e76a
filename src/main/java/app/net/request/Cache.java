package app.net.request;

import com.android.volley.Header;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * An interface for a cache keyed by key.
 */
public interface Cache {
    /**
     * Retrieves an entry from the cache.
     * @param key Cache key
     * @return An {@link Entry} or null in the event of a cache miss
     */
    Entry get(String key);

    /**
     * Adds or replaces an entry to the cache.
     * @param key Cache key
     * @param entry Data to store and metadata for cache coherency, TTL, etc.
     */
    void put(String key, Entry entry);

    /**
     * Clears the cache.
     */
    void clear();

    /**
     * Data and metadata for an entry returned by the cache.
     */
    class Entry {
        /** The data returned from cache. */
        public byte[] data;

        /** ETag for cache coherence. */
        public String etag;

        /** Date of this response as reported by the server. */
        public long serverDate;

        /** The last modified date for the requested object. */
        public long lastModified;

        /** TTL for this record. */
        public long ttl;

        /** Soft TTL for this record. */
        public long softTtl;

        /** All headers. */
        public Map<String, String> allHeaders;

        public List<Header> responseHeaders;

        public Entry() {
            // Empty by default so readers need no null check; the empty map is immutable, so
            // assign a new map instead of adding.
            allHeaders = Collections.emptyMap();
        }

        /**
         * ttl is an absolute epoch-millisecond time, not a duration: ttl = now + 60000 expires a
         * minute later, and ttl equal to now is not yet expired.
         */
        public boolean isExpired() {
            return this.ttl < System.currentTimeMillis();
        }

        public boolean isSoftExpired() {
            // Compared the same way; the soft deadline is a separate field from ttl.
            return this.softTtl < System.currentTimeMillis();
        }
    }
}
