/*
 * Shows theme preview images in fixed-width cells. Each cell is backed by a BitmapBean that
 * carries either a ready bitmap or an image URL. getView reuses a recycled ImageView when one is
 * given and prefers the in-memory bitmap. Without a bitmap, it falls back to a Glide load with the
 * default banner as a placeholder.
 */
package a.dongfang.weather.theme.adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.theme.bean.BitmapBean;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class ThemePreviewAdapter extends BaseAdapter {
    public Context mContext;
    public int mWidth;
    public ArrayList<BitmapBean> mUrls;
    public ThemePreviewAdapter(Context context, ArrayList<BitmapBean> urls, int width) {
        mContext = context;
        mUrls = urls;
        mWidth = width;
    }
    @Override
    public int getCount() {
        int size = 0;
        if(mUrls!=null){
            size = mUrls.size();
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        if (mUrls != null) {
            return mUrls.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = null;
        // Any recycled view is assumed to be an ImageView created in the branch below.
        if (convertView != null) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(mWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // 获取对应的item数据
        final BitmapBean bean = (BitmapBean) getItem(position);
        if (bean != null) {
            Bitmap bitmap = bean.getBitmap();
            if (bitmap != null) {
                // Cancels any Glide load still targeting this recycled view, so that load cannot
                // later replace the bitmap set next.
                Glide.with(WeatherAppState.getContext()).clear(imageView);
                imageView.setImageBitmap(bitmap);
            } else {
                ((RequestBuilder) Glide.with(WeatherAppState.getContext()).load(bean.getBitmapURL()).placeholder(R.drawable.goplay_default_banner))
                        .into(imageView);
            }
        }
        return imageView;
    }
}
