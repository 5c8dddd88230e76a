package draw.ui;

import android.view.View;

import com.bytedance.sdk.dp.DPWidgetDrawParams;

/**
 * The close button: tells the host's listener, then runs the host's close listener, or finishes
 * the host activity when there is none.
 */
public class DrawCloseListener implements View.OnClickListener {

    public final DrawFragment fragment;

    public DrawCloseListener(DrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DPWidgetDrawParams params = DrawFragment.getDrawParams(fragment);
        if (params != null && params.mListener != null) {
            params.mListener.onDPClose();
        }
        if (params != null && params.mCloseListener != null) {
            params.mCloseListener.onClick(v);
        } else if (fragment.getHostActivity() != null) {
            fragment.getHostActivity().finish();
        }
    }
}
