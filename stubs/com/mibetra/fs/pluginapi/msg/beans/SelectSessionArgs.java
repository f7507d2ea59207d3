// Stand-in for the host app's SelectSessionArgs.
package com.mibetra.fs.pluginapi.msg.beans;

public class SelectSessionArgs {
    public static class Builder {
        private String title;
        public void setTitle(String a0) {
            title = a0;
        }
    }
}
