// Stand-in for the host app's ExternalNewsMsgData.
package com.sybefen.fxdblib.beans;

public class ExternalNewsMsgData {
}
