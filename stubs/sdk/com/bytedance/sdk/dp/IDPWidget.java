/*
 * Stand-in for com.bytedance.sdk.dp.IDPWidget of the content SDK (not served by any registry): a
 * content widget, shown through its fragment.
 */
package com.bytedance.sdk.dp;

import android.support.v4.app.Fragment;

public interface IDPWidget {
    Fragment getFragment();
}
