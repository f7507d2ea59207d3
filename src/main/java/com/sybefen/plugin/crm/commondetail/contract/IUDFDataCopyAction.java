/*
 * Three transforms over user-defined field data. Each takes and returns a list, so a copy can run
 * filtering, special handling and extra additions as a chain of calls.
 */
package com.sybefen.plugin.crm.commondetail.contract;

import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;

import java.util.ArrayList;

public interface IUDFDataCopyAction {

    ArrayList<UserDefineFieldDataInfo> filterRedundantInfos(ArrayList<UserDefineFieldDataInfo> infos);

    ArrayList<UserDefineFieldDataInfo> dealSpecialInfos(final ArrayList<UserDefineFieldDataInfo> infos);

    ArrayList<UserDefineFieldDataInfo> addExtraInfos(final ArrayList<UserDefineFieldDataInfo> infos);

}
