/*
 * Base list adapter over a list of theme beans that sends every getView through the abstract
 * getAnimatedView, so subclasses can animate rows. It holds the state those subclasses read and
 * write: a sparse map of positions already shown, the last animated position, the current duration
 * and speed, the last built row, and the screen size taken at construction.
 */
package a.dongfang.weather.theme.themestore;

import a.dongfang.weather.theme.bean.ThemeBaseBean;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 卡片滑动ListView adapter
 */
public abstract class GenericBaseAdapter extends BaseAdapter {
    /**
     * Interpolator
     */
    public Interpolator mInterpolator;
    /**
     * May be null; getCount and getItem then treat the list as empty.
     */
    public List<ThemeBaseBean> mItems;
    public Context mContext;
    public SparseBooleanArray mPositionsMapper;
    /**
     * 动画时间
     */
    public long mAnimDuration;
    /**
     * 上一次滑动位置
     */
    public int mPreviousPostition;
    public static final long ANIM_DEFAULT_SPEED = 500l;
    /**
     * View对象
     */
    public View mV;

    public int mWidth;

    public int mHeight;

    public double mSpeed;

    public GenericBaseAdapter(Context context, List<ThemeBaseBean> datas) {
        mContext = context;
        mItems = datas;
        int size = mItems != null ? mItems.size() : 0;
        // Starting at -1 lets position 0 count as beyond the last animated position.
        mPreviousPostition = -1;
        mPositionsMapper = new SparseBooleanArray(size);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mWidth = windowManager.getDefaultDisplay().getWidth();
        mHeight = windowManager.getDefaultDisplay().getHeight();

        // Called from the constructor, so an override runs before the subclass's own field
        // initializers and must not rely on them.
        defineInterpolator();
    }

    /**
     * 定义当前使用的插入器
     */
    public abstract void defineInterpolator();

    @Override
    public int getCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getAnimatedView(position, convertView, parent);
    }

    /**
     * 更新adapter数据
     */
    public void updateData(List<ThemeBaseBean> items) {
        // Positions already marked in mPositionsMapper stay marked, so rows at those positions are
        // not animated again after new data arrives.
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public ThemeBaseBean getItem(int position) {
        // Out-of-range positions, negatives included, return null instead of throwing.
        if (mItems != null && (position >= 0 && position < mItems.size())) {
            return mItems.get(position);
        }
        return null;
    }


    /**
     * 获取子Item
     */
    public abstract View getAnimatedView(int position, View convertView, ViewGroup parent);
}
