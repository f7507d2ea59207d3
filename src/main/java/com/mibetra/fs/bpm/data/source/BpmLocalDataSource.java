/*
 * Package-private singleton created lazily on first getInstance. It adds no request methods of its
 * own, since the interface it implements declares only nested callback types.
 */
package com.mibetra.fs.bpm.data.source;

class BpmLocalDataSource implements BpmDataSource {

    private static BpmLocalDataSource instance;

    //prevent direct instantiation
    private BpmLocalDataSource() {

    }

    public static BpmLocalDataSource getInstance() {
        if (instance == null) {
            instance = new BpmLocalDataSource();
        }
        return instance;
    }
}
