/*
 * Stand-in for com.bytedance.sdk.dp.act.DPDrawPlayActivity of the content SDK (not served): the
 * full-screen player over a given list of videos (draw.ui.DrawFragment with loadState 2), closed
 * by its close button or a swipe back (draw.ui.DrawPresenter).
 */
package com.bytedance.sdk.dp.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.view.swipe.DPSwipeBackLayout;

import java.util.List;

import app.feed.entity.FeedItem;
import dpsdk.internal.dp.impl.core.global.AppContext;
import draw.ui.DrawClickListener;
import draw.ui.DrawFragment;
import draw.ui.DrawPresenter;
import draw.ui.FeedState;
import draw.ui.SwipeBackListener;

public class DPDrawPlayActivity extends FragmentActivity {

    /** What the next start shows; intents cannot carry the listeners of the params. */
    public static FeedState sPendingState;
    public static DPWidgetDrawParams sPendingParams;

    public DrawFragment mDrawFragment;

    /** Plays feeds from the first. */
    public static void O000000o(List<FeedItem> feeds, String adCodeId, DPWidgetDrawParams params) {
        start(feeds, 0, adCodeId, params);
    }

    public static void start(List<FeedItem> feeds, int position, String adCodeId, DPWidgetDrawParams params) {
        FeedState state = new FeedState();
        state.loadState = 2;
        state.initialPosition = position;
        state.adCodeId = adCodeId;
        state.feedList = feeds;
        sPendingState = state;
        sPendingParams = params;
        AppContext.get().startActivity(new Intent(AppContext.get(), DPDrawPlayActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DPWidgetDrawParams params = sPendingParams;
        DPSwipeBackLayout swipeLayout = new DPSwipeBackLayout(this);
        FrameLayout content = new FrameLayout(this);
        content.setId(View.generateViewId());
        swipeLayout.addView(content);
        TextView close = new TextView(this);
        close.setText(R.string.ttdp_str_close);
        close.setTextColor(Color.WHITE);
        content.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(swipeLayout);

        DrawPresenter presenter = new DrawPresenter(this, params);
        close.setOnClickListener(new DrawClickListener(presenter));
        swipeLayout.setSwipeListener(new SwipeBackListener(presenter));

        mDrawFragment = new DrawFragment();
        mDrawFragment.setFeedState(sPendingState);
        // The screen has its own close button.
        mDrawFragment.setDrawParams(params != null ? params : DPWidgetDrawParams.obtain().hideClose(true, null));
        getSupportFragmentManager().beginTransaction().add(content.getId(), mDrawFragment.getFragment()).commitNow();
        // Above the player's page, whose view the fragment adds only once the activity starts.
        close.setTranslationZ(1);
    }

    @Override
    public void onBackPressed() {
        if (mDrawFragment.canBackPress()) {
            super.onBackPressed();
        }
    }
}
