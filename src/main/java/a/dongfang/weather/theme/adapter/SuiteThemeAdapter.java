/*
 * Binds a list of theme entries to rows that show a title, a picture loaded with Glide, a logo, an
 * optional feature icon and an action button. On construction the list is reordered in place so
 * that entries whose app is installed sit at the end. For each row, getView checks whether the
 * entry's package is installed and sets the button to either apply or get the theme. A click is
 * passed to the listener given to setOnSuiteItemClickListener, tagged TYPE_UNAPPLIED or
 * TYPE_UNINSTALLED. The listener field is read when the click happens, so it may be set after the
 * adapter is built.
 */
package a.dongfang.weather.theme.adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.theme.AppUtils;
import a.dongfang.weather.theme.bean.AppInfoBean;
import a.dongfang.weather.theme.bean.ListDataBean;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SuiteThemeAdapter extends BaseAdapter {
    public Context mContext;
    public OnSuiteItemClickListener mOnItemClickListener;
    /**
     * This is the same list object the caller passed in; sortSuite reorders it in place, so the
     * caller sees the new order too.
     */
    public List<ListDataBean> mDataList;
    /**
     * Pixel width applied to the image_layout of each newly inflated row.
     */
    public int mImageWidth;
    /**
     * Caches a row's child views in the row's tag so that recycled rows skip findViewById.
     */
    private class ViewHolder {
        public TextView mTitleView;
        public ImageView mLogoView;
        public ImageView mPicView;
        public ImageView mFeatureView;
        public Button mGetNowButton;

    }


    public SuiteThemeAdapter(Context context, List<ListDataBean> data, int imageWidth) {
        mContext = context;
        mDataList = data;
        mImageWidth = imageWidth;
        // Runs before any binding, so positions already follow the installed-last order.
        sortSuite();
    }

    @Override
    public int getCount() {
        int size = 0;
        if (mDataList != null) {
            size = mDataList.size();
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        if (mDataList != null) {
            // Throws if position is outside the list; callers pass positions below getCount.
            return mDataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // 加载布局
            convertView = View.inflate(mContext, R.layout.goplay_theme_detail_other_themes_item_view, null);
            // The row is inflated with a null parent, so explicit list layout params are needed:
            // full width, with height taken from the content.
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            // 持有布局内控件对象
            holder = new ViewHolder();
            holder.mLogoView = (ImageView) convertView.findViewById(R.id.logo);
            holder.mTitleView = (TextView) convertView.findViewById(R.id.title_view);
            holder.mPicView = (ImageView) convertView.findViewById(R.id.pic);
            holder.mGetNowButton = (Button) convertView.findViewById(R.id.get_now_view);
            holder.mFeatureView = (ImageView) convertView.findViewById(R.id.appinfo_adapter_feature);
            //改变图片的宽度
            ViewGroup.LayoutParams params =  convertView.findViewById(R.id.image_layout).getLayoutParams();
            // This changes the params object the view already holds, and it is set only once per
            // inflated row because mImageWidth is fixed for the adapter.
            params.width = mImageWidth;
            // 将控件保存在convertView中
            convertView.setTag(holder);
        } else {
            // 从convertView中获取控件
            holder = (ViewHolder) convertView.getTag();
        }


        // 获取对应的item数据
        final ListDataBean bean = (ListDataBean) getItem(position);
        if (bean != null) {
            holder.mTitleView.setText(bean.getName());
            ((RequestBuilder) Glide.with(WeatherAppState.getContext())
                    .load(bean.getImageURL()).placeholder(R.drawable.goplay_default_banner))
                    .into(holder.mPicView);

            final AppInfoBean appInfoBean = bean.getAppInfoBean();

            // For items without app info, binding stops after the title and picture, and the
            // app-info views of a recycled row are cleared.
            if (appInfoBean == null) {
                holder.mGetNowButton.setOnClickListener(null);
                holder.mGetNowButton.setText("");
                holder.mLogoView.setBackgroundResource(0);
                holder.mFeatureView.setVisibility(View.INVISIBLE);
                return convertView;
            }
            int logoId = getLogo(appInfoBean.getTag());
            holder.mLogoView.setBackgroundResource(logoId);

            String appPackage = appInfoBean.getPackageName();
            // Install state is checked at bind time, so the button follows installs and removals
            // the next time the row is bound.
            boolean isInstalled = AppUtils.isInstalled(mContext, appPackage, null);
            if (isInstalled) {
                // An installed theme gets the apply action, and a theme that is not installed gets
                // the get-now action.
                initUnApplied(holder, appInfoBean);
            } else {
                initUnInstall(holder, appInfoBean);
            }
            // The feature icon's visibility is set in both branches because a recycled row may
            // carry the previous row's state.
            if (appInfoBean != null && !TextUtils.isEmpty(appInfoBean.getFeatureIconURL())) {
                holder.mFeatureView.setVisibility(View.VISIBLE);
                //设置图片
                Glide.with(WeatherAppState.getContext()).load(appInfoBean.getFeatureIconURL())
                        .into(holder.mFeatureView);
            } else {
                //主题特性不显示
                holder.mFeatureView.setVisibility(View.INVISIBLE);
            }

        }
        return convertView;
    }

    private int getLogo(int tag) {
        // Every tag maps to the same like icon.
        return R.mipmap.goplay_detail_like;
    }
    private void initUnApplied(ViewHolder holder, final AppInfoBean appInfoBean) {
        holder.mGetNowButton.setText(R.string.goplay_detail_apply);
        holder.mGetNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so with no listener set the click
                // does nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(appInfoBean, OnSuiteItemClickListener.TYPE_UNAPPLIED);
                }
            }
        });
    }
    private void initUnInstall(ViewHolder holder, final AppInfoBean appInfoBean) {
        holder.mGetNowButton.setText(R.string.goplay_detail_get_now);
        holder.mGetNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(appInfoBean, OnSuiteItemClickListener.TYPE_UNINSTALLED);
                }
            }
        });
    }

    public void setOnSuiteItemClickListener(OnSuiteItemClickListener l) {
        mOnItemClickListener = l;
    }

    /**
     * Moves entries whose package is installed to the end and keeps the relative order within each
     * group, so [A installed, B, C installed] becomes [B, A, C]. Null entries and entries without
     * app info stay in the front group. The list must support Iterator.remove and addAll.
     */
    public void sortSuite() {
        if (mDataList == null) {
            return;
        }
        List<ListDataBean> installed = new ArrayList<>();
        for (Iterator<ListDataBean> it = mDataList.iterator(); it.hasNext(); ) {
            ListDataBean dataBean = it.next();
            if (dataBean != null && dataBean.getAppInfoBean() != null) {
                String packageName = dataBean.getAppInfoBean().getPackageName();
                if (!AppUtils.isInstalled(mContext, packageName, null)) {
                    continue;
                }
                installed.add(dataBean);
                // Removal goes through the iterator, because removing from the list directly
                // during the loop would throw ConcurrentModificationException.
                it.remove();
            }
        }
        mDataList.addAll(installed);
    }
    /**
     * The type constant tells the receiver which button action was shown when the click happened.
     */
    public interface OnSuiteItemClickListener {
        int TYPE_UNINSTALLED = 1;
        int TYPE_UNAPPLIED = 2;
        void onItemClick(AppInfoBean appInfoBean, int type);
    }
}
