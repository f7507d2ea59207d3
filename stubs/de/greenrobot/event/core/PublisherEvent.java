// Replaces the event-bus fork's PublisherEvent: posts on EventBus.getDefault() and hands each event to the registered subscribers of its type.
package de.greenrobot.event.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

public class PublisherEvent {
    private static final List<MainSubscriber<?>> SUBSCRIBERS = new CopyOnWriteArrayList<>();
    private static Receiver receiver;

    /** Registered once on the default bus; every event posted there goes through it. */
    public static final class Receiver {
        public void onEvent(Object event) {
            for (MainSubscriber<?> s : SUBSCRIBERS) {
                s.deliver(event);
            }
        }
    }

    public static void post(Object event) {
        ensureReceiver();
        EventBus.getDefault().post(event);
    }

    static void add(MainSubscriber<?> subscriber) {
        ensureReceiver();
        if (!SUBSCRIBERS.contains(subscriber)) {
            SUBSCRIBERS.add(subscriber);
        }
    }

    static void remove(MainSubscriber<?> subscriber) {
        SUBSCRIBERS.remove(subscriber);
    }

    private static synchronized void ensureReceiver() {
        if (receiver == null) {
            receiver = new Receiver();
            EventBus.getDefault().register(receiver);
        }
    }
}
