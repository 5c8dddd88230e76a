/*
 * Describes an installed weather theme by adding install times, payment and coupon data,
 * per-widget-type support flags and a widget configuration to the base theme fields. Icon and
 * preview drawables are cached only through WeakReferences. getIcon and getmPreview reuse the
 * cached drawable while its bitmap is usable; otherwise they load a new one and store it through
 * setIcon or setmPreview, which detach the callback of the drawable being replaced. clearUp drops
 * both caches so the next getter call loads again. A lazily built static comparator lets callers
 * sort lists in place, newest update first.
 */
package a.dongfang.weather.theme.bean;

import a.dongfang.weather.theme.GlobalThemeUtil;
import a.dongfang.weather.utils.BitmapConfig;
import a.dongfang.weather.utils.BitmapUtil;
import a.dongfang.weather.utils.ThemeUtil;
import a.dongfang.weather.widgets.gowidget.GoWidgetThemeInfo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * GO天气主题对象
 */
public class InstalledGoWeatherThemeBean extends GoWeatherThemeBaseBean {

    /**
     * Orders themes by mLastUpdateTime, ascending. The long difference is reduced to -1, 0 or 1;
     * for example, 5000 against 3000 gives 2000 and so returns 1.
     */
    public static class LastUpdateTimeComparator implements Comparator<InstalledGoWeatherThemeBean> {
        @Override
        public int compare(InstalledGoWeatherThemeBean paramT1, InstalledGoWeatherThemeBean paramT2) {
            long resultValue = paramT1.getmLastUpdateTime() - paramT2.getmLastUpdateTime();
            if (resultValue == 0) return 0;
            return resultValue > 0 ? 1 : -1;

        }
    }

    public long mFirstInstallTime; // 第一次安装的时间

    public long mLastUpdateTime; // 上次更新的时间

    /**
     * Defaults to -1 until setmUseLimit stores a limit.
     */
    public int mUseLimit = -1; // 使用限制

    /**
     * Null until setmCoupons runs. isCouponAvailable treats null and an empty list alike, as no
     * coupon.
     */
    public ArrayList<CouponBean> mCoupons; // 优惠列表

    public boolean mIsPaid = false; // 是否是付费主题

    public boolean mIsSupportCoupon = false; // 是否支持使用优惠券

    public boolean mIsSupportAppWidgetType1 = false; // 应用桌面小部件类型type1
    // 是否开启

    public boolean mIsSupportAppWidgetType2 = false; // 应用桌面小部件类型type2
    // 是否开启

    public boolean mIsSupportAppWidgetType3 = false; // 应用桌面小部件类型type3
    // 是否开启

    public boolean mIsSupportAppWidgetType4 = false; // 应用桌面小部件类型type4
    // 是否开启

    public boolean mIsSupportAppWidgetType5 = false; // 应用桌面小部件类型type5

    public boolean mIsSupportAppWidgetType6 = false; // 应用桌面小部件类型type6

    public boolean mIsSupportGoWidgetType2Style2 = false; // 缺省GoWidget类型2的Style2

    public boolean mIsSupportGoWidgetType5 = false; // 缺省GoWidget类型5

    public boolean mIsSupportGoWidgetType6 = false; // 缺省GoWidget类型6

    public boolean mIsUpdateAvailable; // 是否有新版

    public int mMinGoWeatherExVersionCode; // GoWeather最小版本号

    public boolean mIsInused; // 是否应用中

    /**
     * Held weakly so this bean does not keep the drawable alive. Once nothing else references it,
     * get() returns null and getIcon loads a new one.
     */
    public WeakReference<Drawable> mIcon; // 图标

    /**
     * Held weakly like mIcon. getmPreview reloads it through GlobalThemeUtil.getPreview when it is
     * gone or its bitmap is recycled.
     */
    public WeakReference<Drawable> mPreview; // 预览图片
    
    /**
     * Stays FIT_CENTER unless setScaleType changes it.
     */
    public ImageView.ScaleType mPreviewScaleType = ImageView.ScaleType.FIT_CENTER;

