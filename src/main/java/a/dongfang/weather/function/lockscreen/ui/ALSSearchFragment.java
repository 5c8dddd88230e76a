/*
 * Lock-screen search page that shows a tabbed main view of shortcuts and switches to a results
 * view while text is typed in the search box. On the keyboard's search action it builds a VIEW
 * intent from the typed text, and the prefix label picks which URL that intent opens. Tab changes
 * from ALSSearchMainView arrive over EventBus as ALSEvent actions. Those events restyle the search
 * bar and set mCurrentTabState, which the text watcher reads. Launching something posts
 * "finish_activity", while cancel and back post "change_out_search". The subscription made in
 * onCreateView is removed in onDestroyView.
 */
package a.dongfang.weather.function.lockscreen.ui;

import common.base.util.log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.event.ALSEvent;
import a.dongfang.weather.function.lockscreen.module.ALSLockManager;
import a.dongfang.weather.function.lockscreen.presenter.ALSSearchPresenter;
import a.dongfang.weather.statistics.Seq101OperationStatistic;
import a.dongfang.weather.ui.MVPBaseFragment;
import a.dongfang.weather.utils.QuickClickGuard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.library.base.thread.RemoteModuleInitializer;

public class ALSSearchFragment extends MVPBaseFragment<IALSSearchInterface, ALSSearchPresenter> implements View.OnClickListener,
        IALSSearchInterface
{

    public View mView;

    public Context mContext;

    public ImageView mImgClose;

    public EditText mEditSearch;

    public ALSSearchMainView mMainView;

    public ALSSearchReturnView mReturnView;

    public QuickClickGuard mGuard;

    /**
     * Kept in a field so the same watcher instance stays attached to mEditSearch for the view's
     * lifetime.
     */
    public TextWatcher mSearchInputTextWatcher;
    public LinearLayout mLinearSearchBar;
    public TextView mTxtCancel;
    public TextView mTxtEditPre;
    /**
     * Holds the last tab action received. It is null until the first event, and null counts as
     * "not another tab", so typing on the first tab shows results.
     */
    public String mCurrentTabState;

    public ImageView mImgSearchLogo;

    /**
     * Stays false until the delayed runnable in onCreateView sets it, so onClick ignores taps made
     * right after the view appears.
     */
    public boolean mCanClick = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        EventBus.getDefault().register(this);
        // The guard comes from ALSLockManager rather than being created here, and its limit is set
        // before onClick first consults it.
        mGuard = ALSLockManager.getInstance().getClickGuard();
        mGuard.setLimitTime(1000);
        mContext = WeatherAppState.getContext();
        mView = inflater.inflate(R.layout.alssearch_fragment_layout, null);
        mImgClose = (ImageView) mView.findViewById(R.id.img_close);
        mImgClose.setOnClickListener(this);
        mImgSearchLogo = (ImageView) mView.findViewById(R.id.img_search_logo);

        mTxtCancel = (TextView) mView.findViewById(R.id.txt_cancel);
        mTxtCancel.setOnClickListener(this);
        mTxtEditPre = (TextView) mView.findViewById(R.id.txt_edit_pre);
        mLinearSearchBar = (LinearLayout) mView.findViewById(R.id.linear_search_bar);
        mMainView = (ALSSearchMainView) mView.findViewById(R.id.search_main_view);
        // The bean list must be set before setFragmentManager, because that call builds one pager
        // page per bean from this list.
        mMainView.setSearchBeanList(mPresenter.getSearchBeanList());
        // A child fragment manager makes the pager pages belong to this fragment instead of to the
        // hosting activity.
        mMainView.setFragmentManager(getChildFragmentManager());
        mReturnView = (ALSSearchReturnView) mView.findViewById(R.id.search_return_view);
        // The results view starts hidden and appears only once text is typed on a tab that allows
        // it.
        mReturnView.setVisibility(View.GONE);
        mEditSearch = (EditText) mView.findViewById(R.id.edit_search);
        mSearchInputTextWatcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                Logger.log("dev", "s-->" + s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Example: typing "a" on the first tab shows the close button and swaps to the
                // results view keyed on "a". On a "change_other_tab" page nothing switches, and
                // the text is used only by the search action. Clearing the box resets and hides
                // the results on every tab.
                if (s.length() > 0)
                {
                    if (!"change_other_tab".equals(mCurrentTabState))
                    {
                        mImgClose.setVisibility(View.VISIBLE);
                        mReturnView.setVisibility(View.VISIBLE);
                        mReturnView.setSearchKey(mEditSearch.getText().toString());
                        mMainView.setVisibility(View.GONE);
                    }
                }
                else
                {
                    // Reset runs before hiding so stale results are not shown the next time text
                    // is typed.
                    mReturnView.reset();
                    mImgClose.setVisibility(View.GONE);
                    mMainView.setVisibility(View.VISIBLE);
                    mReturnView.setVisibility(View.GONE);
                }
            }
        };
        mEditSearch.addTextChangedListener(mSearchInputTextWatcher);
        mEditSearch.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    // This is logged on every focus gain, not once per view.
                    Seq101OperationStatistic
                            .uploadStatistic(WeatherAppState.getContext(), "left_sea_but_cli");
                }
            }
        });
        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // 3 is the IME search action
                if (actionId == 3)
                {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    Uri uri = null;
                    // A hidden prefix means the first tab, which always uses a web search.
                    // Otherwise the prefix text is compared with the four localized strings gp,
                    // google, amazon and youtube. The trimmed text is escaped by Uri.encode, so
                    // "red shoes" becomes "red%20shoes".
                    if (mTxtEditPre.getVisibility() == View.GONE)
                    {
                        uri = Uri.parse("https://www.google.com.hk/search?q=" + Uri.encode(mEditSearch.getText().toString().trim()));
                    }
                    else
                    {
                        if (mTxtEditPre.getText().toString().equals(mContext.getString(R.string.gp)))
                        {
                            uri = Uri.parse("market://search?q=" + Uri.encode(mEditSearch.getText().toString().trim()));
                            // Restricting the package makes only the store app receive this
                            // intent.
                            intent.setPackage("com.android.vending");
                        }
                        else if (mTxtEditPre.getText().toString().equals(mContext.getString(R.string.google)))
                        {
                            uri = Uri.parse("https://www.google.com.hk/search?q=" + Uri.encode(mEditSearch.getText().toString().trim()));
                        }
                        else if (mTxtEditPre.getText().toString().equals(mContext.getString(R.string.amazon)))
                        {
                            uri = Uri.parse("https://www.amazon.com/s/ref=nb_sb_noss?url=search-alias%3Daps&field-keywords=" +
                                            Uri.encode(mEditSearch.getText().toString().trim()));
                        }
                        else if (mTxtEditPre.getText().toString().equals(mContext.getString(R.string.youtube)))
                        {
                            uri = Uri.parse("https://www.youtube.com/results?search_query=" + Uri.encode(mEditSearch.getText().toString().trim()));
                        }
                    }
                    // A prefix matching none of the four strings leaves uri null, and then no
                    // statistic is sent.
                    if (uri!=null){
                        Seq101OperationStatistic
                            .uploadStatistic(WeatherAppState.getContext(), "left_sea_res_cli", "", "",uri.toString());
                    }
                    intent.setData(uri);
                    // NEW_TASK is needed because the activity is started from the application
                    // context rather than from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    WeatherAppState.getContext().startActivity(intent);
                    // After launching, the lock-screen activity is asked to close through the
                    // event bus.
                    ALSEvent mALSEvent = new ALSEvent();
                    mALSEvent.mAction = "finish_activity";
                    EventBus.getDefault().post(mALSEvent);
                }
                // Returning false leaves the editor action unconsumed, so the default handling
                // still runs after this one.
                return false;
            }
        });

        // clicks are accepted only after a short delay
        RemoteModuleInitializer.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Besides enabling taps, this clears ALSLockManager's clicking flag once 500 ms
                // have passed.
                mCanClick = true;
                ALSLockManager.getInstance().setClicking(false);
            }
        }, 500);
        return mView;
    }

    @Override
    public ALSSearchPresenter createPresenter()
    {
        return new ALSSearchPresenter();
    }

    @Override
    public int getContainerViewId()
    {
        return R.id.frame_search_layout;
    }

    @Override
    public boolean needCacheInMemory()
    {
        return false;
    }

    @Override
    public void onDestroyView()
    {
        // Unregistering here mirrors the registration in onCreateView. Without it, events would
        // keep reaching this fragment after its views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed()
    {
        // Back does not switch fragments itself. It only announces leaving search to the event's
        // subscribers.
        ALSEvent mALSEvent = new ALSEvent();
        mALSEvent.mAction = "change_out_search";
        EventBus.getDefault().post(mALSEvent);
        return false;
    }

    @Override
    public void onClick(View view)
    {
        // The quick-click guard is checked first, so a tap rejected by the guard is dropped even
        // after the startup delay.
        if (mGuard.isQuickClick(view))
        {
            return;
        }
        if (!mCanClick){
            return;
        }
        switch (view.getId()){
            case R.id.img_close:
                // Clearing the text also fires afterTextChanged, which performs the same view
                // resets. The keyboard is then hidden against the search box's window.
                mEditSearch.setText("");
                mImgClose.setVisibility(View.GONE);
                mMainView.setVisibility(View.VISIBLE);
                mReturnView.reset();
                mReturnView.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEditSearch.getWindowToken(),
                            0);
                }
                break;
            case R.id.txt_cancel:
                mReturnView.reset();
                InputMethodManager imm1 = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm1 != null) {
                    imm1.hideSoftInputFromWindow(mEditSearch.getWindowToken(), 0);
                }
                // Cancel returns to ALSLockLeftFragment, then posts the same "change_out_search"
                // action as back.
                switchFragment(ALSLockLeftFragment.class,true);
                ALSEvent mALSEvent = new ALSEvent();
                mALSEvent.mAction = "change_out_search";
                EventBus.getDefault().post(mALSEvent);
                break;
        }
    }

    /**
     * With no thread mode given, this runs on the posting thread. Page changes post from
     * onPageSelected on the UI thread. Actions other than the two tab actions are ignored.
     */
    @Subscribe
    public void onALSEvent(ALSEvent event)
    {
        switch (event.mAction){
            case "change_offen_tab":
                mCurrentTabState = "change_offen_tab";
                // The first tab restores a white bar with dark text, hides the prefix and shows
                // the local search icon.
                mTxtCancel.setTextColor(Color.parseColor("#444444"));
                mEditSearch.setHint(mContext.getString(R.string.search));
                mTxtEditPre.setVisibility(View.GONE);
                mEditSearch.setTextColor(Color.parseColor("#dddddd"));
                mImgSearchLogo.setImageResource(R.mipmap.lock_search_icon);
                mLinearSearchBar.setBackgroundColor(Color.parseColor("#ffffff"));
                break;
            case "change_other_tab":
                mCurrentTabState = "change_other_tab";
                mTxtCancel.setTextColor(Color.parseColor("#ffffff"));
                mEditSearch.setHint("");
                mEditSearch.setTextColor(Color.parseColor("#ffffff"));
                mTxtEditPre.setVisibility(View.VISIBLE);
                // The prefix text set here is what onEditorAction compares to choose the search
                // URL. The tab icon is loaded from the event's URL with Glide.
                mTxtEditPre.setText(event.mData);
                com.bumptech.glide.Glide.with(WeatherAppState.getContext()).load(event.mIconUrl).into(mImgSearchLogo);
                mLinearSearchBar.setBackgroundColor(Color.parseColor("#3687ff"));
                break;
        }
    }
}
