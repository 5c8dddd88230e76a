/*
 * A base class for one page of the theme store. It builds the page's view, owns the title bar, its
 * menu and mark button and a LayoutSwitcher, and forwards item, click and back events to listeners
 * supplied from outside. getView runs onCreateView first, then onInit. onCreateView creates
 * mTitleLayoutHolder, mDataView and mLayoutSwitcher, and onInit relies on them. Subclasses supply
 * the data layout, the view binders, data requests and rebinding. onDataChanged ties these
 * together by switching to the data layout and rebinding. The page shares the PlayManager
 * singleton and its main controller with the rest of the app.
 */
package a.dongfang.weather.theme.themestore.detail;

import a.dongfang.weather.R;
import a.dongfang.weather.theme.fragment.ThemePageHost;
import a.dongfang.weather.theme.imageloader.MemoryImageCache;
import a.dongfang.weather.theme.listener.OnDataChangedListener;
import a.dongfang.weather.theme.model.BaseController;
import a.dongfang.weather.theme.model.IActivityController;
import a.dongfang.weather.theme.presenter.PlayManager;
import a.dongfang.weather.theme.themestore.TitleLayoutHolder;
import a.dongfang.weather.theme.ui.ContentFrame;
import a.dongfang.weather.theme.ui.LayoutSwitcher;
import a.dongfang.weather.theme.ui.TitleBar;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