    public boolean mIsSupportAnimation = true; // 是否支持动画切换 (默认支持)

    /**
     * Null until setThemeInfo runs; while it is unset, both preview-name getters return null.
     */
    public GoWidgetThemeInfo mThemeInfo; // 元件模块配置信息

    public boolean mIsApkAward = false; // 安装文件有没有得到过奖励
    
    public int mThemeType = 1; // 主题类型
    

    /**
     * 释放Drawable资源
     * 
     * @param d
     */
    private void releaseDrawable(Drawable d) {
        // Null arrives when the weak reference has already been cleared, and then there is nothing
        // to detach.
        if (d == null) {
            return;
        }
        // Clearing the callback stops the drawable from passing invalidate and scheduling requests
        // to the view it was last attached to.
        d.setCallback(null);
    }

    /**
     * 根据最近更新时间倒序排序
     * 
     * @param paramList
     *            待排序的主题列表
     * @return 排序后的同一列表
     */
    public static List<InstalledGoWeatherThemeBean> sortByLastUpdateTimeReverseOrder(List<InstalledGoWeatherThemeBean> paramList) {
        // Built on the first call and then reused. Collections.reverseOrder flips
        // LastUpdateTimeComparator, so the larger mLastUpdateTime sorts first.
        if (null == sLastUpdateTimeReverseOrderComparator) {
            sLastUpdateTimeReverseOrderComparator = Collections.reverseOrder(new LastUpdateTimeComparator());
        }
        // Sorts the given list in place, so the returned list is the same object. Times 100, 300,
        // 200 become 300, 200, 100, and equal times keep their prior order because
        // Collections.sort is stable.
        Collections.sort(paramList, sLastUpdateTimeReverseOrderComparator);
        return paramList;
    }

    /**
     * Left null until sortByLastUpdateTimeReverseOrder first runs.
     */
    public static Comparator<InstalledGoWeatherThemeBean> sLastUpdateTimeReverseOrderComparator;

    public InstalledGoWeatherThemeBean() {
        super();
    }

    /**
     * 释放主题对象持有的图标和预览图
     */
    public void clearUp() {
        // Each cache is released and then set to null, so the next getIcon or getmPreview call
        // builds a fresh drawable instead of reusing this one.
        if (mIcon != null) {
            releaseDrawable(mIcon.get());
            mIcon = null;
        }
        if (mPreview != null) {
            releaseDrawable(mPreview.get());
            mPreview = null;
        }

    }

    /**
     * 获取主题中Gowidget预览图片名称
     * 
     * @param index
     *            预览图片的索引
     */
    public String getGowidgetNewPreviewImageName(int index) {
        // The index is passed to mThemeInfo unchanged; with no widget configuration set, the
        // result is null.
        if (mThemeInfo != null) {
            return mThemeInfo.getNewPreviewImageName(index);
        }
        return null;
    }

    /**
     * 获取主题中Gowidget预览图片名称
     * 
     * @param index
     *            预览图片的索引
     */
    public String getGowidgetPreviewImageName(int index) {
        // Same null rule as getGowidgetNewPreviewImageName, but this one asks
        // mThemeInfo.getPreviewImageName.
        if (mThemeInfo != null) {
            return mThemeInfo.getPreviewImageName(index);
        }
        return null;
    }

