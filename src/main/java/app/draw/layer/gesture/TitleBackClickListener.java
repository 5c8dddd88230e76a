package app.draw.layer.gesture;

import android.view.View;

import app.sdk.content.draw.core.event.DrawEvent;

/**
 * The fullscreen title's back button: asks the page to leave fullscreen.
 */
public class TitleBackClickListener implements View.OnClickListener {

    public final FullscreenTitleView titleView;

    public TitleBackClickListener(FullscreenTitleView titleView) {
        this.titleView = titleView;
    }

    @Override
    public void onClick(View v) {
        // With no callback set, the click does nothing.
        if (titleView.dataCallback != null) {
            titleView.dataCallback.onDrawEvent(new DrawEvent(DrawEvent.TYPE_FULLSCREEN_OFF, null));
        }
    }
}
