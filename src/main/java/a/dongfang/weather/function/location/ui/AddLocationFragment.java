/*
 * Runs the add-location screen: one container holds a popular-city list and a search-result list,
 * and switchViewState shows one of them at a time. Typing drives the search list through the text
 * watcher, and IME actions run a search through processClickSearchCity. The lists and the
 * presenter report user choices as Message codes to ActionHandler, which switches the view, hides
 * the keyboard, adds a city, pops the back stack or opens a city or county picker. Presenter
 * callbacks (all cities, current location, autocomplete) are passed to the matching list. Every
 * view field is set in onViewCreated, so the input and list handlers assume it has run.
 */
package a.dongfang.weather.function.location.ui;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.function.location.bean.LocationBean;
import a.dongfang.weather.function.location.bean.SearchCityBean;
import a.dongfang.weather.function.location.bean.TopCityBean;
import a.dongfang.weather.function.location.module.LocationManager;
import a.dongfang.weather.function.location.presenter.ILocationInterface;
import a.dongfang.weather.function.location.presenter.LocationPresenter;
import a.dongfang.weather.function.main.ui.WeatherMainFragment;
import a.dongfang.weather.function.weather.bean.LocalCityBean;
import a.dongfang.weather.ui.LocalizedTextView;
import a.dongfang.weather.ui.MVPBaseFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AddLocationFragment extends MVPBaseFragment<ILocationInterface, LocationPresenter> implements View.OnClickListener,
        TextView.OnEditorActionListener, View.OnFocusChangeListener, ILocationInterface {
    public static final String TAG = "AddLocationFragment";
    /**
     * Argument key for the entrance tag; onViewCreated passes its value to the presenter only when
     * it is non-empty.
     */
    public static final String ENTRANCE = "entrance";
    public static final String ENTRANCE_FIREST_INSTALL_AUTO = "3";
    public static final String ENTRANCE_FIREST_INSTALL_NOT_AUTO = "4";
    public static final String ENTRANCE_LOCATION_MENU = "1";
    public static final String ENTRANCE_SIDEBAR = "2";
    /**
     * The only two values switchViewState accepts; any other id throws IllegalArgumentException.
     */
    public static final int VIEW_STATE_POPULAR_CITY = 1;
    public static final int VIEW_STATE_SEARCH_CITY = 2;
    public View mTitleBack;
    public LocalizedTextView mTitleText;
    public EditText mSearchInput;
    public View mSearchCityFork;
    /**
     * Last state given to switchViewState; processOnBack reads it to decide whether back only
     * returns to the popular list.
     */
    public int mViewState;
    /**
     * Counts IME_ACTION_UNSPECIFIED events from the search box; onEditorAction uses its parity to
     * decide which of these events run a search.
     */
    public int mCountImeActionUnspecified = 0;
    public AddCityPopularCityList mPopularCityList;
    public AddCitySearchResultList mSearchResultList;

    public AddLocationFragment() {

    }

    /**
     * New an instance with entrance tag.
     */
    public static AddLocationFragment newInstance(String entrance) {
        // The tag is kept in the fragment arguments and read back in onViewCreated, unless
        // getBundle() returns a bundle first.
        Bundle bundle = new Bundle();
        bundle.putString(ENTRANCE, entrance);
        AddLocationFragment fragment = new AddLocationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Keys for the Bundle handed to SelectCityFragment or SelectCountyFragment when a province
     * needs a further choice.
     */
    private static final String TAG_ARG_CITY = "arg_city";
    private static final String TAG_ARG_PROVINCE = "arg_province";
    private static final int MSG_NEED_SELECT_CITY = 1;
    private static final int MSG_FINISH_ACTIVITY = 2;
    private static final int MSG_PC_SEARCH_CITY = 3;
    /**
     * Package-private so CurrentLocationViewHolder can send it after the user confirms the auto
     * location.
     */
    static final int MSG_FINISH_ACTIVITY_FROM_MENU = 4;
    private static final int MSG_NEED_SELECT_CITY_FROM_PROVINCE = 5;
    private static final int MSG_NEED_SELECT_COUNTY_FROM_CITY = 6;
    /**
     * Created once per fragment and shared with both lists, so their messages all reach
     * handleMessage below.
     */
    public final ActionHandler mActionHandler = new ActionHandler(this);

    public TextWatcher mSearchInputTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            onSearchInputFieldChange(s);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * A non-empty field shows the clear button and passes the trimmed text, so "  ab " searches
     * for "ab" and "  " sends an empty keyword; an empty field hides the button and returns to the
     * popular list.
     */
    private void onSearchInputFieldChange(Editable s) {
        if (s.length() > 0) {
            mSearchCityFork.setVisibility(View.VISIBLE);
            String keyword = mSearchInput.getText().toString().trim();

            mSearchResultList.afterKeywordChanged(keyword);
        } else {
            mSearchCityFork.setVisibility(View.GONE);
            switchViewState(VIEW_STATE_POPULAR_CITY);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // get key from caller argument
        Bundle bundle = getBundle() != null ? getBundle() : getArguments();
        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle.getString(ENTRANCE))) {
                mPresenter.setEntrance(bundle.getString(ENTRANCE));
            }
        }

        mTitleBack = view.findViewById(R.id.title_back);
        mTitleBack.setOnClickListener(this);
        mTitleText = (LocalizedTextView) view.findViewById(R.id.title_text);

        mSearchInput = (EditText) view.findViewById(R.id.add_city_search_input);
        mSearchInput.setOnEditorActionListener(this);
        mSearchInput.setOnFocusChangeListener(this);
        mSearchInput.addTextChangedListener(mSearchInputTextWatcher);

        mSearchCityFork = view.findViewById(R.id.search_city_fork);
        mSearchCityFork.setOnClickListener(this);
        mSearchCityFork.setVisibility(View.GONE);

        ViewGroup container = (ViewGroup) view.findViewById(R.id.container_layout);

        // Both lists are built before switchViewState runs, so its null checks find them and the
        // popular list is shown first.
        mPopularCityList = new AddCityPopularCityList(this, mActionHandler, mPresenter);
        container.addView(mPopularCityList.getContentView());
        mSearchResultList = new AddCitySearchResultList(this, mActionHandler, false, mPresenter);
        container.addView(mSearchResultList.getContentView());

        switchViewState(VIEW_STATE_POPULAR_CITY);

        updateAllTextView();
        // The answer arrives later through afterRequestAllCities, which fills the popular list.
        mPresenter.requestAllCities();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The hint is cleared while the box has focus and restored from the string resource when
        // focus leaves.
        if (view.equals(mSearchInput)) {
            if (hasFocus) {
                mSearchInput.setHint("");
            } else {
                String hint = mActivity.getString(R.string.add_location_search_input_default);
                mSearchInput.setHint(hint);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        if (processOnBack()) {
            return true;
        }

        return false;
    }

    @Override
    public boolean needCacheInMemory() {
        return false;
    }

    private Context getApplicationContext() {
        return mActivity.getApplicationContext();
    }

    /**
     * The keyboard is hidden first in every case. Back is consumed when it leaves the search view,
     * or when no saved location exists, in which case position -1 and id -1 are handed to the
     * popular list's item-click handler; otherwise false lets the caller handle back.
     */
    private boolean processOnBack() {
        deactivateInputBox();

        boolean handled = false;

        if (mViewState != VIEW_STATE_POPULAR_CITY) {
            switchViewState(VIEW_STATE_POPULAR_CITY);
            handled = true;
        }

        if (!handled && LocationManager.getInstance().getLocations().isEmpty()) {
            mPopularCityList.onItemClick(mPopularCityList.getListView(), mPopularCityList.getListView(),
                    -1, -1L);
            handled = true;
        }

        return handled;
    }

    @Override
    public int getContainerViewId() {
        return R.id.main_layout;
    }

    /**
     * Only the target state is made visible; the popular state hides the search list and the
     * search state hides the popular list.
     */
    public void switchViewState(int id) {
        mViewState = id;

        switch (mViewState) {
        case VIEW_STATE_POPULAR_CITY:

            if (mSearchResultList != null) {
                mSearchResultList.setVisibility(View.GONE);
            }

            showPopularCityList();

            break;

        case VIEW_STATE_SEARCH_CITY:

            if (mPopularCityList != null) {
                mPopularCityList.setVisibility(View.GONE);
            }
            if (mSearchResultList != null) {
                mSearchResultList.setVisibility(View.VISIBLE);
            }

            break;

        default:
            throw new IllegalArgumentException("illegal state!");
        }

    }

    private void updateAllTextView() {
        mTitleText.setLocalizedText(R.string.add_location_title_label);
        String hint = mActivity.getString(R.string.add_location_search_input_default);
        mSearchInput.setHint(hint);
    }

    private void showPopularCityList() {
        if (null != mPopularCityList) {
            mPopularCityList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(mTitleBack)) {
            mActivity.onBackPressed();
        } else if (view.equals(mSearchCityFork)) {
            // Clearing the text fires the watcher, which hides this button and switches back to
            // the popular list.
            mSearchInput.setText("");
        }
    }

    /**
     * The search runs on the bundled city list, so it needs no network. The untrimmed text is used
     * here, so input made only of spaces passes the empty check.
     */
    private void processClickSearchCity() {
        String keyword = mSearchInput.getText().toString();
        if (keyword.length() == 0) {
            Toast.makeText(mActivity, R.string.add_location_search_input_default, Toast.LENGTH_SHORT).show();
            return;
        }

        deactivateInputBox();

        mSearchResultList.onClickSearchButton(keyword);
    }

    /**
     * The activity can be null once the fragment is detached, so the keyboard is hidden only when
     * it is present.
     */
    private void deactivateInputBox() {
        Activity act = mActivity;
        if (null != act) {
            InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
            if ((null != imm)) {
                imm.hideSoftInputFromWindow(mSearchInput.getWindowToken(), 0);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.location_add_location_fragment, container, false);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;

        // SEARCH, DONE and UNSPECIFIED are handled only for the search box; other actions or views
        // return false so the default handling runs.
        if (((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_UNSPECIFIED)) && v.equals(mSearchInput)) {
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                mCountImeActionUnspecified++;
                // Resets before the int would overflow; 0 is excluded from the skip rule, so the
                // next event after a reset searches.
                if (mCountImeActionUnspecified == Integer.MAX_VALUE) {
                    mCountImeActionUnspecified = 0;
                }
            }
            // While the count is even and non-zero (2, 4, ...), an unspecified action is consumed
            // without searching. SEARCH and DONE always search. So with counts 1, 2, 3 only the
            // first and third unspecified actions search.
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                    && mCountImeActionUnspecified % 2 == 0 && mCountImeActionUnspecified != 0) {
                return true;
            }
            processClickSearchCity();

            result = true;
        }

        return result;
    }

    /**
     * Holds the fragment weakly so queued messages don't keep a destroyed fragment alive.
     */
    static class ActionHandler extends Handler {
        public WeakReference<AddLocationFragment> mHost;

        public ActionHandler(AddLocationFragment addLocationFragment) {
            mHost = new WeakReference<AddLocationFragment>(addLocationFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            AddLocationFragment addLocationFragment = mHost.get();
            // Messages that arrive after the fragment is gone or detached are dropped.
            if (addLocationFragment == null || !addLocationFragment.isAttached()) {
                return;
            }
            switch (msg.what) {
                case MSG_NEED_SELECT_CITY:
                    addLocationFragment.switchViewState(VIEW_STATE_SEARCH_CITY);
                    break;

                case MSG_PC_SEARCH_CITY:
                    addLocationFragment.deactivateInputBox();
                    break;

                case MSG_FINISH_ACTIVITY:
                    addLocationFragment.deactivateInputBox();
                    break;

                case MSG_FINISH_ACTIVITY_FROM_MENU:
                    addLocationFragment.deactivateInputBox();
                    if (addLocationFragment.mActivity != null){
                        // Flag 1 is POP_BACK_STACK_INCLUSIVE, so the entry with this fragment's
                        // tag is popped along with those above it.
                        addLocationFragment.mActivity.getSupportFragmentManager().popBackStack
                                (addLocationFragment.getTagText(),1);
                    } else {
                        // Without an activity, the main weather fragment is shown instead of
                        // popping the stack.
                        addLocationFragment.switchFragment(WeatherMainFragment.class, false);
                    }
                    break;

                case MSG_NEED_SELECT_CITY_FROM_PROVINCE:
                    Bundle bundle = new Bundle();
                    LocalCityBean localCityBean = (LocalCityBean)msg.obj;
                    // A province with one city and one area is added at once; one city with
                    // several areas opens the county picker with that city; more cities open the
                    // city picker with the whole province.
                    if (localCityBean.getCityList().size()==1){
                        if (localCityBean.getCityList().get(0).getAreaList().size()==1){
                            addLocationFragment.getPresenter().addCity(
                                    localCityBean.getCityList().get(0).getAreaList().get(0).getCode(),
                                    localCityBean.getCityList().get(0).getAreaList().get(0).getName(),
                                    localCityBean.getCityList().get(0).getName(),
                                    localCityBean.getName());


                            addLocationFragment.mActivity.getSupportFragmentManager().popBackStack
                                    (addLocationFragment.getTagText(),1);
                            return;
                        }
                        bundle.putSerializable(TAG_ARG_CITY,localCityBean.getCityList().get(0));
                        bundle.putString(TAG_ARG_PROVINCE,localCityBean.getName());
                        addLocationFragment.switchFragment(SelectCountyFragment.class, bundle, true);
                        return;
                    }
                    bundle.putSerializable(TAG_ARG_PROVINCE,localCityBean);
                    addLocationFragment.switchFragment(SelectCityFragment.class, bundle, true);
                    break;
                case MSG_NEED_SELECT_COUNTY_FROM_CITY:
                    // Adds the first area of the first city, so the sender must supply a bean
                    // holding exactly the chosen city and area.
                    LocalCityBean localcityBean = (LocalCityBean) msg.obj;
                    addLocationFragment.getPresenter().addCity(
                            localcityBean.getCityList().get(0).getAreaList().get(0).getCode(),
                            localcityBean.getCityList().get(0).getAreaList().get(0).getName(),
                            localcityBean.getCityList().get(0).getName(),
                            localcityBean.getName());
                    addLocationFragment.mActivity.getSupportFragmentManager().popBackStack
                            (addLocationFragment.getTagText(),1);

                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public LocationPresenter createPresenter() {
        // The presenter gets the application context rather than the activity.
        return new LocationPresenter(WeatherAppState.getContext());
    }

    @Override
    public void afterRequestAllCities(List<LocalCityBean> result) {
        mPopularCityList.afterRequestAllCities(result);
    }

    @Override
    public void afterRequestCurrentLocation(LocationBean currentLocation) {
        mPopularCityList.afterRequestCurrentLocation(currentLocation);
    }

    @Override
    public void afterRequestTopCities(ArrayList<TopCityBean> topCitys) {
    }

    @Override
    public void afterRequestAutoCompleteLocation(String keyword, SearchCityBean data) {
        // Search results carry the keyword they were requested for, and the search list receives
        // both.
        mSearchResultList.afterRequestAutoCompleteLocation(keyword, data);
    }
}
