// Stand-in for the host app's IGetLocalCrmSessionLis.
package com.sybefen.lib.qixin.biz_ctrl;

public interface IGetLocalCrmSessionLis {
}
