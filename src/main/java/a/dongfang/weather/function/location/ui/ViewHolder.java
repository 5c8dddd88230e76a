/*
 * Holds a context and an optional root view. findViewById, getRootView and setVisibility delegate
 * to the root view, which only the two-argument constructor sets. onDestroy does nothing here.
 */
package a.dongfang.weather.function.location.ui;

import android.content.Context;
import android.view.View;

public class ViewHolder {
    public Context mContext;
    public View mRootView;

    public ViewHolder(Context context, View rootView) {
        this.mContext = context;
        this.mRootView = rootView;
    }

    public ViewHolder(Context context) {
        this.mContext = context;
    }

    public ViewHolder() {
    }

    public View findViewById(int id) {
        return this.mRootView.findViewById(id);
    }

    public View getRootView() {
        return this.mRootView;
    }

    public void onDestroy() {
    }

    public void setVisibility(int visibility) {
        this.mRootView.setVisibility(visibility);
    }
}
