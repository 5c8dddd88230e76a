/*
 * Supplies at most three theme images to a row of cells, each a fixed-width framed picture that
 * reports clicks through a standard AdapterView.OnItemClickListener. The constructor reads the
 * cell width and padding, then reorders the list in place so that entries with an installed app
 * sit at the end. Uninstalled entries therefore fill the three visible slots first. getView loads
 * each picture with Glide into a newly built TouchMaskFrameLayout.
 */
package a.dongfang.weather.theme.adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import common.framework.core.util.AppInfoUtils;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.theme.bean.ListDataBean;
import a.dongfang.weather.theme.ui.TouchMaskFrameLayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ThemeGuessLikeAdapter extends BaseAdapter {
    /**
     * Caps getCount, so items past index 2 stay in the list but are never shown.
     */
    public static final int MAX_COUT = 3;
    public int mWidth;
    public int mHeight;
    public Context mContext;
    public AdapterView.OnItemClickListener mOnItemClickListener;
    public List<ListDataBean> mDataList;
    /**
     * The constructor replaces this default with the goplay_theme_padding dimension in pixels.
     */
    public int mPadding = 1;

    public ThemeGuessLikeAdapter(Context context, List<ListDataBean> data, int width) {
        mContext = context;
        mDataList = data;
        mWidth =width;
        mHeight = (int)(1.65 * width);
        mPadding = context.getResources().getDimensionPixelSize(R.dimen.goplay_theme_padding);
        sortGuessULike();
    }


    @Override
    public int getCount() {
        int size = 0;
        if (mDataList != null) {
            size = mDataList.size();
        }
        // With 5 entries this returns 3, and with 2 entries it returns 2.
        return size > MAX_COUT ? MAX_COUT : size;
    }

    @Override
    public Object getItem(int position) {
        if (mDataList != null) {
            return mDataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A new frame and image view are built on each call; convertView is not reused.
        final TouchMaskFrameLayout frameLayout = new TouchMaskFrameLayout(mContext);
        frameLayout.setPadding(mPadding, mPadding, mPadding, mPadding);
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(mWidth, LinearLayout.LayoutParams.MATCH_PARENT));

        ImageView  imageView = new ImageView(mContext);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The default banner shows at once, even for a null bean, until the Glide load finishes.
        imageView.setImageResource(R.drawable.goplay_default_banner);
        // 获取对应的item数据
        ListDataBean bean = (ListDataBean) getItem(position);
        if (bean != null) {
            ((RequestBuilder) Glide.with(WeatherAppState.getContext()).load(bean.getImageURL()).placeholder(R.drawable.goplay_default_banner))
                    .into(imageView);
        }
        frameLayout.addView(imageView);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // parent must be an AdapterView or the cast throws ClassCastException.
                    // position is passed as both the position and the id, matching getItemId.
                    mOnItemClickListener.onItemClick((AdapterView<?>)parent, frameLayout, position, position);
                }
            }
        });
        return frameLayout;
    }
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
    /**
     * Uses the same installed-last reordering as the suite adapter, but install state comes from
     * AppInfoUtils. For example, [A installed, B, C, D] becomes [B, C, D, A], so only B, C and D
     * are shown.
     */
    public void sortGuessULike() {
        if (mDataList == null) {
            return;
        }
        List<ListDataBean> installed = new ArrayList<>();
        for (Iterator<ListDataBean> it = mDataList.iterator(); it.hasNext(); ) {
            ListDataBean dataBean = it.next();
            if (dataBean != null && dataBean.getAppInfoBean() != null) {
                String packageName = dataBean.getAppInfoBean().getPackageName();
                if (!AppInfoUtils.isInstalled(mContext, packageName)) {
                    continue;
                }
                installed.add(dataBean);
                it.remove();
            }
        }
        mDataList.addAll(installed);
    }



}
