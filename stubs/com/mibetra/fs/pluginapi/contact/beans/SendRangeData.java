// Stand-in for the host app's SendRangeData.
package com.mibetra.fs.pluginapi.contact.beans;

public class SendRangeData {
}
