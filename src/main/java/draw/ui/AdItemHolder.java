package draw.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.DPWidgetDrawParams;

import app.dp.ui.core.util.ColorParser;
import dpsdk.internal.dp.impl.core.global.AppContext;
import dpsdk.internal.dp.impl.ui.widget.BasePagerAdapter;

/**
 * Page of an ad (DrawAdItem). No ad SDK exists, so the page stays empty.
 */
public class AdItemHolder extends BasePagerAdapter.ViewHolder {

    public final String adCodeId;
    public final DPWidgetDrawParams drawParams;

    public AdItemHolder(String adCodeId, DPWidgetDrawParams drawParams) {
        this.adCodeId = adCodeId;
        this.drawParams = drawParams;
    }

    /**
     * Height in dp of an ad page: the screen less adOffset dp kept free below it.
     */
    public static int getAdHeight(int adOffset) {
        return ColorParser.pxToDp(ColorParser.getScreenHeight(AppContext.get())) - adOffset;
    }

    @Override
    public View createView(ViewGroup container) {
        return new FrameLayout(container.getContext());
    }

    @Override
    public void bind(Object data, int position) {
    }

    public void release() {
    }
}
