/*
 * Shows a web page in an AgentWeb-based activity, taking the URL and toolbar title from the
 * launching intent. Three static launchers build that intent. The fragment launcher starts the
 * activity for a result so the caller can learn that the page was left with back. Back presses and
 * key events go to the web view first, and the activity closes only when the web view's back()
 * returns false.
 */
package a.dongfang.weather;

import android.support.v4.app.Fragment;

import common.ui.system.StatusBarHelper;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.just.agentweb.AgentWebUIControllerImplBase;
import com.just.agentweb.BaseAgentWebActivity;

/**
 * 一个normal的WebActivity
 */
public class WeatherWebActivity extends BaseAgentWebActivity {

    /** NEWS_TITLE. */
    public static final String NEWS_TITLE = "news_title";
    /** NEWS_URL. */
    public static final String NEWS_URL = "news_url";
    /** REQUEST_CODE. */
    public static final int REQUEST_CODE = 777;

    /** NEED_KNOW_BACK. */
    public static final String NEED_KNOW_BACK = "need_know_back";
    /** RESULT_CODE. */
    public static final int RESULT_CODE = 666;

    /**
     * 跳转到 Web页面
     */
    public static void gotoNewsDetail(Fragment context, String url, String title, boolean needKnowBack) {
        // Launched for a result with REQUEST_CODE (777). When needKnowBack is true, leaving the
        // page returns RESULT_CODE (666) to this fragment.
        Intent intent = new Intent(context.getContext(), WeatherWebActivity.class);
        intent.putExtra(NEWS_URL, url);
        intent.putExtra(NEWS_TITLE, title);
        intent.putExtra(NEED_KNOW_BACK, needKnowBack);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 跳转到 Web页面
     */
    public static void gotoNewsDetail(Context context, String url, String title) {
        Intent intent = new Intent(context, WeatherWebActivity.class);
        intent.putExtra(NEWS_URL, url);
        intent.putExtra(NEWS_TITLE, title);
        context.startActivity(intent);
    }

    /**
     * 跳转到 Web页面
     */
    public static void gotoNewsDetailByApplication(Context context, String url, String title) {
        Intent intent = new Intent(context, WeatherWebActivity.class);
        intent.putExtra(NEWS_URL, url);
        intent.putExtra(NEWS_TITLE, title);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity, such as
        // the application, which Android otherwise rejects.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public String newsUrl;
    public String newsTitle;
    public TextView mTitleTextView;
    public boolean needKnowBack;

    /**
     * Must run before the toolbar and getUrl read these fields. needKnowBack defaults to false for
     * the two launchers that do not set it.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        newsUrl = intent.getStringExtra(NEWS_URL);
        newsTitle = intent.getStringExtra(NEWS_TITLE);
        needKnowBack = intent.getBooleanExtra(NEED_KNOW_BACK, false);
    }

    @Override
    public ViewGroup getAgentWebParent() {
        return findViewById(R.id.container);
    }

    @Override
    public AgentWebUIControllerImplBase getAgentWebUIController() {
        return new AgentWebUIControllerImplBase() {
            @Override
            public void onMainFrameError(WebView view, int errorCode, String description, String failingUrl) {
                super.onMainFrameError(view, errorCode, description, failingUrl);
            }
        };
    }

    @Override
    public int getIndicatorHeight() {
        return 3;
    }

    @Override
    public String getUrl() {
        return newsUrl;
    }

    @Override
    public void onBackPressed() {
        // back() is tried first so that back walks the page history. Only when it returns false
        // does the activity close, after setting RESULT_CODE if the caller asked for it.
        if (!mAgentWeb.back()) {
            if (needKnowBack) {
                setResult(RESULT_CODE);
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setTranslucentForImageView(this, null);

        // parseIntent runs before the layout and toolbar are set up, so newsTitle is ready for the
        // toolbar and for setTitle.
        parseIntent();
        setContentView(R.layout.activity_web);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle(newsTitle);
        toolbar.setNavigationIcon(R.drawable.locker_common_title_back);
        mTitleTextView = (TextView) findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon goes through onBackPressed, so it also steps back through
                // page history first.
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys the web view handles are consumed there, and the rest fall through to the default
        // activity handling.
        if (mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setTitle(WebView view, String title) {
        // The page's own title is shown only when the intent gave none, so a title from the caller
        // takes priority over the page title.
        if (TextUtils.isEmpty(newsTitle)) {
            mTitleTextView.setText(title);
        }

    }

}
