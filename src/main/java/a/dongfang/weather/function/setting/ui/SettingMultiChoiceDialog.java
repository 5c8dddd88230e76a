/*
 * Shows a multi-choice list dialog driven by a SettingDialogInterface presenter. The presenter
 * supplies the title and items and records each tap through updateData; it is told to commit
 * through onDialogOkDismiss only when OK is pressed. mListView and mTitle are assigned only in
 * getCustomView, so initData, called from the constructor after super, depends on the base dialog
 * having already requested the custom view.
 */
package a.dongfang.weather.function.setting.ui;

import a.dongfang.weather.R;
import a.dongfang.weather.function.setting.adapter.MultiChoiceAdapter;
import a.dongfang.weather.ui.godialog.GoDialogStyle8;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 设置多选dialog
 *
 */
public class SettingMultiChoiceDialog extends GoDialogStyle8 implements AdapterView.OnItemClickListener, View.OnClickListener {

    public SettingDialogInterface mContentPresenter;
    public ListView mListView;
    public MultiChoiceAdapter mAdapter;
    public TextView mTitle;
    public View mBaseView;

    public SettingMultiChoiceDialog(Activity activity, SettingDialogInterface contentPresenter) {
        super(activity);
        mContentPresenter = contentPresenter;
        initData();
    }

    private void initData() {
        mTitle.setText(mContentPresenter.getDialogTitle());
        mAdapter = new MultiChoiceAdapter(mContentPresenter.getData());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mContentPresenter.setListViewVisibleItem(mListView);
        setOkButtonClickListener(this);
        setCancelButtonClickListener(this);
    }

    private void initView() {
        mListView = (ListView) mBaseView.findViewById(R.id.lv_multi_choice);
        mTitle = (TextView) mBaseView.findViewById(R.id.tv_multi_dialog_title);
    }

    @Override
    public View getCustomView() {
        mBaseView = getLayout();
        initView();
        return mBaseView;
    }

    public View getLayout() {
        LayoutInflater inflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.setting_multi_choice_dialog_layout, null);
    }


    @Override
    public void onClick(View v) {
        // OK and cancel share this listener; both dismiss, but only OK asks the presenter to
        // commit the selections.
        if (v.getId() == R.id.dialog_ok_button) {
            mContentPresenter.onDialogOkDismiss();
        }
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mContentPresenter.updateData(position);
        // Only the tapped row is redrawn, through the holder stored as the row's tag, instead of
        // notifying the whole adapter; the cast assumes every row carries a MultiHolder tag.
        MultiChoiceAdapter.MultiHolder holder = (MultiChoiceAdapter.MultiHolder) view.getTag();
        holder.updateView(position);
    }
}
