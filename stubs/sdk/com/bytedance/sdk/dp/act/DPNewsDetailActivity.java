/*
 * Stand-in for com.bytedance.sdk.dp.act.DPNewsDetailActivity of the content SDK (not served): an
 * article page (app.newsdetail.text.NewsDetailTextFragment) that a swipe from the left edge
 * closes, unless the page turned the swipe off while its reply page shows.
 */
package com.bytedance.sdk.dp.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.core.view.swipe.DPSwipeBackLayout;

import app.feed.entity.FeedItem;
import app.newsdetail.text.NewsDetailTextFragment;

public class DPNewsDetailActivity extends FragmentActivity implements DPSwipeBackLayout.SwipeListener {

    public DPSwipeBackLayout mSwipeLayout;
    public NewsDetailTextFragment mFragment;

    /** fromGroupId is the article this one was opened from, 0 for one opened from the feed. */
    public static void start(Context context, FeedItem feed, String category, long fromGroupId) {
        Intent intent = new Intent(context, DPNewsDetailActivity.class).putExtra("feed", feed)
                .putExtra("category", category).putExtra("from_gid", fromGroupId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewsDetailTextFragment.DetailParams params = new NewsDetailTextFragment.DetailParams();
        params.feed = (FeedItem) getIntent().getSerializableExtra("feed");
        params.category = getIntent().getStringExtra("category");
        params.fromGroupId = getIntent().getLongExtra("from_gid", 0);
        params.fromRelated = params.fromGroupId != 0;

        mSwipeLayout = new DPSwipeBackLayout(this);
        FrameLayout content = new FrameLayout(this);
        content.setId(View.generateViewId());
        mSwipeLayout.addView(content);
        mSwipeLayout.setSwipeListener(this);
        setContentView(mSwipeLayout);
        mFragment = new NewsDetailTextFragment(params);
        getSupportFragmentManager().beginTransaction().add(content.getId(), mFragment.getFragment()).commitNow();
    }

    public void setSwipeBackEnabled(boolean enabled) {
        mSwipeLayout.setSwipeEnabled(enabled);
    }

    @Override
    public void onBackPressed() {
        if (mFragment.canBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onSwipeBack() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onSwipeState(int state) {
    }

    @Override
    public void onSwipeProgress(int state, float scrollPercent) {
    }

    @Override
    public void onSwipeEnd() {
    }
}
