/*
 * Stand-in for the dislike pop-up manager of the content SDK com.bytedance.sdk.dp (an SDK
 * internal; not served): at most one pop-up shows at a time.
 */
package app.ui.widget.dislike;

import android.app.Activity;
import android.view.View;

public class DislikeDialogManager {

    public static DislikeDialogManager sInstance;
    public DislikeDialog mShowing;

    public static synchronized DislikeDialogManager getInstance() {
        if (sInstance == null) {
            sInstance = new DislikeDialogManager();
        }
        return sInstance;
    }

    public void show(Activity activity, View anchor, DislikeDialog.DislikeDialogListener listener) {
        if (mShowing != null) {
            mShowing.dismiss();
        }
        mShowing = new DislikeDialog(activity, listener);
        mShowing.showAsDropDown(anchor);
    }
}
