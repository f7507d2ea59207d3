// Stand-in for the host app's CustomerOrderInfo.
package com.mibetra.fs.pluginapi.crm.beans;

public class CustomerOrderInfo {
}
