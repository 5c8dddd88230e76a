/*
 * Stand-in for the feed item of the content SDK com.bytedance.sdk.dp (an SDK internal, named by
 * its callers app.feed.entity.FeedItem and dpsdk.internal.dp.impl.core.model.FeedItem; not
 * served): one video or article of the feed server's JSON.
 */
package app.feed.entity;

import org.json.JSONObject;

import java.io.Serializable;

public class FeedItem implements Serializable {
    public long mGroupId;
    public long mItemId;
    public int mGroupSource;
    public int mDiggCount;
    public boolean mDigged;
    public String mTitle;
    public String mSource;
    public String mVideoUrl;
    public String mArticleUrl;
    public String mCommentUrl;
    public String mAuthorUrl;

    public static FeedItem parse(JSONObject json) {
        FeedItem item = new FeedItem();
        item.mGroupId = json.optLong("group_id");
        item.mItemId = json.optLong("item_id");
        item.mGroupSource = json.optInt("group_source");
        item.mDiggCount = json.optInt("digg_count");
        item.mDigged = json.optInt("user_digg") == 1;
        item.mTitle = json.optString("title");
        item.mSource = json.optString("source");
        item.mVideoUrl = json.optString("video_url");
        item.mArticleUrl = json.optString("article_url");
        item.mCommentUrl = json.optString("comment_url");
        item.mAuthorUrl = json.optString("author_url");
        return item;
    }

    public long getGroupId() {
        return mGroupId;
    }

    public long getItemId() {
        return mItemId;
    }

    public int getGroupSource() {
        return mGroupSource;
    }

    public int getDiggCount() {
        return mDiggCount;
    }

    public boolean isDigged() {
        return mDigged;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSource() {
        return mSource;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public String getArticleUrl() {
        return mArticleUrl;
    }

    public String getCommentUrl() {
        return mCommentUrl;
    }

    public String getAuthorUrl() {
        return mAuthorUrl;
    }
}
