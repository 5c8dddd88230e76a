/*
 * Handles the shared click and dialog behavior for setting rows. A concrete handle is built with
 * the hosting fragment and one row view, and its click logic calls the helper that matches that
 * view's type. For a plain row it switches to the row's configured fragment, and for a check row
 * it flips the checkbox. For a dialog row it builds a dialog from the view's presenter and
 * registers itself as the single-choice listener, so onFinishChoice later writes the chosen text
 * back into the same view. The lifecycle methods are empty defaults except handleDestroy, which
 * drops every reference.
 */
package a.dongfang.weather.function.setting.proxy;

import a.dongfang.weather.function.setting.bean.ChoiceItemData;
import a.dongfang.weather.function.setting.module.WeatherSettingController;
import a.dongfang.weather.function.setting.ui.SettingDialogInterface;
import a.dongfang.weather.function.setting.ui.SettingItemBaseView;
import a.dongfang.weather.function.setting.ui.SettingItemCheckView;
import a.dongfang.weather.function.setting.ui.SettingItemDialogView;
import a.dongfang.weather.ui.BaseFragment;
import a.dongfang.weather.ui.godialog.GoDialogStyle8;

import android.app.Dialog;
import android.content.res.Configuration;
import android.view.View;

/**
 * 设置模块提供有多种Item类型，并对应设置实现对应的处理接口
 * 本类主要实Item处理的通用逻辑
 */
public abstract class SettingAbsHandle implements ISettingHandle, SettingDialogInterface.OnSingleDialogItemSelectedListener {


    //当前有Fragment,主要是弹出Dialog需要使用 --设置模块
    public BaseFragment mBaseFragment;

    //当前View
    public View mBaseView;

    //Dialog 弹出对当前View就行回调操作
    public GoDialogStyle8 mBaseDialog;

    //WeatherSettingController 工具类
    public WeatherSettingController mController;

    /**
     * The controller comes from its shared singleton, so every handle works against the same
     * instance.
     */
    public SettingAbsHandle(BaseFragment fragment, View view) {
        this.mBaseFragment = fragment;
        this.mBaseView = view;
        this.mController = WeatherSettingController.getInstance();
    }

    @Override
    public void handleClick() {
    }

    @Override
    public void handleLoadData() {
    }

    @Override
    public void handleConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void handlePause() {
    }

    /**
     * Clearing the fragment, view, dialog and controller lets them be released after the page goes
     * away. Afterwards the helpers that check mBaseView return early or return null.
     */
    @Override
    public void handleDestroy() {
        this.mBaseDialog = null;
        this.mBaseView = null;
        this.mBaseFragment = null;
        this.mController = null;
    }


    /**
     *  handleItemBaseView -处理SettingItemBaseView类型
     **/
    public void handleItemBaseView(){
        if(mBaseView == null){
            return;
        }
        Object view = null;
        if(mBaseView instanceof SettingItemBaseView){
            view = (SettingItemBaseView)mBaseView;
        }
        // Nothing happens when the view is not a SettingItemBaseView or has no fragment class set
        // through setOpenFragment. Otherwise the fragment switches to that class, passing true as
        // the second argument.
        if(view != null && ((SettingItemBaseView)view).getOpenFragment() != null){
            //跳转到下一页面
            mBaseFragment.switchFragment(((SettingItemBaseView)view).getOpenFragment(),true);
        }
    }

    /**
     * handleItemCheckView--处理SettingItemCheckView类型
     * **/
    public void handleItemCheckView(){
        if(mBaseView == null){
            return;
        }
        Object view = null;
        if(mBaseView instanceof SettingItemCheckView){
            view = (SettingItemCheckView)mBaseView;
        }
        //切换当前View的勾选状态
        ((SettingItemCheckView) view).toggle();
    }

    /***
     * handleItemDialogView--处理SettingItemDialogView类型
     * ***/
    public void handleItemDialogView(){
        if(mBaseView == null){
            return;
        }
        Object view = null;
        if(mBaseView instanceof SettingItemDialogView){
            view = (SettingItemDialogView)mBaseView;
        }
        //设置弹出显示Dialog--也就是SettingSingleChoiceDialog，SettingMultiChoiceDialog类
        if(view != null) {
            Dialog dialog = mBaseDialog;
            // A new dialog is created only when none exists or the previous one is no longer
            // showing, so a repeated tap while it is open does not stack a second dialog. This
            // handle is registered as the presenter's single listener first, so the presenter's
            // onDialogOkDismiss calls back into onFinishChoice here.
            if (dialog == null || !dialog.isShowing()){
                //设置回调监听器
                ((SettingItemDialogView) view).getViewContentPresenter().setSingleListener(this);
                //获取dialog
                mBaseDialog = ((SettingItemDialogView) view).getViewContentPresenter().getDialog(mBaseFragment.getActivity());
                //显示弹出框
                mBaseDialog.show();
            }
        }
    }

    /**
     * 获取显示SettingItemCheckView实例
     * **/
    public SettingItemCheckView getCheckView(){
        // Returns null both after the handle is destroyed and when the view is of another type, so
        // callers must check the result.
        if(mBaseView == null){
            return null;
        }
        Object view = null;
        if(mBaseView instanceof SettingItemCheckView){
            view = (SettingItemCheckView) mBaseView;
        }
        return (SettingItemCheckView)view;
    }

    /**
     * 获取显示SettingItemDialogView实例
     * **/
    public SettingItemDialogView getDialogView(){
        // Same rule as getCheckView: null after destroy or for any other view type.
        if(mBaseView == null){
            return null;
        }
        Object view = null;
        if(mBaseView instanceof SettingItemDialogView){
            view = (SettingItemDialogView) mBaseView;
        }
        return (SettingItemDialogView)view;
    }

    /**
     * 获取显示SettingItemBaseView实例
     * **/
    public SettingItemBaseView getItemBaseView(){
        // A dialog row also passes this check, because SettingItemDialogView is assignable to
        // SettingItemBaseView, as onFinishChoice shows.
        if(mBaseView == null){
            return null;
        }
        Object view = null;
        if(mBaseView instanceof SettingItemBaseView){
            view = (SettingItemBaseView) mBaseView;
        }
        return (SettingItemBaseView)view;
    }

    /**
     * Reached through the presenter's onDialogOkDismiss when a single-choice dialog has a
     * selection. The chosen item's text becomes the row's content text, and nothing changes if the
     * view is not a dialog row.
     */
    @Override
    public void onFinishChoice(ChoiceItemData data) {
        SettingItemBaseView baseView = getDialogView();
        if(baseView != null){
            //设置显示内容
            baseView.setContentText(data.getText());
        }
    }
}
