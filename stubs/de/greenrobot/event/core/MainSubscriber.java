// Replaces the event-bus fork's MainSubscriber: receives the events of type T, on the main thread, while registered.
package de.greenrobot.event.core;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class MainSubscriber<T> implements ISubscriber {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Class<?> eventType = resolveEventType(getClass());
    private volatile boolean registered;

    @Override
    public void register() {
        registered = true;
        PublisherEvent.add(this);
    }

    @Override
    public void unregister() {
        registered = false;
        PublisherEvent.remove(this);
    }

    /** Subclasses override this one, or onEvent; both are called on the main thread. */
    protected void onEventMainThread(T event) {
        onEvent(event);
    }

    protected void onEvent(T event) {
    }

    @SuppressWarnings("unchecked")
    void deliver(final Object event) {
        if (!eventType.isInstance(event)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onEventMainThread((T) event);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (registered) {
                        onEventMainThread((T) event);
                    }
                }
            });
        }
    }

    /** The T of the first MainSubscriber<T> up the class chain; Object when it is not named. */
    private static Class<?> resolveEventType(Class<?> c) {
        while (c != null && c.getSuperclass() != MainSubscriber.class) {
            c = c.getSuperclass();
        }
        if (c != null) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
                if (arg instanceof ParameterizedType) {
                    return (Class<?>) ((ParameterizedType) arg).getRawType();
                }
            }
        }
        return Object.class;
    }
}
