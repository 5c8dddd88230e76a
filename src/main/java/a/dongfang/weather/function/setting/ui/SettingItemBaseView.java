/*
 * A settings row built on RelativeLayout. It reads its icon, title, summary, content and arrow
 * settings from the SettingItemView styleable attributes, inflates setting_item_base_view into
 * itself and applies them once in the constructor. Afterwards the row changes only through
 * setContentText, setArrowBackground and setOpenFragment. Each lifecycle call is forwarded to the
 * handle given to setSettingHandle and does nothing when none is set. A handle such as
 * SettingAbsHandle reads mOpenFragment through getOpenFragment to decide where a click leads.
 */
package a.dongfang.weather.function.setting.ui;

import app.common.util.display.ScreenSize;

import a.dongfang.weather.R;
import a.dongfang.weather.function.setting.proxy.ISettingHandle;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * SettingItem：BaseView--设置Item包括
 * 1- 图标(icon);
 * 2- 内容显示区域
 *      1. 标题(title)(TextView)
 *      2. 副标题(summaryTitle)(TextView)
 *      3. 显示内容(content)(TextView)
 * 3- 右侧箭头ImageView
 */
public class SettingItemBaseView extends RelativeLayout implements ISettingHandle{

    /**
     * The row implements ISettingHandle only to pass calls through; the actual behavior lives in
     * this handle.
     */
    public ISettingHandle mSettingHandle;

    public ImageView mIcon;

    public TextView mTitle;
    public TextView mSummaryTitle;

    public ImageView mArrow;

    public TextView mContent;

    /**
     * inflate with a non-null root attaches the layout and returns that root, so this is the row
     * itself, and the background selector covers the whole row.
     */
    public View mBaseView;    //整个SettingItemView

    public Class<?> mOpenFragment;//打开fragment

    public SettingItemBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //获取xml的配置文件
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        //icon属性
        Drawable icon = typedArray.getDrawable(R.styleable.SettingItemView_sivIcon);
        // When an attribute is absent, the icon shows if a drawable is given, the summary and
        // content are hidden, and the arrow shows.
        boolean isIconShow = typedArray.getBoolean(R.styleable.SettingItemView_sivIconVisibility, true);
        //title属性
        CharSequence title = typedArray.getText(R.styleable.SettingItemView_sivTitle);
        int titleColor = typedArray.getColor(R.styleable.SettingItemView_sivTitleColor, getResources().getColor(R.color.setting_item_text_color));
        // Sizes are read in pixels, with defaults converted from dp (15 for title and content, 11
        // for summary). They are later turned back into sp because TextView.setTextSize(float)
        // takes sp.
        float titleSize = typedArray.getDimension(R.styleable.SettingItemView_sivTitleSize, ScreenSize.dpToPx(15));
        //summary Title 属性
        CharSequence summaryTitle = typedArray.getText(R.styleable.SettingItemView_sivSummaryTitle);
        int summaryTitleColor = typedArray.getColor(R.styleable.SettingItemView_sivSummaryTitleColor, context.getResources().getColor(R.color.setting_item_summary_text_color));
        float summaryTitleSize = typedArray.getDimension(R.styleable.SettingItemView_sivSummaryTitleSize, ScreenSize.dpToPx(11));
        boolean isSummaryTitleShow = typedArray.getBoolean(R.styleable.SettingItemView_sivSummaryTitleVisibility, false);

        //content属性
        CharSequence content = typedArray.getText(R.styleable.SettingItemView_sivContent);
        int contentColor = typedArray.getColor(R.styleable.SettingItemView_sivContentColor, context.getResources().getColor(R.color.setting_item_text_color));
        float contentSize = typedArray.getDimension(R.styleable.SettingItemView_sivContentSize, ScreenSize.dpToPx(15));
        boolean isContentShow = typedArray.getBoolean(R.styleable.SettingItemView_sivContentVisibility, false);

        //arrow显示属性
        boolean isArrowShow = typedArray.getBoolean(R.styleable.SettingItemView_sivArrowVisibility, true);

