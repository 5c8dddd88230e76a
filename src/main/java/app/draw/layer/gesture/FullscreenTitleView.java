/*
 * Title bar layer shown only while the player is fullscreen and its page is active. onLayerEvent
 * keeps two flags and recomputes visibility on each event it handles, initView inflates the layout
 * and starts the bar hidden, and setTitle updates the text. Its DrawLayer callbacks other than
 * getView do nothing.
 */
package app.draw.layer.gesture;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.dp.R;

import app.sdk.content.draw.core.event.DrawEvent;

public class FullscreenTitleView extends BaseLayer {

    public TextView titleText;
    public ImageView backButton;

    public boolean fullscreenActive = false;
    /**
     * Starts true, so a fullscreen-on event alone is enough to show the bar; only a page-inactive
     * event clears it.
     */
    public boolean drawActive = true;

    public FullscreenTitleView(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        // Inflated with attachToRoot true, so the back button and title become children of this
        // view and the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.ttdp_layer_fullscreen_title, this, true);
        backButton = findViewById(R.id.ttdp_layer_fullscreen_title_back);
        titleText = findViewById(R.id.ttdp_layer_fullscreen_title_title);
        backButton.setOnClickListener(new TitleBackClickListener(this));
        this.setVisibility(GONE);
    }

    @Override
    public void onSizeChanged(int width, int height) {

    }

    @Override
    public void onLogMessage(int level, String message, Throwable throwable) {

    }

    @Override
    public void onTimeChanged(long time) {

    }

    // 31/32 切换 fullscreenActive，21/22 切换 drawActive，两者都为 true 时才显示
    @Override
    public void onLayerEvent(DrawEvent event) {
        // Example: page-inactive followed by fullscreen-on leaves the bar hidden, and a later
        // page-active shows it. Event types not handled here leave both flags and the visibility
        // unchanged.
        if (event.getType() == DrawEvent.TYPE_FULLSCREEN_ON) {
            fullscreenActive = true;
            if (drawActive) {
                this.setVisibility(VISIBLE);
            } else {
                this.setVisibility(GONE);
            }
        } else if (event.getType() == DrawEvent.TYPE_FULLSCREEN_OFF) {
            fullscreenActive = false;
            // Turning either flag off hides the bar without checking the other flag.
            this.setVisibility(GONE);
        } else if (event.getType() == DrawEvent.TYPE_PAGE_ACTIVE) {
            drawActive = true;
            if (fullscreenActive) {
                this.setVisibility(VISIBLE);
            } else {
                this.setVisibility(GONE);
            }
        } else if (event.getType() == DrawEvent.TYPE_PAGE_INACTIVE) {
            drawActive = false;
            this.setVisibility(GONE);
        }
    }

    @Override
    public void onOffsetChanged(int offset, int total) {

    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onExit() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public View getView() {
        return this;
    }

    public void setTitle(final String title) {
        // A null or empty title leaves the previous text in place.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(String.valueOf(title));
        }
    }
}
