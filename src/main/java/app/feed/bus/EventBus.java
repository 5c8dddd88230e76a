/*
 * Process-wide event bus: post wraps a BusEvent in a Message for a background HandlerThread, whose
 * BusHandler checks it and calls dispatchEvent, which runs the delivery task on that thread or
 * hands it to the main looper depending on the event's active flag. getInstance builds the single
 * bus lazily, and the constructor starts the thread, so handler is set before the first post.
 */
package app.feed.bus;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingDeque;

public class EventBus {

	public Handler mainHandler;
	public Handler handler;
	public HandlerThread thread;

	public Collection<BusSubscriber> subscribers;

	public static volatile EventBus instance;

	public EventBus() {
		mainHandler = new Handler(Looper.getMainLooper());
		// asLifoQueue makes add insert at the head, so iteration sees the newest subscriber first.
		subscribers = Collections.asLifoQueue(new LinkedBlockingDeque<BusSubscriber>());

		startThread();
	}

	public synchronized void startThread() {
		// Builds the thread only when one is missing; synchronized so two callers cannot each
		// start one.
		if (handler == null || thread == null) {
			thread = new HandlerThread("DPBus", 5);
			thread.start();
			handler = new BusHandler(this, thread.getLooper());
		}
	}

	public static EventBus getInstance() {
		// Double-checked locking on the volatile field; the inner check keeps a thread that waited
		// on the lock from building a second bus.
		if (instance == null) {
			synchronized (EventBus.class) {
				if (instance == null) {
					instance = new EventBus();
				}
			}
		}

		return instance;
	}

	public final boolean isBusMessage(Message msg) {
		return msg.what == 13145200 && msg.obj instanceof BusEvent;
	}

	public void subscribe(BusSubscriber subscriber) {
		// Uses equals, so repeated subscribe calls with the same object keep one entry.
		if (!subscribers.contains(subscriber)) {
			subscribers.add(subscriber);
		}
	}

	public void unsubscribe(BusSubscriber subscriber) {
		try {
			subscribers.remove(subscriber);
		} catch (Throwable ignored) {
		}
	}

	public void clear() {
		try {
			if (!subscribers.isEmpty()) {
				subscribers.clear();
			}
		} catch (Throwable ignored) {
		}
	}

	public void post(BusEvent obj) {
		Message message = Message.obtain();
		// Must match the code isBusMessage tests, or BusHandler drops the message.
		message.what = 13145200;
		message.obj = obj;
		handler.sendMessage(message);
	}

	public final void dispatchEvent(BusEvent msg) {
		Runnable task = new DispatchRunnable(this, msg);

		// Active events are delivered on the main thread, others on the bus thread
		if (msg.isActive()) {
			mainHandler.post(task);
		} else {
			task.run();
		}
	}

	public static Collection getSubscribers(EventBus instance) {
		return instance.subscribers;
	}

	public static boolean checkBusMessage(EventBus instance, Message msg) {
		return instance.isBusMessage(msg);
	}

	public static void dispatch(EventBus instance, BusEvent event) {
		instance.dispatchEvent(event);
	}
}
