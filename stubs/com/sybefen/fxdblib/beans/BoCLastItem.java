// Stand-in for the host app's BoCLastItem.
package com.sybefen.fxdblib.beans;

public class BoCLastItem {
}
