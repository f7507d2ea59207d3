/*
 * Hands out the BPM model-view factory, a new BpmDefaultMViewFactory on each call.
 */
package com.mibetra.fs.bpm;

public class BpmMViewFactories {
    public static IBpmMViewFactory createFactory() {
        return new BpmDefaultMViewFactory();
    }
}
