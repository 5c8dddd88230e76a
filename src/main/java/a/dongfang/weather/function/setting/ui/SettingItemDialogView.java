/*
 * Builds a settings row whose choices come from XML. The constructor reads a title, an optional
 * text array and an optional int array (both given as resource ids) and an initial int from the
 * SettingItemView styleable. It passes them to a SettingDialogPresenter created with that initial
 * value, which getViewContentPresenter exposes and handleDestroy drops.
 */
package a.dongfang.weather.function.setting.ui;

import a.dongfang.weather.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * 设置弹出框类型的Item
 *
 */
public class SettingItemDialogView extends SettingItemBaseView {

    public SettingDialogPresenter mViewContent;

    public SettingItemDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);

        String dialogTitle = typedArray.getString(5);
        CharSequence[] data = null;
        int[] threshold = null;
        int resId = typedArray.getResourceId(14, 0);
        // A resource id of 0 means the attribute is absent, so data, like threshold below, stays
        // null and is passed on as null.
        if (resId != 0) {
            data = getResources().getTextArray(resId);
        }
        int thresholdResId = typedArray.getResourceId(15, 0);
        if (thresholdResId != 0) {
            threshold = getResources().getIntArray(thresholdResId);
        }
        int currentValue = typedArray.getInt(6, 0);

        typedArray.recycle();

        mViewContent = new SettingDialogPresenter(currentValue);
        mViewContent.setDialogTitle(dialogTitle);
        mViewContent.setData(data, threshold);
    }

    /**
     * 获取ViewContentPresenter
     */
    public SettingDialogPresenter getViewContentPresenter() {
        return mViewContent;
    }


    @Override
    public void handleDestroy() {
        super.handleDestroy();
        if (mViewContent != null) {
            mViewContent = null;
        }
    }
}
