/*
 * Turns each ChoiceItemData in the inherited mData list into a row with a text label and a radio
 * button. The row's views are cached in a SingleHolder kept in the row's tag, so recycled rows
 * skip inflation and lookups. Each radio's state comes only from its own item's flag, and the
 * adapter never clears other items, so whether just one row shows as checked depends on the flags
 * the items hold.
 */
package a.dongfang.weather.function.setting.adapter;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.function.setting.bean.ChoiceItemData;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

public class SingleChoiceAdapter extends DialogBaseAdapter {
	
	public LayoutInflater mInflater;
	
	public SingleChoiceAdapter(ArrayList<ChoiceItemData> data) {
		super(data);
		mInflater = LayoutInflater.from(WeatherAppState.getContext());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		SingleHolder holder = null;
		if (convertView == null) {
			holder = new SingleHolder();
			view = holder.mRootView;
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (SingleHolder) view.getTag();
		}
		holder.updateView(position);
		return view;
	}
	
	public class SingleHolder {
		public View mRootView;
		public TextView mContent;
		public RadioButton mCheck;
		public ChoiceItemData mChoiceItemData;
		
		private SingleHolder() {
			mRootView = mInflater.inflate(R.layout.setting_single_choice_list_item, null);
			mContent = (TextView) mRootView.findViewById(R.id.tv_list_item_text);
			mCheck = (RadioButton) mRootView.findViewById(R.id.rb_list_item_check);
		}
		
		/**
		 * Overwrites both views from the item at this position, so a reused row never keeps a
		 * previous item's text or state.
		 */
		private void updateView(int position) {
			mChoiceItemData = mData.get(position);
			mContent.setText(mChoiceItemData.getText());
			mCheck.setChecked(mChoiceItemData.isIsCheck());
		}
	}

}
