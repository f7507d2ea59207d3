// Stand-in for the host app's StatusErrorException.
package com.mibetra.fs.pluginapi.sokcet;

public class StatusErrorException {
    public Object printStackTrace() {
        return null;
    }
}
