/*
 * Receives each posted BusEvent; implementers such as CardScrollSubscriber pick events by
 * subclass.
 */
package app.feed.bus;

public interface BusSubscriber {
	void onEvent(BusEvent event);
}
