/*
 * Stand-in for the report page of the content SDK com.bytedance.sdk.dp (an SDK internal; not
 * served): a list of reasons on a panel; choosing one reports the item to the feed server, and once
 * the server accepts it the page asks its owner to close it, as does dragging the panel down.
 */
package dpsdk.internal.dp.impl.core.report;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.view.DPDrawDragView;

import app.core.base.BaseFragment;
import app.dp.ui.core.util.DpViewUtils;
import app.feed.entity.FeedItem;
import dpsdk.internal.dp.impl.core.net.FeedApi;

public class ReportPage extends BaseFragment implements AdapterView.OnItemClickListener {

    public DPWidgetDrawParams mDrawParams;
    public String mCategory;
    public FeedItem mFeed;
    public Runnable mCloseAction;

    public void setDrawParams(DPWidgetDrawParams params) {
        mDrawParams = params;
    }

    public void setFeed(String category, FeedItem feed) {
        mCategory = category;
        mFeed = feed;
    }

    public void setCloseAction(Runnable action) {
        mCloseAction = action;
    }

    @Override
    public Object getLayout() {
        Context context = getHostContext();
        ListView list = new ListView(context);
        list.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        title.setText(R.string.ttdp_report_title);
        title.setTextColor(Color.BLACK);
        list.addHeaderView(title, null, false);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                context.getResources().getStringArray(R.array.ttdp_report_reasons)));
        list.setOnItemClickListener(this);
        DPDrawDragView panel = new DPDrawDragView(context);
        panel.addView(list);
        panel.setScrollChild(list);
        panel.setCloseAction(mCloseAction);
        return panel;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Context context = getHostContext();
        FeedApi.report(mCategory, mFeed == null ? 0 : mFeed.getGroupId(), (String) parent.getItemAtPosition(position),
                new FeedApi.Callback<Boolean>() {
                    @Override
                    public void onResult(Boolean ok) {
                        DpViewUtils.showToast(context, context.getString(ok ? R.string.ttdp_report_success : R.string.ttdp_report_fail));
                        if (ok && mCloseAction != null) {
                            mCloseAction.run();
                        }
                    }
                });
    }
}
