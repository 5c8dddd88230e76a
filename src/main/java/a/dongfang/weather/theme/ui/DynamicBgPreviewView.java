/*
 * Holds a ScrollViewGroup of DynamicbgDescriptionView pages, one page per background type added.
 * The selected index is the group's current screen. The inflater and the group are only set in
 * onFinishInflate, so addDynamicBgType and the index methods work only after this view has been
 * inflated from XML.
 */
package a.dongfang.weather.theme.ui;

import a.dongfang.weather.R;
import a.dongfang.weather.ui.ScrollViewGroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * 包含所有动态背景预览的view
 */
public class DynamicBgPreviewView extends LinearLayout {

    public Context mContext = null;
    public LayoutInflater mInflater = null;
    public ScrollViewGroup  mScrollGroup= null;
    public DynamicBgPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }
    
    public void addDynamicBgType(int type, int timeOfDay) {
        // The page is inflated without a parent and is then added to the scroll group.
        // notifyViewsChanged runs after each addition so the group picks up the new page.
        DynamicbgDescriptionView desView = (DynamicbgDescriptionView)mInflater.inflate(R.layout.dynamicbg_description, null);
        desView.initDynamicBgInfo(type, timeOfDay);
        mScrollGroup.addView(desView);
        mScrollGroup.notifyViewsChanged();
    }

    public int getCurSelIdx() {
        return mScrollGroup.getCurScreen();
    }

    public ScrollViewGroup getScrollGroup() {
        return mScrollGroup;
    }
    
    public void setCurSelIdx(int idx) {
        mScrollGroup.setCurScreen(idx);
    }
    
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mInflater = LayoutInflater.from(mContext);
        mScrollGroup = (ScrollViewGroup)findViewById(R.id.scrollgroup);
        mScrollGroup.setTag(false);
    }
    
    public void notifyCurrentBgChanged(int type) {
        
    }
}
