package app.feed.card;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import app.feed.ad.AdManager;
import app.feed.ad.AdRequest;

public final class VideoCardLoader {

	public DPWidgetVideoCardParams params;

	public static VideoCardLoader create() {
		return new VideoCardLoader();
	}

	public final void loadAd() {
		// With null params the request uses an empty slot, hash 0 and no listener.
		String slotId = params == null ? "" : params.mVideoCardAdCodeId;
		AdRequest request = new AdRequest(slotId, DeviceInfo.getDeviceId(), DeviceInfo.getAppId(),
				"open_sv_daoliu_card", params == null ? 0 : params.hashCode());
		AdManager.getInstance().request(2, request, params == null ? null : params.mAdListener);
		AdManager.getInstance().preload(request, 0);
	}

	public void bind(DPWidgetVideoCardParams params, IDPWidgetFactory.Callback callback) {
		this.params = params;
		// loadAd reads this.params, so it must be assigned first.
		loadAd();
		CardBinder cardBinder = new CardBinder();
		cardBinder.setParams(this.params);
		cardBinder.setCallback(callback);
	}
}
