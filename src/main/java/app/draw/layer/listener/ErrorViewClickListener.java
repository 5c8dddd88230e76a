/*
 * Forwards each click to the listener stored on the DPErrorView, looked up at click time, so one
 * set later still receives it; with none set, the click does nothing.
 */
package app.draw.layer.listener;

import android.view.View;

import com.bytedance.sdk.dp.core.view.DPErrorView;

/**
 * 错误视图点击监听器
 */
public class ErrorViewClickListener implements View.OnClickListener {

    public final DPErrorView errorView;

    public ErrorViewClickListener(DPErrorView errorView) {
        this.errorView = errorView;
    }

    @Override
    public void onClick(View v) {
        if (DPErrorView.getClickListener(errorView) != null) {
            DPErrorView.getClickListener(errorView).onClick(v);
        }
    }
}
