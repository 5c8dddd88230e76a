/*
 * A settings row with a checkbox on the right, built like SettingItemBaseView. The constructor
 * reads the same SettingItemView attributes, inflates setting_item_check_layout into this view and
 * applies them once. Its lifecycle methods forward to the handle given to setSettingHandle and do
 * nothing without one. The checked state lives only in the CheckBox: toggle flips it,
 * SettingAbsHandle.handleItemCheckView calls toggle on a click, and getCheckView gives handles
 * access to this row.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * SettingCheckView样式的item，适用于配置复选框被选择or消除选择的配置
 * 1- 图标(icon);
 * 2- 内容显示区域
 *      1. 标题(title)(TextView)
 *      2. 副标题(summaryTitle)(TextView)
 *      3. 显示内容(content)(TextView)
 * 3- 右侧CheckBox
 */
public class SettingItemCheckView extends RelativeLayout implements ISettingHandle{

    /**
     * Receives each lifecycle call this row gets; null means the calls are ignored.
     */
    public ISettingHandle mSettingHandle;

    public ImageView mIcon;
    public TextView mTitle;
    public TextView mSummaryTitle;
    public CheckBox mCheckBox;
    public TextView mContent;
    /**
     * Refers to this row itself, since inflate with a non-null root returns that root.
     */
    public View mBaseView;    //整个SettingItemView

    public SettingItemCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //获取xml的配置文件
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        //icon属性
        Drawable icon = typedArray.getDrawable(R.styleable.SettingItemView_sivIcon);
        // The defaults differ from the base row: the icon is hidden unless sivIconVisibility is
        // true, and the summary shows unless turned off. Content stays hidden by default, and
        // there is no arrow attribute here.
        boolean isIconShow = typedArray.getBoolean(R.styleable.SettingItemView_sivIconVisibility, false);

        //title属性
        CharSequence title = typedArray.getText(R.styleable.SettingItemView_sivTitle);
        int titleColor = typedArray.getColor(R.styleable.SettingItemView_sivTitleColor, getResources().getColor(R.color.setting_item_text_color));
        float titleSize = typedArray.getDimension(R.styleable.SettingItemView_sivTitleSize, ScreenSize.dpToPx(15));

        //summary Title 属性
        CharSequence summaryTitle = typedArray.getText(R.styleable.SettingItemView_sivSummaryTitle);
        int summaryTitleColor = typedArray.getColor(R.styleable.SettingItemView_sivSummaryTitleColor, context.getResources().getColor(R.color.setting_item_summary_text_color));
        float summaryTitleSize = typedArray.getDimension(R.styleable.SettingItemView_sivSummaryTitleSize, ScreenSize.dpToPx(11));
        boolean isSummaryTitleShow = typedArray.getBoolean(R.styleable.SettingItemView_sivSummaryTitleVisibility, true);

        //content属性
        CharSequence content = typedArray.getText(R.styleable.SettingItemView_sivContent);
        int contentColor = typedArray.getColor(R.styleable.SettingItemView_sivContentColor, context.getResources().getColor(R.color.setting_item_text_color));
        float contentSize = typedArray.getDimension(R.styleable.SettingItemView_sivContentSize, ScreenSize.dpToPx(15));
        boolean isContentShow = typedArray.getBoolean(R.styleable.SettingItemView_sivContentVisibility, false);
        //获取高度属性
        int height = (int) typedArray.getDimension(R.styleable.SettingItemView_sivItemHeight, -1);
        //释放资源空间
        typedArray.recycle();
        //加载xml布局
        mBaseView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.setting_item_check_layout, this);



        //初始化xml布局显示数据
        //设置背景选择器
        mBaseView.setBackgroundResource(R.drawable.setting_list_bg_selector);
        //设置最外层布局高度
        View layout = mBaseView.findViewById(R.id.rl_root_layout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        // -1 marks an unset height; a set height is written into the root layout's existing params
        // object.
        if (height != -1) {
            layoutParams.height = height;
        }
        //配置icon图标
        mIcon = layout.findViewById(R.id.img_setting_icon);
        // Without a drawable the icon is hidden, whatever the visibility attribute says.
        if (icon != null) {
            // The drawable is applied as the ImageView's background rather than its image, so it
            // stretches to the view's bounds.
            mIcon.setBackground(icon);
            if (isIconShow) {
                mIcon.setVisibility(VISIBLE);
            } else {
                mIcon.setVisibility(GONE);
            }
        } else {
            mIcon.setVisibility(GONE);
        }

        //配置标题
        mTitle = layout.findViewById(R.id.tv_setting_title);
        mTitle.setTextColor(titleColor);
        if (title != null) {
            this.mTitle.setText(title);
        }
        //像素转换为sp
        mTitle.setTextSize(ScreenSize.pxToSp(titleSize));

        mSummaryTitle = layout.findViewById(R.id.tv_setting_summary_title);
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
        mContent = layout.findViewById(R.id.tv_setting_content);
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

        //配置右侧操作Check框
        mCheckBox = layout.findViewById(R.id.cbx_icon);
    }





    /**
     * Returns the box found in setting_item_check_layout, whose state is the row's only checked
     * state.
     */
    public CheckBox getCheckBox() {
        return mCheckBox;
    }

    /**
     * 处理点击事件
     */
    public void handleClick() {
        // Forwards only when a handle is set; the click itself does not toggle the box, which is
        // left to the handle.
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
        // The handle is destroyed and dropped, so later forwarded calls do nothing until
        // setSettingHandle is called again.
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




    /**
     * 设置处理器[SettingAbsHandle]
     */
    public void setSettingHandle(ISettingHandle handle) {
        // Replaces any earlier handle without destroying it.
        this.mSettingHandle = handle;
    }


    /**
     * Flips the box's state. Since the state always changes, setChecked notifies any
     * OnCheckedChangeListener set on the box.
     */
    public void toggle(){
        getCheckBox().setChecked(!getCheckBox().isChecked());
    }
}
