/*
 * Runs a feedback form in which the user picks a city from a dropdown of saved locations, types a
 * description, and taps send. Taps are routed through onClick. The dropdown's open state lives in
 * the list view's tag, and showing or dismissing it swaps the arrow icon and registers or
 * unregisters the list with the scroll view. Picking a row writes the city text and then mCityId.
 * A text watcher clears mCityId whenever the city field is edited. Send validates both fields and
 * checks the network, with warning toasts throttled through mTastShowTime, then builds the JSON
 * payload.
 */
package a.dongfang.weather.function.feedback.ui;

import common.base.util.device.NetworkUtils;

import a.dongfang.weather.R;
import a.dongfang.weather.function.feedback.bean.FeedbackBean;
import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.ui.BaseFragment;
import a.dongfang.weather.ui.PopupView;
import a.dongfang.weather.ui.ScrollViewEx;
import a.dongfang.weather.ui.VerticalStretchLayout;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Minimum gap in milliseconds between two warning toasts. For example, a toast at 0 ms blocks
     * the next one until after 2000 ms, so a second tap at 1500 ms shows nothing and one at 2100
     * ms shows it.
     */
    public static final int TOAST_TIME = 2000;
    public TextView mTitle = null;
    public View mBack = null;
    public ScrollViewEx mContentScrollView = null;
    public PopupView mProblemTypePopupWindow = null;
    public PopupView mCityListPopupWindow = null;
    public EditText mCity = null;
    public ListView mCityDropdownList = null;
    /**
     * Key of the chosen location. It is empty until a dropdown row is picked and is reset to empty
     * by any edit of the city text.
     */
    public String mCityId = "";
    public EditText mContent = null;
    public Button mSend = null;
    public LocationsListAdapter mLocationsListAdapter;
    public LayoutInflater mLayoutInflater;
    public ImageView mChooseCityDownUp;
    public TextView mCityRequired;
    public TextView mContentRequired;
    /**
     * Time of the last warning toast, shared by onClick, checkFeedback and onCreateView so that
     * all warnings are throttled together.
     */
    public long mTastShowTime = 0L;
    public boolean mClickSend = false;
    public VerticalStretchLayout mCityVerticalStretchLayout;

    @Override
    public int getContainerViewId() {
        return R.id.main_layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The inflater is kept for ViewHolder, so dropdown rows can only be built after this runs.
        mLayoutInflater = getActivity().getLayoutInflater();
    }

    @Override
    public boolean needCacheInMemory() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Always returns false, so the back key is not consumed here after any popups are
        // dismissed.
        return handleBack();
    }

    @Override
    public void onClick(View view) {
        // Because handleBack returns false, the title back button always falls through to the
        // activity's own back handling.
        if (view.equals(mBack)) {
            if (!handleBack()) {
                mActivity.onBackPressed();
            }
        } else if (view.equals(mCity) || view.equals(mChooseCityDownUp)) {
            // The tag is null before the list has ever been shown, which counts as closed, so the
            // first tap opens it.
            Boolean tag = (Boolean) mCityDropdownList.getTag();
                if (tag != null && tag) {
                    dismissCityDropdownList();
                } else {
                    showCityList();
                }
        } else if (view.equals(mSend)) {
            // Closes an open dropdown before reading the fields, so the toasts and the keyboard
            // state apply to the form itself.
            dismissDropdownList();
            FeedbackBean feedbackBean = new FeedbackBean();
            feedbackBean.setCity(mCity.getText().toString());
            feedbackBean.setContent(mContent.getText().toString());
            feedbackBean.setCityId(mCityId);
            if (!checkFeedback(feedbackBean)) {
                return;
            }
            // The network check runs only after validation, so a missing city or description is
            // reported before connectivity is.
            if (!NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
                if (System.currentTimeMillis() - mTastShowTime > TOAST_TIME) {
                    hideKeyboard();
                    Toast.makeText(getActivity(), getText(R.string.check_network), Toast.LENGTH_LONG).show();
                    mTastShowTime = System.currentTimeMillis();
                }
                return;
            }
            startSendFeedback(feedbackBean);

        }
    }

    /**
     * Checks the city before the content and stops at the first empty field. When a toast is
     * throttled, it still returns false, so send silently does nothing.
     */
    private boolean checkFeedback(FeedbackBean feedbackBean) {
        if (TextUtils.isEmpty(feedbackBean.getCity())) {
            if (System.currentTimeMillis() - mTastShowTime > TOAST_TIME) {
                hideKeyboard();
                Toast.makeText(getActivity(), getText(R.string.no_city), Toast.LENGTH_LONG).show();
                mTastShowTime = System.currentTimeMillis();
            }
            return false;
        }
        if (TextUtils.isEmpty(feedbackBean.getContent())) {
            if (System.currentTimeMillis() - mTastShowTime > TOAST_TIME) {
                hideKeyboard();
                Toast.makeText(getActivity(), getText(R.string.no_content), Toast.LENGTH_LONG).show();
                mTastShowTime = System.currentTimeMillis();
            }
            return false;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View v = layoutInflater.inflate(R.layout.fragment_feedback,
                viewGroup, false);
        mTitle = (TextView) v.findViewById(R.id.title_text);
        mTitle.setText(R.string.feedback);
        mBack = v.findViewById(R.id.title_back);
        mContentScrollView = (ScrollViewEx) v.findViewById(R.id.content_scroll_view);
        mCity = (EditText) v.findViewById(R.id.city);
        mCityDropdownList = (ListView) v.findViewById(R.id.city_dropdown_list);
        mCityVerticalStretchLayout = (VerticalStretchLayout) v.findViewById(R.id.city_vertical_stretch_layout);
        mContent = (EditText) v.findViewById(R.id.description);
        mSend = (Button) v.findViewById(R.id.send);
        mChooseCityDownUp = (ImageView) v.findViewById(R.id.up_down_choose_city);
        mCityRequired = (TextView) v.findViewById(R.id.city_required);
        mContentRequired = (TextView) v.findViewById(R.id.description_required);
        // INVISIBLE rather than GONE keeps the space for the required markers in the layout.
        mCityRequired.setVisibility(View.INVISIBLE);
        mContentRequired.setVisibility(View.INVISIBLE);
        mBack.setOnClickListener(this);
        mSend.setOnClickListener(this);
        mCity.setOnClickListener(this);
        mChooseCityDownUp.setOnClickListener(this);
        mCity.clearFocus();
        mCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, including a typed name that matches a saved city, drops the id. A city
                // is only sent with an id when it was picked from the list.
                mCityId = "";
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        mContent.clearFocus();
        mContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        mContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the description closes the dropdown first.
                if (v.equals(mContent)) {
                    dismissDropdownList();
                    if (event.getAction()== MotionEvent.ACTION_UP) {
                        // On release, the outer scroll view may intercept again and focus is
                        // dropped. While the description is focused, interception is blocked so
                        // that the drag scrolls the text inside the field.
                        mContentScrollView.requestDisallowInterceptTouchEvent(false);
                        mContent.clearFocus();
                    } else if (mContent.isFocused()) {
                        mContentScrollView.requestDisallowInterceptTouchEvent(true);
                    }
                }
                // Returning false leaves the event to the view's normal handling, so scrolling and
                // cursor placement still work.
                return false;
            }
        });
        mContentScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.equals(mContentScrollView)) {
                    dismissDropdownList();
                    // Only a drag hides the keyboard, so a plain tap on the scroll area does not.
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        hideKeyboard();
                        mContent.clearFocus();
                    }
                }
                return false;
            }
        });
        if (!NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
            Toast.makeText(getActivity(), getText(R.string.check_network), Toast.LENGTH_SHORT).show();
            // Setting the time here also throttles a send-time network toast that follows within
            // two seconds of opening.
            mTastShowTime = System.currentTimeMillis();
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mClickSend) {
            mClickSend = false;
        }
    }


    private void dismissDropdownList() {
        // Closes the list only when its tag says it is open, so calling this while closed does not
        // animate or swap the icon.
        Boolean cityListShow = (Boolean) mCityDropdownList.getTag();
        if (cityListShow != null && cityListShow) {
            dismissCityDropdownList();
        }
    }


    private void dismissCityDropdownList() {
        // Marks the list closed and undoes the ignored-child registration made by
        // showCityDropdownList, keeping the two calls paired.
        mCityDropdownList.setTag(false);
        mContentScrollView.removeTouchEventIgnoredChildView(mCityDropdownList);
        mCityVerticalStretchLayout.startClose();
        mChooseCityDownUp.setImageResource(R.drawable.common_button_down);
    }

    private void showCityList() {
        // The adapter is built once from the saved locations and reused on later openings, so
        // locations added afterwards are not listed until the view is recreated.
        if (mLocationsListAdapter == null) {
            queryAllCities();
        } else {
           showCityDropdownList();
        }
    }

    private void queryAllCities() {
        LocationItem[] locationItems;
        ArrayList<LocationBean> locations = LocationManager.getInstance().getLocations();
        // With no saved locations, the array is empty, the adapter count is 0, and the list opens
        // at zero height.
        locationItems =  new LocationItem[locations.size()];

        for (int i = 0; i < locations.size(); i++) {
            LocationItem locationItem = new LocationItem();
            LocationBean locationBean = locations.get(i);
            locationItem.mLocationKey = locationBean.getKey();
            locationItem.mLocationName = locationBean.getLocalizedName();
            locationItem.mCountryName = locationBean.getCountryName();
            locationItem.mStateName = locationBean.getStateName();
            // The saved location's selected flag seeds which row shows a checked radio button.
            locationItem.mIsChoose = locationBean.isSelected();
            locationItems[i] = locationItem;
        }
        mLocationsListAdapter = new LocationsListAdapter(locationItems);
        showCityDropdownList();
    }

    private void showCityDropdownList() {
        mCityDropdownList.setAdapter(mLocationsListAdapter);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Space below the city field, taken from the field's bottom edge against the full screen
        // height, less a 20 px margin.
        int gapHeight = displayMetrics.heightPixels - mCity.getBottom();

        int missWarn = 20;
        int height = gapHeight - missWarn;
        int count = mLocationsListAdapter.getCount();
        // At most 5 rows of 45dp plus 0.5dp dividers, limited by the space below the city field
        int showCount = (int) (height/(45.5f * displayMetrics.density));
        if (showCount > 5) {
            showCount = 5;
        }
        if (showCount > count) {
            showCount = count;
        }
        // Worked example: a 1920 px screen, city bottom at 400 and density 3 give 1500 px, which
        // fits 10 rows. That is capped to 5 and then to 3 locations, so the height is (135 + 0.5 ×
        // 2) × 3 = 408 px.
        int dropDownHeight = (int) ((45 * showCount + 0.5f*Math.max(showCount - 1, 0)) * displayMetrics.density);
        ViewGroup.LayoutParams layoutParams = mCityDropdownList.getLayoutParams();
        layoutParams.height = dropDownHeight;
        mCityDropdownList.setLayoutParams(layoutParams);
        mCityDropdownList.setTag(true);
        // While open, the list is handed to the scroll view's ignored-child set.
        // dismissCityDropdownList removes it again.
        mContentScrollView.addTouchEventIgnoredChildView(mCityDropdownList);
        mCityVerticalStretchLayout.startOpen();
        mChooseCityDownUp.setImageResource(R.drawable.common_button_up);
        hideKeyboard();
    }


    private class LocationsListAdapter extends BaseAdapter{
        public LocationItem[] mLocationItems;
        /**
         * Radio button of the row currently shown as checked. A click unchecks it before checking
         * the new one.
         */
        public RadioButton mCheckRadioButton = null;

        public LocationsListAdapter(LocationItem[] locationItems) {
            mLocationItems = locationItems;
        }
        @Override
        public int getCount() {
            return mLocationItems == null ? 0 : mLocationItems.length;
        }

        @Override
        public Object getItem(int position) {
            // An index past the end yields null rather than throwing.
            if (mLocationItems != null && mLocationItems.length > position) {
                return mLocationItems[position];
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holderRef;
            View rootView;
            // A new row inflates through ViewHolder and stores the holder in the root's tag. A
            // recycled row reads the holder back from that tag.
            if (convertView == null) {
                holderRef = new ViewHolder();
                rootView = holderRef.mRootView;
                rootView.setTag(holderRef);
            } else {
                rootView = convertView;
                holderRef = (ViewHolder) rootView.getTag();
            }

            final LocationItem locationItem = mLocationItems[position];
            holderRef.mText.setText(locationItem.getText());
            // The radio button's id is set to the row position, so the id changes as rows are
            // recycled.
            holderRef.mRadioButton.setId(position);
            if (locationItem.mIsChoose) {
                mCheckRadioButton = holderRef.mRadioButton;
                mCheckRadioButton.setChecked(true);
            } else {
                holderRef.mRadioButton.setChecked(false);
            }

            // The listener is replaced on every bind, so a recycled row always acts on the item it
            // currently shows.
            holderRef.mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Updates the data flags and the form fields first, then moves the visible
                    // check mark and closes the list.
                    setCheck(locationItem);
                    if (mCheckRadioButton != null) {
                        mCheckRadioButton.setChecked(false);
                    }
                    mCheckRadioButton = holderRef.mRadioButton;
                    holderRef.mRadioButton.setChecked(true);
                    dismissCityDropdownList();
                }
            });
            return rootView;
        }

        public void clearCheckItem() {
            int count = getCount();
            for (int item = 0; item < count; item++) {
                // Stops at the first chosen item, which relies on at most one item being marked at
                // a time. setCheck keeps this by clearing before marking.
                if (mLocationItems[item].mIsChoose) {
                    mLocationItems[item].mIsChoose = false;
                    break;
                }
            }
        }

        public void setCheck(LocationItem locationItem) {
            clearCheckItem();
            locationItem.mIsChoose = true;
            // The text must be set before the id. Setting the text fires the watcher that empties
            // mCityId, so the reverse order would lose the key.
            mCity.setText(locationItem.getText());
            mCityId = locationItem.mLocationKey;
        }
    }

    private class LocationItem {
        public String mLocationKey;
        public String mLocationName;
        public String mCountryName;
        public String mStateName;
        public boolean mIsChoose;


        public String getText() {
            // Builds "name, state(country)", leaving out an empty part. For example, name A, state
            // B and country C give "A, B(C)", and an empty state gives "A(C)".
            StringBuffer stringBuffer = new StringBuffer(mLocationName);
            if (!TextUtils.isEmpty(mStateName)) {
                stringBuffer.append(", " + mStateName);
            }
            if (!TextUtils.isEmpty(mCountryName)) {
                stringBuffer.append("(" + mCountryName + ")");
            }
            return stringBuffer.toString();
        }

    }

    private class ViewHolder {
        public View mRootView;
        public RadioButton mRadioButton;
        public TextView mText;

        public ViewHolder() {
            // Inflated with no parent. It uses mLayoutInflater, which is assigned in
            // onActivityCreated.
            mRootView = mLayoutInflater.inflate(R.layout.common_dropdown_list_item, null);
            mRadioButton = (RadioButton) mRootView.findViewById(R.id.list_item_check);
            mText = (TextView) mRootView.findViewById(R.id.list_item_text);
        }
    }

    private void startSendFeedback(FeedbackBean feedbackBean) {
        JSONObject obj = new JSONObject();
        try {
            // The city is sent as the displayed text plus a comma and the key. With no pick, the
            // key is empty, giving for example "A, B(C),".
            obj.put("city", feedbackBean.getCity() + "," + feedbackBean.getCityId());
            obj.put("detail", feedbackBean.getContent());
            // The success toast, the clearing of the description and the keyboard hiding all run
            // inside the try, so a JSONException from put skips them.
            Toast.makeText(mActivity, R.string.feedback_success, Toast.LENGTH_SHORT).show();
            mContent.setText("");
            mContent.clearFocus();
            hideKeyboard();
        } catch (JSONException e) {
            e.printStackTrace();
     }
    }

    private void hideKeyboard() {
        // When no view holds focus, there is no window token to use and the keyboard is left
        // alone.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManger.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private boolean handleBack() {
        // Each popup is dismissed only if it has been created.
        if (mProblemTypePopupWindow != null) {
            mProblemTypePopupWindow.dismiss();
        }

        if (mCityListPopupWindow != null) {
            mCityListPopupWindow.dismiss();
        }
        return false;
    }
}
