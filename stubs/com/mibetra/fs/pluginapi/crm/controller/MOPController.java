// Stand-in for the host app's MOPController.
package com.mibetra.fs.pluginapi.crm.controller;

public class MOPController {
}
