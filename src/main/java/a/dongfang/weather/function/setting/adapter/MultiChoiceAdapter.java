/*
 * Turns each ChoiceItemData in the inherited mData list into a row with a text label and a check
 * box. getView builds a MultiHolder only when the list offers no recycled row. The holder inflates
 * the row, caches its views and is kept in the row's tag, so a reused row skips inflation and view
 * lookups.
 */
package a.dongfang.weather.function.setting.adapter;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.function.setting.bean.ChoiceItemData;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

public class MultiChoiceAdapter extends DialogBaseAdapter {
	
	public LayoutInflater mInflater;
	
	public MultiChoiceAdapter(ArrayList<ChoiceItemData> data) {
		super(data);
		mInflater = LayoutInflater.from(WeatherAppState.getContext());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		MultiHolder holder = null;
		if (convertView == null) {
			holder = new MultiHolder();
			view = holder.mRootView;
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (MultiHolder) view.getTag();
		}
		// Rebinding also runs on reuse, since a recycled row still shows the label and check state
		// of the item it last displayed.
		holder.updateView(position);
		return view;
	}
	
	public class MultiHolder {
		public View mRootView;
		public TextView mContent;
		public CheckBox mCheck;
		public ChoiceItemData mChoiceItemData;
		
		private MultiHolder() {
			mRootView = mInflater.inflate(R.layout.setting_multi_choice_list_item, null);
			mContent = (TextView) mRootView.findViewById(R.id.tv_list_item_text);
			mCheck = (CheckBox) mRootView.findViewById(R.id.cbx_list_item_check);
		}
		
		public void updateView(int position) {
			mChoiceItemData = mData.get(position);
			mContent.setText(mChoiceItemData.getText());
			mCheck.setChecked(mChoiceItemData.isIsCheck());
		}
	}

}
