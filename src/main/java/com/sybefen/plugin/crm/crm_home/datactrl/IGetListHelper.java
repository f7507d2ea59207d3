/*
 * Exposes a raw, untyped List; callers must cast its elements.
 */
package com.sybefen.plugin.crm.crm_home.datactrl;

import java.util.List;

public interface IGetListHelper {
    List getList();
}
