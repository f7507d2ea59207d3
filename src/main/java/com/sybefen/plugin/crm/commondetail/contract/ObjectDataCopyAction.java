/*
 * The same three copy steps, applied to one ObjectData instead of a list.
 */
package com.sybefen.plugin.crm.commondetail.contract;

import com.mibetra.fs.metadata.beans.ObjectData;

public interface ObjectDataCopyAction {

    ObjectData filterRedundantInfos(ObjectData info);

    ObjectData dealSpecialInfos(final ObjectData info);

    ObjectData addExtraInfos(final ObjectData info);

}
