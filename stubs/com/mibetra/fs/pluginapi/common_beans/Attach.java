// Stand-in for the host app's Attach.
package com.mibetra.fs.pluginapi.common_beans;

public class Attach {
    public String attachLocalPath;
}
