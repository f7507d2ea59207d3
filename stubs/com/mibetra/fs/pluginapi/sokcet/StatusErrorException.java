// Stand-in for the host app's error of its messaging socket when it is not connected.
package com.mibetra.fs.pluginapi.sokcet;

public class StatusErrorException extends Exception {
    public StatusErrorException(String message) {
        super(message);
    }
}
