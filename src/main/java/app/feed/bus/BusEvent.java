/*
 * Base type for events posted on EventBus; enqueue stamps the queue time and posts, and toString
 * shows milliseconds from queueing to dequeueing.
 */
package app.feed.bus;

import java.util.Locale;

public class BusEvent {
	public boolean active = true;
	public long queuedAt = 0L;
	public long dequeuedAt = 0L;

	public void markDequeued() {
		// Only the first call stamps the time; later calls keep it.
		if (dequeuedAt == 0L) {
			dequeuedAt = System.currentTimeMillis();
		}
	}

	public boolean isActive() {
		return active;
	}

	public void enqueue() {
		active = true;
		queuedAt = System.currentTimeMillis();
		EventBus.getInstance().post(this);
	}

	@Override
	public String toString() {
		return String.format(Locale.getDefault(), "(:IN-QUEUE %d)", (dequeuedAt - queuedAt));
	}
}