        //获取高度属性
        int height = (int) typedArray.getDimension(R.styleable.SettingItemView_sivItemHeight, -1);
        //释放资源空间
        typedArray.recycle();
        //加载xml布局
        mBaseView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.setting_item_base_view, this);
        //设置背景选择器
        mBaseView.setBackgroundResource(R.drawable.setting_list_bg_selector);
        //设置最外层布局高度
        View layout = mBaseView.findViewById(R.id.rl_root_layout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        // -1 marks an unset height, which keeps the height defined in setting_item_base_view.
        if (height != -1) {
            layoutParams.height = height;
            layout.setLayoutParams(layoutParams);
        }

        //配置icon图标
        mIcon = ((ImageView) layout.findViewById(R.id.img_setting_icon));
        // Without a drawable the icon is hidden, whatever the visibility attribute says.
        if (icon != null) {
            mIcon.setImageDrawable(icon);
            if (isIconShow) {
                mIcon.setVisibility(VISIBLE);
            } else {
                mIcon.setVisibility(GONE);
            }
        } else {
            mIcon.setVisibility(GONE);
        }

        //配置标题
        mTitle = ((TextView) layout.findViewById(R.id.tv_setting_title));
        mTitle.setTextColor(titleColor);
        // A missing title leaves the TextView's existing text in place; the same applies to the
        // summary and content below.
        if (title != null) {
            this.mTitle.setText(title);
        }
        //像素转换为sp
        mTitle.setTextSize(ScreenSize.pxToSp(titleSize));

        mSummaryTitle = ((TextView) layout.findViewById(R.id.tv_setting_summary_title));
        mSummaryTitle.setTextColor(summaryTitleColor);
        if (summaryTitle != null) {
            this.mSummaryTitle.setText(summaryTitle);
        }
        mSummaryTitle.setTextSize(ScreenSize.pxToSp(summaryTitleSize));
        if (isSummaryTitleShow) {
            mSummaryTitle.setVisibility(VISIBLE);
        } else {
            mSummaryTitle.setVisibility(GONE);
        }
        //配置显示内容区域
        mContent = ((TextView) layout.findViewById(R.id.tv_setting_content));
        mContent.setTextColor(contentColor);
        if (content != null) {
            this.mContent.setText(content);
        }
        mContent.setTextSize(ScreenSize.pxToSp(contentSize));
        if (isContentShow) {
            this.mContent.setVisibility(VISIBLE);
        } else {
            mContent.setVisibility(GONE);
        }

        //配置右侧arrow图标
        mArrow = ((ImageView) layout.findViewById(R.id.img_setting_arrow));
        if (isArrowShow) {
            mArrow.setVisibility(VISIBLE);
        }else {
            mArrow.setVisibility(GONE);
        }
    }

    /**
     * Null unless setOpenFragment was called. SettingAbsHandle.handleItemBaseView treats null as
     * no navigation.
     */
    public Class<?> getOpenFragment() {
        return this.mOpenFragment;
    }

    /**
     * 处理点击事件
     */
    public void handleClick() {
        // Each forwarding method acts only when a handle is set, so a row without one ignores the
        // call.
        if (this.mSettingHandle != null){
            this.mSettingHandle.handleClick();
        }
    }

    public void handleConfigurationChanged(Configuration newConfig){
        if (this.mSettingHandle != null){
            this.mSettingHandle.handleConfigurationChanged(newConfig);
        }
    }
    /**
     * 页面销毁时需要处理的事件
     */
    public void handleDestroy() {
        // The handle is destroyed and then dropped, so a second destroy or any later forwarded
        // call does nothing until a new handle is set.
        if (this.mSettingHandle != null) {
            this.mSettingHandle.handleDestroy();
            this.mSettingHandle = null;
        }
    }

    /**
     * 页面数据需要预先加载处理的事件
     */
    public void handleLoadData() {
        if (this.mSettingHandle != null){
            this.mSettingHandle.handleLoadData();
        }
    }

    /**
     * 页面暂停/不可见时需要处理的事件
     */
    public void handlePause() {
        if (this.mSettingHandle != null){
            this.mSettingHandle.handlePause();
        }
    }
    /*** 更新当前箭头显示样式 */
    public void setArrowBackground(int resId) {
        // Resolves the resource and defers to the Drawable overload, which also controls the
        // arrow's visibility.
        setArrowBackground(getResources().getDrawable(resId));
    }
    /**
     * 更新右侧显示内容TextView
     * @param content
     */
    public void setContentText(CharSequence content) {
        // A null text is ignored rather than clearing the content. This call does not make the
        // content visible if the attributes hid it.
        if(mContent == null || content == null){
            return;
        }else {
            this.mContent.setText(content);
        }
    }

    /***
     * 设置Item点击页面切换
     * @param fragment
     */
    public void setOpenFragment(Class<?> fragment) {
        this.mOpenFragment = fragment;
    }


    
    /**
     * 设置处理器[SettingAbsHandle]
     */
    public void setSettingHandle(ISettingHandle handle) {
        // Replaces any earlier handle without calling its handleDestroy.
        this.mSettingHandle = handle;
    }

    public void setArrowBackground(Drawable drawable) {
        // A null drawable hides the arrow; a non-null one is shown even if the attributes hid it.
        if (drawable != null) {
            this.mArrow.setImageDrawable(drawable);
            mArrow.setVisibility(View.VISIBLE);
        } else {
            mArrow.setVisibility(View.GONE);
        }
    }
}
