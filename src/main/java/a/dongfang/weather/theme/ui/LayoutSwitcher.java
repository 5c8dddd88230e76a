/*
 * Switches a content area between loading, error, data and blank states. It does this by changing
 * the visibility of a loading view and an error view, both looked up by id inside the content
 * layout, and of a data view held directly. Every public switch goes through performSwitch, which
 * hides the view of the current mode, shows the view of the new one, and records the new mode. The
 * error page's buttons have listeners only while that page is shown, and they forward to the retry
 * and error-button callbacks. A delayed switch to loading is cancelled by any switch that happens
 * before it fires, through the shared mPendingLoad flag.
 */
package a.dongfang.weather.theme.ui;

import a.dongfang.weather.R;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class LayoutSwitcher {
    // 加载等待的动画指示器
    public final int mLoadingLayoutId;

    // 错误提示的页面
    public final int mErrorLayoutId;

    // 数据显示的页面
    public View mDataLayout;

    // 包含错误页面或者数据页面的父框架
    public final View mContentLayout;

    // 当前显示的页面标记
    public int mMode;

    /**
     * Set by switchToLoadingDelayed and cleared at the start of every performSwitch. The delayed
     * runnable checks it before it switches.
     */
    public volatile boolean mPendingLoad = false;

    /**
     * new Handler() binds to the Looper of the thread that constructs this object, so delayed
     * switches run on that thread.
     */
    public final Handler mHandler = new Handler();

    public RetryButtonListener mRetryListener;

    public ErrorButtonListener mErrorButtonListener;

    public int mCount;

    // 加载页面的模式标记
    public static final int MODE_LOADING = 0;

    // 错误页面的模式标记
    public static final int MODE_ERROR = 1;

    // 数据页面的模式标记
    public static final int MODE_DATA = 2;

    // 空白页面的模式标记
    public static final int MODE_BLANK = 3;

    /**
     * The loading state is shown before onRetry is called, so the caller's reload starts with the
     * indicator already visible.
     */
    public final View.OnClickListener mRetryClickListner = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switchToLoadingMode();
            mRetryListener.onRetry();
        }
    };

    public final View.OnClickListener mFeedbackClickListner = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mErrorButtonListener.onFeedBack();
        }
    };

    public final View.OnClickListener mDownloadClickListner = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mErrorButtonListener.onDownload();
        }
    };

    public interface RetryButtonListener {
        public void onRetry();
    }

    public interface ErrorButtonListener {
        public void onFeedBack();

        public void onDownload();
    }

    public LayoutSwitcher(View contentLayout, View dataLayout, RetryButtonListener retryListener,
            ErrorButtonListener errorButtonListener) {
        // Uses the standard error-page and loading-view ids.
        this(contentLayout, dataLayout, R.id.page_error_indicator, R.id.view_page_loading,
                retryListener, errorButtonListener);
    }

    // 构造..
    public LayoutSwitcher(View contentLayout, View dataLayout, int errorLayoutId,
            int loadingLayoutId, RetryButtonListener retryListener,
            ErrorButtonListener errorButtonListener) {
        mContentLayout = contentLayout;
        mDataLayout = dataLayout;
        mErrorLayoutId = errorLayoutId;
        mLoadingLayoutId = loadingLayoutId;
        mRetryListener = retryListener;
        mErrorButtonListener = errorButtonListener;
        // Starts in blank mode with all three views hidden, whatever their visibility was in the
        // layout.
        resetMode();
    }

    private void performSwitch(int newMode, String errorMsg) {
        mPendingLoad = false;
        // A request for the mode already showing returns here, after still clearing mPendingLoad.
        // For example, calling switchToErrorMode("b") while an error for "a" is shown leaves "a"
        // on screen.
        if (newMode == mMode) {
            return;
        }

        // The first switch hides the view of the mode being left, and the second shows the view of
        // the new mode. mMode is updated only after both have run.
        switch (mMode) {
            case MODE_LOADING:
                setLoadingVisible(false);
                break;
            case MODE_ERROR:
                setErrorVisible(false, null);
                break;
            case MODE_DATA:
                setDataVisible(false);
                break;
            case MODE_BLANK:
                break;
            default:
                throw new IllegalStateException("Invalid mode " + newMode
                        + "should be LOADING_MODE, ERROR_MODE, DATA_MODE, or BLANK_MODE");
        }

        switch (newMode) {
            case MODE_LOADING:
                setLoadingVisible(true);
                break;
            case MODE_ERROR:
                setErrorVisible(true, errorMsg);
                break;
            case MODE_DATA:
                setDataVisible(true);
                break;
            case MODE_BLANK:
                break;
            default:
                throw new IllegalStateException("Invalid mode " + newMode
                        + "should be LOADING_MODE, ERROR_MODE, DATA_MODE, or BLANK_MODE");
        }

        mMode = newMode;
    }

    private void resetMode() {
        mMode = MODE_BLANK;
        setLoadingVisible(false);
        setErrorVisible(false, null);
        setDataVisible(false);
    }

    private void setDataVisible(boolean visible) {
        if (mDataLayout == null) {
            return;
        }

        if (visible) {
            mDataLayout.setVisibility(View.VISIBLE);
        } else {
            mDataLayout.setVisibility(View.GONE);
        }
    }

    private void setErrorVisible(boolean visible, String errorMsg) {
        // A non-positive id means there is no error page, so nothing is shown or hidden.
        if (mErrorLayoutId <= 0) {
            return;
        }

        switchToError(visible, true);
        // The message text is replaced only when showing the page with a non-null message. A null
        // message leaves the previous text in place.
        if (visible && errorMsg != null) {
            View errorLayout = mContentLayout.findViewById(mErrorLayoutId);
            TextView errorText = (TextView) errorLayout.findViewById(R.id.error_msg);
            errorText.setText(errorMsg);
        }

    }

    private void setLoadingVisible(boolean visible) {
        if (mLoadingLayoutId <= 0) {
            return;
        }

        View loadingLayout = mContentLayout.findViewById(mLoadingLayoutId);
        // When the id is valid but no such view exists under the content layout, the loading state
        // is skipped without error.
        if (loadingLayout == null) {
            return;
        }

        if (visible) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 执行切换到错误状态
     */
    private void switchToError(boolean visiable, boolean network) {
        // Hiding the error page also removes the listeners from all three buttons. Showing it
        // always makes the retry button visible and sets the listeners again.
        View errorLayout = mContentLayout.findViewById(mErrorLayoutId);
        Button retryBtn = (Button) errorLayout.findViewById(R.id.retry_button);
        TextView errorMsg = (TextView) errorLayout.findViewById(R.id.error_msg);
        Button feedBackBtn = (Button) errorLayout.findViewById(R.id.appgame_error_feedback);
        Button downLoadBtn = (Button) errorLayout.findViewById(R.id.down_view);
        if (!visiable) {
            errorLayout.setVisibility(View.GONE);
            retryBtn.setOnClickListener(null);
            feedBackBtn.setOnClickListener(null);
            downLoadBtn.setOnClickListener(null);
            return;
        }
        errorLayout.setVisibility(View.VISIBLE);
        retryBtn.setVisibility(View.VISIBLE);
        retryBtn.setOnClickListener(mRetryClickListner);
        feedBackBtn.setOnClickListener(mFeedbackClickListner);
        downLoadBtn.setOnClickListener(mDownloadClickListner);
    }

    // -----以下的是提供给使用者的方法----

    public void destroy() {
        // Drops the references to the two callbacks held by this switcher.
        mRetryListener = null;
        mErrorButtonListener = null;
    }

    public boolean isDataMode() {
        return mMode == MODE_DATA;
    }

    public void switchToBlankMode() {
        performSwitch(MODE_BLANK, null);
    }

    public void switchToDataMode() {
        performSwitch(MODE_DATA, null);
    }

    public void switchToErrorMode(String errorMsg) {
        performSwitch(MODE_ERROR, errorMsg);
    }

    public void switchToLoadingMode() {
        performSwitch(MODE_LOADING, null);
    }

    public void switchToLoadingDelayed(int time) {
        // For example, switchToLoadingDelayed(300) followed by switchToDataMode within 300 ms
        // clears the flag, so the posted runnable does nothing when it runs. The runnable itself
        // stays queued until then.
        mPendingLoad = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPendingLoad) {
                    switchToLoadingMode();
                }
            }
        }, time);
    }

    public void switchToDataMode(View dataLayout) {
        // The data view is replaced before switching. If data mode is already showing,
        // performSwitch returns early, so the new view is not made visible and the old one is not
        // hidden.
        mDataLayout = dataLayout;
        switchToDataMode();
    }

}
