/*
 * Runs on the bus thread's looper and calls EventBus.dispatch only after checking the message's
 * what code and payload type.
 */
package app.feed.bus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class BusHandler extends Handler {

	public final EventBus bus;

	public BusHandler(EventBus bus, Looper looper) {
		super(looper);
		this.bus = bus;
	}

	@Override
	public void handleMessage(Message msg) {
		if (EventBus.checkBusMessage(bus, msg)) {
			EventBus.dispatch(bus, (BusEvent) msg.obj);
		}
	}
}
