package app.feed.bus;

/**
 * Delivers one event to every subscriber. A subscriber that throws does not keep the event from
 * the others.
 */
public class DispatchRunnable implements Runnable {

	public final EventBus bus;
	public final BusEvent event;

	public DispatchRunnable(EventBus bus, BusEvent event) {
		this.bus = bus;
		this.event = event;
	}

	@Override
	public void run() {
		event.markDequeued();
		for (Object subscriber : EventBus.getSubscribers(bus)) {
			try {
				((BusSubscriber) subscriber).onEvent(event);
			} catch (Throwable ignored) {
			}
		}
	}
}
