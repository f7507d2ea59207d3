// Stand-in for the host app's BatchOfChildrenItem.
package com.sybefen.fxdblib.beans;

public class BatchOfChildrenItem {
}
