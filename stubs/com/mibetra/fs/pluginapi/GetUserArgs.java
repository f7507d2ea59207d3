// Stand-in for the host app's GetUserArgs.
package com.mibetra.fs.pluginapi;

public class GetUserArgs {
    public static class Builder {
        public com.mibetra.fs.pluginapi.GetUserArgs.Builder onUserGot(com.mibetra.fs.pluginapi.contact.beans.User a0) {
            return null;
        }
    }
}
