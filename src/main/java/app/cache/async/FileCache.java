package app.cache.async;

public class FileCache  extends CacheBase{
    /**
     * mCompress and mEncrypt are set to null only after super(s) returns, replacing whatever it
     * assigned.
     */
    public FileCache(String s) {
        super(s);
        // no compression or encryption for plain file cache
        mCompress = null;
        mEncrypt = null;
    }
}
