// Stand-in for the host app's MOPCounter.
package com.mibetra.fs.pluginapi.crm.controller;

public class MOPCounter {
}
