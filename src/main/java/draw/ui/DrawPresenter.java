package draw.ui;

import android.app.Activity;

import com.bytedance.sdk.dp.DPWidgetDrawParams;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Closing of the player screen (DPDrawPlayActivity): its close button (DrawClickListener) closes
 * it once and tells the host's listener; a swipe back (SwipeBackListener) closes it without an
 * animation, the content having already slid out.
 */
public class DrawPresenter {

    public final Activity activity;
    public final DPWidgetDrawParams drawParams;
    public final AtomicBoolean clicked = new AtomicBoolean(false);

    public DrawPresenter(Activity activity, DPWidgetDrawParams drawParams) {
        this.activity = activity;
        this.drawParams = drawParams;
    }

    public static AtomicBoolean getClickFlag(DrawPresenter presenter) {
        return presenter.clicked;
    }

    public static void handleClick(DrawPresenter presenter) {
        if (presenter.drawParams != null && presenter.drawParams.mListener != null) {
            presenter.drawParams.mListener.onDPClose();
        }
        presenter.activity.finish();
    }

    public static void handleSwipeBack(DrawPresenter presenter) {
        presenter.activity.finish();
        presenter.activity.overridePendingTransition(0, 0);
    }
}
