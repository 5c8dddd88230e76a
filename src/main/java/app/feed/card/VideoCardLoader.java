package app.feed.card;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import app.common.util.display.ScreenSize;
import dpsdk.internal.dp.impl.core.ad.AdManager;
import dpsdk.internal.dp.impl.core.ad.AdRequest;
import dpsdk.internal.dp.impl.core.global.AppContext;

public final class VideoCardLoader {

	public DPWidgetVideoCardParams params;

	public static VideoCardLoader create() {
		return new VideoCardLoader();
	}

	public final void loadAd() {
		// With null params the request uses an empty slot, hash 0 and no listener. The ad is as wide
		// as the screen (dp); its height (0) is left to the ad.
		String slotId = params == null ? "" : params.mVideoCardAdCodeId;
		AdRequest request = new AdRequest(slotId, ScreenSize.px2dp(ScreenSize.getScreenWidth(AppContext.get())), 0,
				"open_sv_daoliu_card", params == null ? 0 : params.hashCode());
		AdManager.getInstance().addListener(2, request, params == null ? null : params.mAdListener);
		AdManager.getInstance().load(request, 0);
	}

	public void bind(DPWidgetVideoCardParams params, IDPWidgetFactory.Callback callback) {
		this.params = params;
		// loadAd reads this.params, so it must be assigned first.
		loadAd();
		CardBinder cardBinder = new CardBinder();
		cardBinder.setParams(this.params);
		cardBinder.setCallback(callback);
		cardBinder.load();
	}
}
