/*
 * An ImageView that Glide fills from a URL, showing the default banner while the image loads.
 */
package a.dongfang.weather.theme.themestore;

import com.bumptech.glide.Glide;

import a.dongfang.weather.R;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image loaded from a URL, with the default banner until it arrives.
 */
public class RemoteImageView extends ImageView {

    public RemoteImageView(Context context) {
        super(context);
    }

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url) {
        // The load is asynchronous and bound to this view, so a new call for the same view
        // replaces a pending load.
        Glide.with(getContext()).load(url).placeholder(R.drawable.goplay_default_banner).into(this);
    }

    /**
     * Only forwards to setScaleType.
     */
    public void setScaleTypeDefault(ScaleType scaleType) {
        setScaleType(scaleType);
    }
}
