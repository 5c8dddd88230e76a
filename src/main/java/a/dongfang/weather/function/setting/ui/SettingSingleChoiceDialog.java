/*
 * Shows a single-choice list dialog driven by a SettingDialogInterface presenter, where tapping an
 * item is the commit: the OK button is hidden and cancel only dismisses. As in the multi-choice
 * dialog, mListView and mTitle are set only in getCustomView, so initData relies on the base
 * dialog having called it before the constructor body continues.
 */
package a.dongfang.weather.function.setting.ui;

import a.dongfang.weather.R;
import a.dongfang.weather.function.setting.adapter.SingleChoiceAdapter;
import a.dongfang.weather.ui.godialog.GoDialogStyle8;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 设置单选dialog
 *
 */
public class SettingSingleChoiceDialog extends GoDialogStyle8 implements AdapterView.OnItemClickListener,
        View.OnClickListener {

    public SettingDialogInterface mContentPresenter;
    public ListView mListView;
    public SingleChoiceAdapter mAdapter;
    public TextView mTitle;
    public View mBaseView;

    public SettingSingleChoiceDialog(Activity activity, SettingDialogInterface contentPresenter) {
        super(activity);
        mContentPresenter = contentPresenter;
        initData();
    }

    private void initData() {
        mAdapter = new SingleChoiceAdapter(mContentPresenter.getData());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mContentPresenter.setListViewVisibleItem(mListView);
        mTitle.setText(mContentPresenter.getDialogTitle());
        setCancelButtonClickListener(this);
        // With OK hidden, onClick is reached only from the cancel button, so it never commits.
        setOkButtonVisible(false);
    }

    private void initView() {
        mListView = (ListView) mBaseView.findViewById(R.id.lv_single_choice);
        mTitle = (TextView) mBaseView.findViewById(R.id.tv_single_dialog_title);
    }

    @Override
    public View getCustomView() {
        mBaseView = getLayout();
        initView();
        return mBaseView;
    }

    public View getLayout() {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.setting_single_choice_dialog_layout, null);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Order matters: the presenter records the new position first, the adapter redraws so the
        // new choice shows, then the presenter is told to commit before the dialog closes.
        mContentPresenter.updateData(position);
        mAdapter.notifyDataSetChanged();
        mContentPresenter.onDialogOkDismiss();
        dismiss();
    }
}
