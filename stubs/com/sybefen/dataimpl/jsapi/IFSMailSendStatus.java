// Stand-in for the host app's IFSMailSendStatus.
package com.sybefen.dataimpl.jsapi;

public interface IFSMailSendStatus {
}
