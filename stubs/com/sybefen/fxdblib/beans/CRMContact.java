// Stand-in for the host app's CRMContact.
package com.sybefen.fxdblib.beans;

public class CRMContact {
}
