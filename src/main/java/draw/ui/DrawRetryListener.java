package draw.ui;

import android.view.View;

/**
 * The error view's retry: hides it, shows the progress and loads the first page again.
 */
public class DrawRetryListener implements View.OnClickListener {

    public final DrawFragment fragment;

    public DrawRetryListener(DrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DrawFragment.getErrorView(fragment).show(false);
        DrawFragment.getProgressBar(fragment).setVisibility(View.VISIBLE);
        ((DrawController) DrawFragment.getPresenter(fragment)).requestRefresh();
    }
}
