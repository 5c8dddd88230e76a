package a.dongfang.weather.theme.ui;

import android.content.Context;
import android.view.View;

/**
 * Pairs a Context with a root view. Lookups and visibility calls go through the root, so it must
 * be set first. onDestroy is an empty hook for subclasses.
 */
public class ViewHolder {

	public Context mContext;
	public View mRootView;

	public ViewHolder(Context context) {
		mContext = context;
	}

	public ViewHolder() {
	};

	public ViewHolder(Context context, View root) {
		mContext = context;
		mRootView = root;
	}

	public void onDestroy() {
	};

	public View findViewById(int resId) {
		return mRootView.findViewById(resId);
	}

	public View getRootView() {
		return mRootView;
	}

	public void setVisibility(int visibility) {
		mRootView.setVisibility(visibility);
	}
}
