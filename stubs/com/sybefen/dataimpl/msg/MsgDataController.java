// Stand-in for the host app's MsgDataController.
package com.sybefen.dataimpl.msg;

public class MsgDataController {
}
