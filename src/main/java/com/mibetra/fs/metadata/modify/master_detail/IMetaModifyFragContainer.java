/*
 * Gives access to the master form fragment and to a nullable list of detail fragments.
 */
package com.mibetra.fs.metadata.modify.master_detail;

import android.support.annotation.Nullable;

import java.util.List;

public interface IMetaModifyFragContainer {

    IModifyMasterFrag getMasterFragment();

    @Nullable
    List<IModifyDetailFrag> getDetailFragments();
}
