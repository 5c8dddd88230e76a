/*
 * Supplies one ImageView showing a theme's preview picture, falling back to the default banner.
 * The view is built on the first getContentView and reused after that until onDestroy releases it.
 */
package a.dongfang.weather.theme.themestore.detail;

import a.dongfang.weather.R;
import a.dongfang.weather.theme.bean.InstalledGoWeatherThemeBean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows how a background theme looks: its preview picture.
 */
public class InstalledAppBackgroundPreviewView {

    public Context mContext;
    public ImageView mImageView;

    public InstalledAppBackgroundPreviewView(Context context) {
        mContext = context;
    }

    public View getContentView(Context context, InstalledGoWeatherThemeBean bean) {
        // Later calls refill the same view and ignore their context argument.
        if (mImageView == null) {
            mImageView = new ImageView(context);
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // A null bean is handled the same way as a theme without a preview.
        Drawable preview = bean == null ? null : bean.getmPreview(context);
        if (preview != null) {
            mImageView.setImageDrawable(preview);
        } else {
            mImageView.setImageResource(R.drawable.goplay_default_banner);
        }
        return mImageView;
    }

    /**
     * The next getContentView after this builds a fresh view.
     */
    public void onDestroy() {
        if (mImageView != null) {
            mImageView.setImageDrawable(null);
            mImageView = null;
        }
    }
}
