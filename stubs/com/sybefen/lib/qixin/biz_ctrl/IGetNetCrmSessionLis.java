// Stand-in for the host app's IGetNetCrmSessionLis.
package com.sybefen.lib.qixin.biz_ctrl;

public interface IGetNetCrmSessionLis {
}
