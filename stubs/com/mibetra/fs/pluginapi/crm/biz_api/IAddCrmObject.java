// Stand-in for the host app's IAddCrmObject.
package com.mibetra.fs.pluginapi.crm.biz_api;

public interface IAddCrmObject {
}