public abstract class ThemePage implements OnDataChangedListener,
        IActivityController, AdapterView.OnItemClickListener,
        TitleBar.OnClickMenuListener, View.OnClickListener,
        TitleBar.OnClickBackListener {
    public ThemePageHost mPageHost;
    public Context mContext;
    public LayoutInflater mInflater;
    public View mTitleLayout;
    public Menu mMenu;
    public ViewGroup mDataView;
    public LayoutSwitcher mLayoutSwitcher;

    // listener
    public AdapterView.OnItemClickListener mOnItemClickListener;
    public View.OnClickListener mOnClickListener;
    public TitleBar.OnClickBackListener mOnClickBackListener;
    public TitleBar.OnClickMenuListener mOnClickMenuListener;

    public BaseController mBaseController;
    public PlayManager mPlayManager;
    public TitleLayoutHolder mTitleLayoutHolder;

    /**
     * Each new page calls init on the shared PlayManager with the host's context before taking its
     * main controller.
     */
    public ThemePage(ThemePageHost mOnlyOneActivity) {
        this.mPageHost = mOnlyOneActivity;
        mContext = mPageHost.getContext();
        mPlayManager = PlayManager.getInstance();
        mPlayManager.init(mContext);
        mInflater = LayoutInflater.from(mContext);
        mBaseController = PlayManager.getInstance().getMainController();
    }

    public abstract void onInitViewBinders();

    private void initTitleBar() {
        // The listener field is read at click time, so a back listener set later through
        // setListener still takes effect.
        mTitleLayoutHolder.mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mOnClickBackListener != null) {
                    mOnClickBackListener.onBackClick();
                }
            }
        });
    }

    public abstract int getLayoutRes();

    /**
     * Creates the views and then initialises them. The menu and mark arrays may be null, which
     * hides the matching title bar buttons.
     */
    public View getView(int[] menuResIds, int[] markResIds) {
        View view = onCreateView();
        onInit(menuResIds, markResIds);
        return view;
    }

    @Override
    public void onBackClick() {
        if (mOnClickBackListener != null) {
            mOnClickBackListener.onBackClick();
        }
    }

    @Override
    public void onClick(View view) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(view);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onCreate() {
    }

    public View onCreateView() {
        // Inflated with no parent, so the root's layout params are not resolved against a
        // container.
        View mView = mInflater.inflate(R.layout.goplay_content_frame, null);
        ContentFrame frame = (ContentFrame) mView
                .findViewById(R.id.content_frame);
        // Moves the content frame to the top of its parent's child order so it draws above its
        // siblings.
        frame.getParent().bringChildToFront(frame);
        mTitleLayout = mView.findViewById(R.id.title_layout);
        mTitleLayoutHolder = new TitleLayoutHolder(mContext,
                mTitleLayout.findViewById(R.id.newtitle));
        mTitleLayoutHolder.mMenuItem2.setVisibility(View.GONE);
        // The subclass layout from getLayoutRes is inflated into the frame's data area, and that
        // area becomes mDataView.
        frame.setDataLayout(mInflater, getLayoutRes());
        mDataView = frame.getDataLayout();
        mLayoutSwitcher = new LayoutSwitcher(frame, mDataView, null, null);
        return mView;
    }

    @Override
    public void onDataChanged() {
        // The steps run in order: the data layout is shown first, then the subclass rebinds its
        // views, then the action bar is refreshed.
        switchToData();
        rebindViews();
        rebindActionBar();
    }

    @Override
    public void onDestroy() {
        // Clears all three forwarded listeners so no external object is called after destroy.
        setListener(null, null, null);
    }

    public void onInit(int[] menuResIds, int[] imageResIds) {
        setMenuResID(menuResIds);
        setMarkResID(imageResIds);
        initTitleBar();
        onInitViewBinders();
        rebindActionBar();
    }

    @Override
    public void onItemClick(AdapterView<?> view, View thumb, int index, long id) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, thumb, index, id);
        }
        // mMenu is created in setMenuResID, so this assumes onInit has run. The menu is dismissed
        // after every item click, whether or not a listener is set.
        mMenu.dismiss();
    }

    @Override
    public void onMenuClick() {
        mMenu.show(mTitleLayout);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStart() {
    }

    /**
     * Clears the whole shared in-memory image cache, not just this page's images.
     */
    @Override
    public void onStop() {
        // clear image cache
        MemoryImageCache.getInstance().clear();
    }

    @Override
    public void onResume() {

    }

    public void setController(BaseController imageLoadingController) {
        // The page and PlayManager are left holding the same controller. The local field is
        // updated even when there is no PlayManager.
        if (mPlayManager != null) {
            mPlayManager.setMainController(imageLoadingController);
        }
        mBaseController = imageLoadingController;
    }

    public void setListener(AdapterView.OnItemClickListener onItemClickListener,
            View.OnClickListener onClickListener,
            TitleBar.OnClickBackListener onTitleClickBackListener) {
        mOnItemClickListener = onItemClickListener;
        mOnClickListener = onClickListener;
        mOnClickBackListener = onTitleClickBackListener;
    }

    /**
     * 设置记号的按钮
     * 
     * @param markResIds
     */
    public void setMarkResID(int[] markResIds) {
        if (markResIds == null) {
            mTitleLayoutHolder.mMenuItem1.setVisibility(View.GONE);
        } else {
            // Every pass sets the id of the same single button, so only the last id remains. For
            // example, {a, b} leaves the button with id b.
            for (int i = 0; i < markResIds.length; i++) {
                mTitleLayoutHolder.mMenuItem1.setId(markResIds[i]);
                // Passes the current value of mOnClickListener. A listener given to setListener
                // after getView does not reach this button.
                mTitleLayoutHolder.mMenuItem1.setOnClickListener(mOnClickListener);
            }
        }
    }

    public void setMenuResID(int[] menuResIds) {
        // set menu
        mMenu = new Menu(mContext);
        // A new Menu is created on every call, even when menuResIds is null. With null, only the
        // more button is hidden.
        if (menuResIds != null) {
            mMenu.setResourceIdNew(menuResIds);
            mMenu.setOnItemClickListener(this);
            // set more menu
            mTitleLayoutHolder.mMoreMenu
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mMenu.show(mTitleLayout);
                        }
                    });
        } else {
            mTitleLayoutHolder.mMoreMenu.setVisibility(View.GONE);
        }

    }

    public void switchToBlank() {
        if (mLayoutSwitcher != null) {
            mLayoutSwitcher.switchToBlankMode();
        }
    }

    public void switchToData() {
        if (mLayoutSwitcher != null) {
            mLayoutSwitcher.switchToDataMode();
        }
    }

    public void switchToError(String error) {
        if (mLayoutSwitcher != null) {
            mLayoutSwitcher.switchToErrorMode(error);
        }
    }

    public void switchToLoading() {
        if (mLayoutSwitcher != null) {
            // Asks the switcher for a delayed loading state with a delay of 350, not an immediate
            // one. Like the other switch methods, it does nothing before onCreateView.
            mLayoutSwitcher.switchToLoadingDelayed(350);
        }
    }

    public abstract void requestData();

    public abstract boolean isDataReady();

    public abstract void rebindViews();

    /**
     * Does nothing by default. Subclasses override it to refresh the title bar after init and
     * after each data change.
     */
    public void rebindActionBar() {

    }
}
