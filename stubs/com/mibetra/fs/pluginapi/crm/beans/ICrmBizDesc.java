// Stand-in for the host app's ICrmBizDesc.
package com.mibetra.fs.pluginapi.crm.beans;

public interface ICrmBizDesc {
}
