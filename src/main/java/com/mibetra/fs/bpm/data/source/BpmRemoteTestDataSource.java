/*
 * With only a private empty constructor, no outside code can create one.
 */
package com.mibetra.fs.bpm.data.source;

class BpmRemoteTestDataSource implements BpmDataSource {
    private BpmRemoteTestDataSource() {
        //NO-OP
    }

}
