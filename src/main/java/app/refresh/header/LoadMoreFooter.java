/*
 * Load-more footer view that takes MATCH_PARENT layout params, inflates ttdp_view_loadmore into
 * itself and keeps the progress bar it finds there. All four callbacks are empty, so pull,
 * refresh, reset and finish events leave the view unchanged.
 */
package app.refresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bytedance.sdk.dp.R;

/**
 * 实现 load more footer
 */
public class LoadMoreFooter extends BaseRefreshHeader {

    public ProgressBar progressBar;

    public LoadMoreFooter(Context context) {
        this(context, null);
    }

    public LoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so inflate returns this footer and findViewById searches its new
        // children.
        View root = inflater.inflate(R.layout.ttdp_view_loadmore, this, true);
        progressBar = root.findViewById(R.id.ttdp_rbottom_progress);
    }

    @Override
    public void onPull(float pullDistance, float pullHeight, float rate) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onFinish() {
    }

}
