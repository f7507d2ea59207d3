// Replaces the event-bus fork's ISubscriber: something that listens for events while registered.
package de.greenrobot.event.core;

public interface ISubscriber {
    void register();

    void unregister();
}
