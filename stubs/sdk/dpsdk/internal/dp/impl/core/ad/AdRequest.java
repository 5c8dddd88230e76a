/*
 * Stand-in for the ad request of the content SDK com.bytedance.sdk.dp (an SDK internal; not
 * served): which ad slot, in what size (dp), for which feed category, and the key of its owner.
 */
package dpsdk.internal.dp.impl.core.ad;

public class AdRequest {
    public final String mCodeId;
    public final int mWidthDp;
    public final int mHeightDp;
    public final String mCategory;
    public final int mKey;

    public AdRequest(String codeId, int widthDp, int heightDp, String category, int key) {
        mCodeId = codeId;
        mWidthDp = widthDp;
        mHeightDp = heightDp;
        mCategory = category;
        mKey = key;
    }
}
