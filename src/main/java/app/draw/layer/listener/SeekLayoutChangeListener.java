/*
 * Handles a seek bar's callbacks for DPDrawSeekLayout. It updates the layout's progress display
 * and tracking state and holds back message 141 on the layout's handler while the user drags. Each
 * callback is also forwarded to the layout's outer listener when one is set.
 */
package app.draw.layer.listener;

import android.view.View;
import android.widget.SeekBar;

import com.bytedance.sdk.dp.core.view.DPDrawSeekLayout;

public class SeekLayoutChangeListener implements SeekBar.OnSeekBarChangeListener {

    public final DPDrawSeekLayout seekLayout;

    public SeekLayoutChangeListener(DPDrawSeekLayout seekLayout) {
        this.seekLayout = seekLayout;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            DPDrawSeekLayout.updateSeekProgress(seekLayout, progress);
            // A user move cancels any pending message 141, so it cannot arrive during the drag.
            DPDrawSeekLayout.getSeekHandler(seekLayout).removeMessages(141);
        }
        if (DPDrawSeekLayout.getSeekListener(seekLayout) != null) {
            DPDrawSeekLayout.getSeekListener(seekLayout).onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        DPDrawSeekLayout.getSeekHandler(seekLayout).removeMessages(141);
        DPDrawSeekLayout.setTracking(seekLayout, true);
        if (DPDrawSeekLayout.getSeekListener(seekLayout) != null) {
            DPDrawSeekLayout.getSeekListener(seekLayout).onStartTrackingTouch(seekBar);
        }
        // Shows the current progress as soon as the touch starts, before any move reports a new
        // value.
        DPDrawSeekLayout.updateSeekProgress(seekLayout, seekBar.getProgress());
        DPDrawSeekLayout.getSeekTipView(seekLayout).setVisibility(View.VISIBLE);
        seekLayout.updateSeekState(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        DPDrawSeekLayout.setTracking(seekLayout, false);
        DPDrawSeekLayout.getSeekTipView(seekLayout).setVisibility(View.GONE);
        // Message 141 is posted again 1000 ms after the finger lifts, once tracking has already
        // been cleared.
        DPDrawSeekLayout.getSeekHandler(seekLayout).sendEmptyMessageDelayed(141, 1000);
        if (DPDrawSeekLayout.getSeekListener(seekLayout) != null) {
            DPDrawSeekLayout.getSeekListener(seekLayout).onStopTrackingTouch(seekBar);
        }
    }
}
