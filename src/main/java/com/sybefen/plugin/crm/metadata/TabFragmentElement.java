/*
 * Holds one tab's title, its fragment and the tag for that fragment.
 */
package com.sybefen.plugin.crm.metadata;

import android.support.v4.app.Fragment;

import java.io.Serializable;

public class TabFragmentElement  implements Serializable {
    public String title;
    public Fragment fragment;
    public String tag;//fragment的TAG
}
