/*
 * Shows one title from either the news or the video branch, plus a button that leaves for
 * WelcomeActivity. onCreate reads the "newsOrVideo" extra (0 for video, 1 for news) and requests
 * config 1548 or 1549 from ConfigClient. The response passes through moduleBody and
 * NewsOrVideoHelper to become a title list. initNewsTitle or initVideoTitle then shows the next
 * title, using an index kept in PreferenceHelper across launches. The btn_look click records the
 * branch under "isNews" and finishes this screen, and onDestroy empties the two ad containers.
 */
package a.dongfang.weather.unLockFullscreen;

import a.dongfang.weather.ui.BaseActivity;

import app.daemon.net.ResponseCallback;
import app.daemon.net.ConfigClient;
import common.data.local.prefs.PreferenceHelper;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import a.dongfang.weather.R;
import a.dongfang.weather.WelcomeActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class NewOrVideoActivity extends BaseActivity {
    public static final String TAG = "NewOrVideoActivity";
    public static final Companion Companion = new Companion(null);
    public CardView mCardHourlyAd;
    public FrameLayout mFlHourlyAdRoot;
    public TextView mTitle;
    public TextView mTvSkip;
    public String randomNewsTitle;
    public String randomVideoTitle;
    /**
     * Branch selector taken from the "newsOrVideo" extra: 0 picks video and 1 picks news. Any
     * other value requests no config and makes btn_look do nothing. A missing extra gives 0, which
     * means the video branch.
     */
    public Integer isNewOrVideo;

    public FrameLayout mAdContainer;

    public RelativeLayout mContent;

    //应用列表索引
    public int appIndex = -1;

    /**
     * Requests config 1549 for the news branch and shows the next of its titles. A failure is only
     * logged, and nothing on screen changes.
     */
    private final void getNewsConfig() {
        ConfigClient.getInstance().requestConfig(new int[]{1549}, new ResponseCallback() {
            @Override
            public void onFail(Exception e) {
                Log.d("NewOrVideoActivity", "onFail: ");
            }

            @Override
            public void onResponse(String s) {
                NewsOrVideoHelper newsOrVideoHelper = new NewsOrVideoHelper();
                // Unwraps three layers: the member "1549" of the response, then its "i" member,
                // then the "news_promotion" field of each array element. The isEmpty guard keeps
                // initNewsTitle from indexing an empty list.
                List<String> titles = newsOrVideoHelper.fromNewsJson(newsOrVideoHelper.fromJsonBody(moduleBody(s, "1549")));
                if (!titles.isEmpty()) {
                    initNewsTitle(titles);
                }
            }
        });
    }


    /**
     * Video counterpart of getNewsConfig: it requests config 1548, reads the "video_promotion"
     * titles and hands a non-empty list to initVideoTitle. A failure is only logged.
     */
    private final void getVideoConfig() {

        ConfigClient.getInstance().requestConfig(new int[]{1548}, new ResponseCallback() {
            @Override
            public void onFail(Exception e) {
                Intrinsics.checkNotNullParameter(e, "e");
                Log.d("NewOrVideoActivity", "onFail: ");
            }

            @Override
            public void onResponse(String s) {
                Intrinsics.checkNotNullParameter(s, "s");

                NewsOrVideoHelper newsOrVideoHelper = new NewsOrVideoHelper();
                List<String> titles = newsOrVideoHelper.fromVideoJson(newsOrVideoHelper.fromJsonBody(moduleBody(s, "1548")));
                if (!titles.isEmpty()) {
                    initVideoTitle(titles);
                }
            }
        });
    }


    /**
     * The config server answers one member per module id; this is the member of the given id.
     */
    private static String moduleBody(String response, String moduleId) {
        try {
            // optString yields "" when the id is missing, and a malformed response yields ""
            // through the catch, so callers get a string in both cases.
            return new JSONObject(response).optString(moduleId);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * finish() removes this screen, so going back from WelcomeActivity does not return here.
     */
    private final void goToMainDetail() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        startActivity(intent);

        finish();
    }

    private final void initListener() {
        findViewById(R.id.btn_look).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                Integer isNewOrVideo = NewOrVideoActivity.this.isNewOrVideo;
                // Same branch test as onCreate: the video branch (0) stores "isNews" 1 and the
                // news branch (1) stores 2, each after starting WelcomeActivity. finish() does not
                // end this method, so the write still runs. Other values do nothing on click.
                if (isNewOrVideo == null || isNewOrVideo.intValue() != 0) {
                    isNewOrVideo = NewOrVideoActivity.this.isNewOrVideo;
                    if (isNewOrVideo != null && isNewOrVideo.intValue() == 1) {
                        NewOrVideoActivity.this.goToMainDetail();
                        PreferenceHelper.getInstance().putInt("isNews", 2);
                    }
                } else {
                    NewOrVideoActivity.this.goToMainDetail();
                    PreferenceHelper.getInstance().putInt("isNews", 1);
                }
            }
        });
    }

    /**
     * Shows titles in turn across launches. "newsIndex" stores the next index to show. Example:
     * with 3 titles and a stored 3 or more, it wraps to 0, shows titles[0] and stores 1. titles
     * must be non-empty, or get() throws.
     */
    private final void initNewsTitle(List<String> titles) {
        int newsindex = PreferenceHelper.getInstance().getInt("newsIndex", 0);
        Log.d("NewOrVideoActivity", "newsIndex-First" + newsindex);
        // A stored index past the end restarts at the first title, for example after the title
        // list shrinks from 5 to 2.
        if (newsindex >= titles.size()) {
            newsindex = 0;
        }
        TextView mTitle = this.mTitle;
        if (mTitle != null) {
            mTitle.setText(titles.get(newsindex));
        }
        boolean boolean1 = newsindex < titles.size();
        if (boolean1) {
            int index = newsindex + 1;

            PreferenceHelper.getInstance().putInt("newsIndex", index);
            Log.d("NewOrVideoActivity", "newsIndex" + index);
        }
    }

    /**
     * Same rotation as initNewsTitle, but under its own key "videoIndex", so the two branches
     * advance independently. Example: with 2 titles and a stored 1, titles[1] is shown and 2 is
     * stored, which the next launch wraps to 0.
     */
    private final void initVideoTitle(List<String> titles) {
        int videoIndex = PreferenceHelper.getInstance().getInt("videoIndex", 0);
        Log.d("NewOrVideoActivity", "newsIndex-First" + videoIndex);
        if (videoIndex >= titles.size()) {
            videoIndex = 0;
        }
        TextView mTitle = this.mTitle;
        if (mTitle != null) {
            mTitle.setText(titles.get(videoIndex));
        }

        boolean boolean1 = videoIndex < titles.size();
        if (boolean1) {
            int index = videoIndex + 1;

            PreferenceHelper.getInstance().putInt("videoIndex", index);
            Log.d("NewOrVideoActivity", "videoIndex" + index);
        }
    }

    /**
     * Runs before the config request in onCreate because the title methods write to mTitle. Those
     * methods skip the text if desc is absent from the layout.
     */
    private final void initView() {
        this.mFlHourlyAdRoot = findViewById(R.id.fl_ad_banner);
        this.mCardHourlyAd = findViewById(R.id.card_ad_banner);
        mAdContainer = findViewById(R.id.fl_root);
        mTvSkip = findViewById(R.id.tv_skip);
        mTitle = findViewById(R.id.desc);
        mContent = findViewById(R.id.newsOrVideo_content);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, or every findViewById returns null.
        this.setContentView(R.layout.dialog_neworvideo);
        Intent intent = this.getIntent();

        this.appIndex = intent.getIntExtra("appIndex", 0);
        this.isNewOrVideo = intent.getIntExtra("newsOrVideo", 0);
        this.initView();
        Integer isNewOrVideo = this.isNewOrVideo;
        if (isNewOrVideo == null || isNewOrVideo.intValue() != 0) {
            isNewOrVideo = this.isNewOrVideo;
            if (isNewOrVideo != null && isNewOrVideo.intValue() == 1) {

                this.getNewsConfig();

            }
        } else {
            this.getVideoConfig();
        }

        this.initListener();
    }

    /**
     * Clears the child views of the ad containers. Each container is null-checked because initView
     * may not have found it.
     */
    public void onDestroy() {
        super.onDestroy();
        FrameLayout mFlHourlyAdRoot = this.mFlHourlyAdRoot;
        if (mFlHourlyAdRoot != null) {
            Intrinsics.checkNotNull(mFlHourlyAdRoot);

            mFlHourlyAdRoot.removeAllViews();
        }

        CardView mCardHourlyAd = this.mCardHourlyAd;
        if (mCardHourlyAd != null) {
            Intrinsics.checkNotNull(mCardHourlyAd);

            mCardHourlyAd.removeAllViews();
        }
    }

    /**
     * Holds no state; the marker constructor just delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
