package draw.ui;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import app.draw.layer.listener.DrawGuideView;

/**
 * When pages arrive: hides the progress and the error view, and the first time shows the swipe-up
 * guide over the fragment.
 */
public class DrawDataObserver extends DataSetObserver {

    public final DrawFragment fragment;

    public DrawDataObserver(DrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged() {
        DrawFragment.getProgressBar(fragment).setVisibility(View.GONE);
        if (DrawFragment.getAdapter(fragment).getCount() > 0) {
            DrawFragment.getErrorView(fragment).show(false);
            if (DrawFragment.getGuideView(fragment) == null) {
                View root = DrawFragment.getRootView(fragment);
                DrawFragment.setGuideView(fragment, new DrawGuideView(root.getContext()))
                        .setGuideVisible(true, (ViewGroup) root);
            }
        }
    }
}
