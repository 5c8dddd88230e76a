/*
 * Stand-in for com.bytedance.sdk.dp.DPSdk of the content SDK (not served by any registry). The
 * SDK's feeds come from its own service, which does not exist here, so each widget is an empty
 * page.
 */
package com.bytedance.sdk.dp;

import android.support.v4.app.Fragment;

public class DPSdk {

    public static Factory factory() {
        return new Factory();
    }

    public static class Factory {

        public IDPWidget createDraw(DPWidgetDrawParams params) {
            return new Widget();
        }

        public IDPWidget createNewsTabs(DPWidgetNewsParams params) {
            return new Widget();
        }
    }

    public static class Widget implements IDPWidget {
        public final Fragment mFragment = new Fragment();

        @Override
        public Fragment getFragment() {
            return mFragment;
        }
    }
}
