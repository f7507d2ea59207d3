/*
 * Marker interface for detail fragments that answer vertical-scroll checks and fling-over
 * callbacks; helper turns a list of them into Fragment instances.
 */
package com.sybefen.plugin.crm.common_view;

import android.support.v4.app.Fragment;

import com.sybefen.plugin.crm.common_view.scrollable_view.motion_listener.CanScrollVerticallyDelegate;
import com.sybefen.plugin.crm.common_view.scrollable_view.motion_listener.OnFlingOverListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：
 *
 * 详情Fragment标识接口
 * 详情Fragment中包含滑动冲突检测
 */

public interface IDetailScrollFragment extends CanScrollVerticallyDelegate, OnFlingOverListener {

    //将实现marker接口的实例转成Fragment
    class helper{
        /**
         * Keeps only elements that are Fragment subclasses, in their original order; null or empty
         * input gives an empty mutable list, never null.
         */
        public static List<Fragment> toFragments(List<IDetailScrollFragment> sources) {
            List<Fragment> results = new ArrayList<>();
            if (sources != null && sources.size() > 0) {
                for (IDetailScrollFragment source : sources) {
                    if (source instanceof Fragment) {
                        results.add((Fragment) source);
                    }
                }
            }
            return results;
        }
    }
}
