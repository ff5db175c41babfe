/*
 * A process-wide singleton holding listeners. register, unRegister and the snapshot in post all
 * lock the instance, while the listener calls run outside the lock, so a slow handler never blocks
 * registration.
 */
package com.ixnevel.corelib.core;

import java.util.ArrayList;
import java.util.List;

/**
 * In-process event bus: post hands the event to every registered subscriber, in registration
 * order, on the posting thread.
 */
public class EventBusManager {

    private static final EventBusManager instance = new EventBusManager();

    private final List<SubscriberListener> mSubscribers = new ArrayList<>();

    public static EventBusManager getInstance() {
        return instance;
    }

    public synchronized void register(SubscriberListener listener) {
        // contains uses equals, so registering the same listener twice is ignored and it still
        // gets each event once.
        if (!mSubscribers.contains(listener)) {
            mSubscribers.add(listener);
        }
    }

    public synchronized void unRegister(SubscriberListener listener) {
        mSubscribers.remove(listener);
    }

    public void post(MessageEvent event) {
        List<SubscriberListener> subscribers;
        synchronized (this) {
            // A copy, so a subscriber may register or unregister while handling the event.
            subscribers = new ArrayList<>(mSubscribers);
        }
        // A listener removed during this loop still gets the current event. An exception from a
        // listener propagates to the poster, and later listeners miss the event.
        for (SubscriberListener subscriber : subscribers) {
            subscriber.onEventHandler(event);
        }
    }

    public interface SubscriberListener {
        void onEventHandler(MessageEvent event);
    }

    public static class MessageEvent {
        public int eventType;
        /**
         * data and data2 stay null when the shorter constructors are used.
         */
        public Object data;
        public Object data2;

        public MessageEvent(int eventType) {
            this.eventType = eventType;
        }

        public MessageEvent(int eventType, Object data) {
            this.eventType = eventType;
            this.data = data;
        }

        public MessageEvent(int eventType, Object data, Object data2) {
            this.eventType = eventType;
            this.data = data;
            this.data2 = data2;
        }
    }
}
