// Stand-in for the host app's FSContextManager.
package com.mibetra.fs.context;

public class FSContextManager {
}
