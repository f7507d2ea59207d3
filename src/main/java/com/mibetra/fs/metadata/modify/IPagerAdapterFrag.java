/*
 * Pairs a Fragment with a title that may be null, as the annotation allows.
 */
package com.mibetra.fs.metadata.modify;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public interface IPagerAdapterFrag {

    Fragment getFragment();

    @Nullable
    String getTitle();
}
