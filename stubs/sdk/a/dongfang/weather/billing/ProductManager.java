package a.dongfang.weather.billing;

/**
 * Stand-in for the app's billing service (the store's purchase records), which is not available
 * here: it knows no purchase, so every product and membership answers unpaid.
 */
public class ProductManager {

    public static ProductManager sInstance;

    public static synchronized ProductManager getInstance() {
        if (sInstance == null) {
            sInstance = new ProductManager();
        }
        return sInstance;
    }

    public boolean isProductPaid(int productId) {
        return false;
    }

    public boolean isFunctionProVersion() {
        return false;
    }

    public boolean isThemeVipVersion() {
        return false;
    }

    public boolean isOnlySvipVersion() {
        return false;
    }

    public boolean isOnlyThemeVipVersion() {
        return false;
    }

    /**
     * Holds no connection to let go of.
     */
    public void release() {
    }
}