    /**
     * 获取应用图标的Drawable<br>
     * 1.如果有设置mIcon且其位图可用，则返回mIcon的值<br>
     * 2.如果有图标资源id，则加载该资源<br>
     * 3.否则照片主题从SD卡加载背景图，其他主题从主题包获取图标<br>
     * 
     * @param context
     */
    public Drawable getIcon(Context context) {
        // A null context skips both loading steps, so the result is then the cached drawable or
        // null.
        Drawable d = null;
        if (mIcon != null) {
            d = mIcon.get();
            // Only BitmapDrawable entries are inspected, and a cached drawable of any other type
            // is kept as is. A missing or recycled bitmap discards the cached entry, and the
            // method falls through to loading.
            if (d != null && d instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable)d).getBitmap();
                if (b == null || b.isRecycled()) {
                    d = null;
                }
            }
        }
        // -1 marks no icon resource. An id that does not resolve makes Resources.getDrawable throw
        // NotFoundException rather than return null.
        if (d == null && getmIconResourceId() != -1 && context != null) {
            d = context.getResources().getDrawable(getmIconResourceId());
            // setIcon releases the stale cached drawable first, then caches this one weakly.
            if (d != null) setIcon(d);
        }
        // Reached when there is no usable cache and no resource id, or when the resource load gave
        // null.
        if (d == null && context != null) {
            if (ThemeUtil.isPhotoTheme(getmPackageName())) {
                BitmapConfig bc = new BitmapConfig(context);
                BitmapFactory.Options ops = new BitmapFactory.Options();
                // Requests a subsampled decode with inSampleSize 3, passed into the SD-card load
                // through BitmapConfig, so the icon decodes smaller than the full background
                // image.
                ops.inSampleSize = 3;
                bc.setOptions(ops);
                // If the file cannot be loaded, the bitmap is null and d stays null. Nothing is
                // cached and the method returns null.
                Bitmap bitmap = BitmapUtil.syncLoadBitmapFromSDCard(context, BitmapUtil.BACKGROUND_IMG_URL, bc);
                if (bitmap != null) {
                    Resources resources = context.getResources();
                    d = new BitmapDrawable(resources, bitmap);
                }
            } else {
                d = GlobalThemeUtil.getIcon(context, getmPackageName());
            }
            if (d != null) {
                setIcon(d);
            }
        }
        return d;
    }

    /**
     * @return 预览图的scaleType
     */
    public ImageView.ScaleType getScaleType() {
        return mPreviewScaleType;
    }

    /**
     * 主题的自定义模块配置信息
     */
    public GoWidgetThemeInfo getThemeInfo() {
        return mThemeInfo;
    }

    public ArrayList<CouponBean> getmCoupons() {
        return mCoupons;
    }

    /**
     * 获取主题第一次安装的时间
     */
    public long getmFirstInstallTime() {
        return mFirstInstallTime;
    }

    /**
     * 获取主题上次更新的时间
     */
    public long getmLastUpdateTime() {
        return mLastUpdateTime;
    }

    public int getmMinGoWeatherExVersionCode() {
        return mMinGoWeatherExVersionCode;
    }

    /**
     * 获取预览图的Drawable<br>
     * 1.如果有设置mPreview且其位图可用，则返回mPreview的值<br>
     * 2.否则通过GlobalThemeUtil获取预览图并缓存<br>
     * 
     * @param context
     */
    public Drawable getmPreview(Context context) {
        // context goes to GlobalThemeUtil.getPreview without a null test, together with this bean.
        Drawable d = null;
        if (mPreview != null) {
            d = mPreview.get();
            if (d != null && d instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable)d).getBitmap();
                if (b == null || b.isRecycled()) {
                    d = null;
                }
            }
        }
        if (d == null) {
            d = GlobalThemeUtil.getPreview(context, this);
            // A null preview is not cached, so the next call tries GlobalThemeUtil again.
            if (d != null) setmPreview(d);
        }
        return d;
    }

    /**
     * @return 主题类型
     */
    public int getmThemeType() {
        return mThemeType;
    }

    public int getmUseLimit() {
        return mUseLimit;
    }

    /**
     * @return 使用此主题下的优惠券数量是否大于0（当前优惠券是否可用）
     */
    public boolean isCouponAvailable() {
        // Looks only at the coupon list held on this bean; mIsSupportCoupon is not consulted.
        return mCoupons != null && mCoupons.size() > 0;
    }

    public boolean ismIsApkAward() {
        return mIsApkAward;
    }

    public boolean ismIsInused() {
        return mIsInused;
    }

    /**
     * 是否是付费主题
     */
    public boolean ismIsPaid() {
        return mIsPaid;
    }

    public boolean ismIsSupportAnimation() {
        return mIsSupportAnimation;
    }

    /**
     * 是否支持应用桌面小部件 - type1
     */
    public boolean ismIsSupportAppWidgetType1() {
        return mIsSupportAppWidgetType1;
    }

    /**
     * 是否支持应用桌面小部件 - type2
     */
    public boolean ismIsSupportAppWidgetType2() {
        return mIsSupportAppWidgetType2;
    }

    /**
     * 是否支持应用桌面小部件 - type3
     */
    public boolean ismIsSupportAppWidgetType3() {
        return mIsSupportAppWidgetType3;
    }

    /**
     * 是否支持应用桌面小部件 - type4
     */
    public boolean ismIsSupportAppWidgetType4() {
        return mIsSupportAppWidgetType4;
    }

    /**
     * 是否支持应用桌面小部件 - type5
     */
    public boolean ismIsSupportAppWidgetType5() {
        return mIsSupportAppWidgetType5;
    }

    /**
     * 是否支持应用桌面小部件 - type6
     */
    public boolean ismIsSupportAppWidgetType6() {
        return mIsSupportAppWidgetType6;
    }

    /**
     * 是否支持使用优惠券
     */
    public boolean ismIsSupportCoupon() {
        return mIsSupportCoupon;
    }

    /**
     * 支持Go天气缺省GoWidget样式2
     */
    public boolean ismIsSupportGoWidgetType2Style2() {
        return mIsSupportGoWidgetType2Style2;
    }

    /**
     * 支持Go天气缺省GoWidget样式 type5
     */
    public boolean ismIsSupportGoWidgetType5() {
        return mIsSupportGoWidgetType5;
    }

    /**
     * 支持Go天气缺省GoWidget样式 type6
     */
    public boolean ismIsSupportGoWidgetType6() {
        return mIsSupportGoWidgetType6;
    }

    /**
     * 是否有新版
     */
    public boolean ismIsUpdateAvailable() {
        return mIsUpdateAvailable;
    }

    /**
     * The previous drawable's callback is cleared before the new one is stored, even when the same
     * drawable is passed again. Passing null simply empties the cache.
     */
    public void setIcon(Drawable icon) {
        if (mIcon != null) {
            releaseDrawable(mIcon.get());
            mIcon = null;
        }
        if (icon != null) {
            mIcon = new WeakReference<Drawable>(icon);
        }
    }

    /**
     * @param scaleType
     *            要设置的 预览图的scaleType
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        this.mPreviewScaleType = scaleType;
    }

    /**
     * @param themeInfo
     *            要设置的 主题的自定义模块配置信息
     */
    public void setThemeInfo(GoWidgetThemeInfo themeInfo) {
        this.mThemeInfo = themeInfo;
    }

    public void setmCoupons(ArrayList<CouponBean> coupons) {
        this.mCoupons = coupons;
    }

    /**
     * 设置主题第一次安装的时间
     * 
     * @param mFirstInstallTime
     */
    public void setmFirstInstallTime(long mFirstInstallTime) {
        this.mFirstInstallTime = mFirstInstallTime;
    }

    public void setmIsApkAward(boolean isApkAward) {
        this.mIsApkAward = isApkAward;
    }

    public void setmIsInused(boolean isInused) {
        this.mIsInused = isInused;
    }

    /**
     * 设置是否是付费主题
     * 
     * @param isPaid
     */
    public void setmIsPaid(boolean isPaid) {
        this.mIsPaid = isPaid;
    }

    public void setmIsSupportAnimation(boolean isSupportAnimation) {
        this.mIsSupportAnimation = isSupportAnimation;
    }

    /**
     * 设置是否支持应用桌面小部件 - type1
     * 
     * @param isSupportGoWidgetType1
     */
    public void setmIsSupportAppWidgetType1(boolean isSupportGoWidgetType1) {
        this.mIsSupportAppWidgetType1 = isSupportGoWidgetType1;
    }

    /**
     * 设置是否支持应用桌面小部件 - type2
     * 
     * @param isSupportGoWidgetType2
     */
    public void setmIsSupportAppWidgetType2(boolean isSupportGoWidgetType2) {
        this.mIsSupportAppWidgetType2 = isSupportGoWidgetType2;
    }

    /**
     * 设置是否支持应用桌面小部件 - type3
     * 
     * @param isSupportGoWidgetType3
     */
    public void setmIsSupportAppWidgetType3(boolean isSupportGoWidgetType3) {
        this.mIsSupportAppWidgetType3 = isSupportGoWidgetType3;
    }

    /**
     * 设置是否支持应用桌面小部件 - type4
     * 
     * @param isSupportGoWidgetType4
     */
    public void setmIsSupportAppWidgetType4(boolean isSupportGoWidgetType4) {
        this.mIsSupportAppWidgetType4 = isSupportGoWidgetType4;
    }

    /**
     * 设置是否支持应用桌面小部件 - type5
     * 
     * @param isSupportGoWidgetType5
     */
    public void setmIsSupportAppWidgetType5(boolean isSupportGoWidgetType5) {
        this.mIsSupportAppWidgetType5 = isSupportGoWidgetType5;
    }

    /**
     * 设置是否支持应用桌面小部件 - type6
     * 
     * @param isSupportGoWidgetType6
     */
    public void setmIsSupportAppWidgetType6(boolean isSupportGoWidgetType6) {
        this.mIsSupportAppWidgetType6 = isSupportGoWidgetType6;
    }

    /**
     * 设置是否支持使用优惠券
     * 
     * @param isSupportCoupon
     */
    public void setmIsSupportCoupon(boolean isSupportCoupon) {
        this.mIsSupportCoupon = isSupportCoupon;
    }

    /**
     * 设置是否支持GoWidget type2 - Style2
     * 
     * @param isSupportGoWidgetType2Style2
     *            the mIsSupportGoWidgetType2Style2 to set
     */
    public void setmIsSupportGoWidgetType2Style2(boolean isSupportGoWidgetType2Style2) {
        this.mIsSupportGoWidgetType2Style2 = isSupportGoWidgetType2Style2;
    }

    /**
     * 设置是否支持GoWidget type5
     * 
     * @param isSupportGoWidgetType5
     *            the mIsSupportGoWidgetType5 to set
     */
    public void setmIsSupportGoWidgetType5(boolean isSupportGoWidgetType5) {
        this.mIsSupportGoWidgetType5 = isSupportGoWidgetType5;
    }

    /**
     * 设置是否支持GoWidget type6
     * 
     * @param mIsSupportGoWidgetType6
     *            the mIsSupportGoWidgetType6 to set
     */
    public void setmIsSupportGoWidgetType6(boolean mIsSupportGoWidgetType6) {
        this.mIsSupportGoWidgetType6 = mIsSupportGoWidgetType6;
    }

    /**
     * 设置是否有新版
     * 
     * @param isUpdateAvailable
     */
    public void setmIsUpdateAvailable(boolean isUpdateAvailable) {
        this.mIsUpdateAvailable = isUpdateAvailable;
    }

    /**
     * This value drives LastUpdateTimeComparator, and so the order
     * sortByLastUpdateTimeReverseOrder produces.
     */
    public void setmLastUpdateTime(long mLastUpdateTime) {
        this.mLastUpdateTime = mLastUpdateTime;
    }

    public void setmMinGoWeatherExVersionCode(int mGoWeatherMinVersionCode) {
        this.mMinGoWeatherExVersionCode = mGoWeatherMinVersionCode;
    }

    /**
     * Works like setIcon for the preview cache: the old drawable is detached first, and null
     * leaves no cached preview.
     */
    public void setmPreview(Drawable preview) {
        if (mPreview != null) {
            releaseDrawable(mPreview.get());
            mPreview = null;
        }
        if (preview != null) {
            mPreview = new WeakReference<Drawable>(preview);
        }
    }

    /**
     * @param type
     *            主题类型
     */
    public void setmThemeType(int type) {
        this.mThemeType = type;
    }

    public void setmUseLimit(int mUseLimit) {
        this.mUseLimit = mUseLimit;
    }

}
