/*
 * Builds and recycles the tab fragments of a detail page from the GROUP components of a layout.
 * Fragments are pooled in tabFragments by tab type (1 normal, 2 multi-table). createTabFragments
 * takes a pooled fragment of the same type before it creates a new one, and fragments it does not
 * use stay pooled for later calls. saveFragmentState and restoreFragmentState turn that pool into
 * fragment tags in a Bundle and back, matching the tags against the FragmentManager's current
 * fragments. If restore runs first, createTabFragments reuses the restored fragments instead of
 * creating new ones. createTabArg builds the argument object for each tab, and getMDTabArgs builds
 * the same arguments for every multi-table tab without creating fragments.
 */
package com.mibetra.fs.metadata.detail.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Pair;

import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.RefTabObject;
import com.mibetra.fs.metadata.beans.components.Component;
import com.mibetra.fs.metadata.beans.components.ComponentType;
import com.mibetra.fs.metadata.beans.components.GroupComponent;
import com.mibetra.fs.metadata.beans.components.MultiTableComponent;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.sybefen.cmviews.custom_fragment.FsFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 详情页的Tab类型的Fragment管理类。
 */
@SuppressLint("UseSparseArrays")
public class DetailTabFragProvider {

    /**
     * Pool keyed by the value of getTabType. Each list holds fragments that can be handed out
     * again. createTabFragments replaces the whole map on every call, putting the fragments it
     * used first and the ones it did not use after them.
     */
    protected Map<Integer, List<Fragment>> tabFragments = new ArrayMap<>();

    /**
     * After clearing, the next createTabFragments creates a new fragment for every tab.
     */
    public void clearTabFragments() {
        tabFragments.clear();
    }

    /**
     * Saves only the tags of pooled fragments that the manager still holds, because restore can
     * only find a fragment again by a tag the manager knows. A type whose fragments are all gone
     * is still saved, with an empty tag list.
     */
    public void saveFragmentState(Bundle outState, FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments == null) {
            fragments = new ArrayList<>();
        }

        // This local HashMap hides the field. HashMap and ArrayList are Serializable, which
        // putSerializable needs.
        HashMap<Integer, List<String>> tabFragments = new HashMap<>();
        for (Map.Entry<Integer, List<Fragment>> entry : this.tabFragments.entrySet()) {
            List<Fragment> values = entry.getValue();
            if (values == null) {
                continue;
            }

            List<String> tags = new ArrayList<>();
            for (Fragment fragment : values) {
                if (fragments.contains(fragment)) {
                    tags.add(fragment.getTag());
                }
            }

            tabFragments.put(entry.getKey(), tags);
        }

        // The key must match the one read in restoreFragmentState.
        outState.putSerializable("meta_detail_tab_fragment_outState_key", tabFragments);
    }

    /**
     * Refills the pool by looking up the manager's current fragments by the saved tags. Types
     * found in the bundle replace the pool's entries, and other types are left as they were.
     */
    public void restoreFragmentState(Bundle savedInstanceState, FragmentManager fragmentManager) {
        if (savedInstanceState == null) {
            return;
        }

        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments == null) {
            fragments = new ArrayList<>();
        }

        // Unchecked cast of what saveFragmentState stored. A bundle without that key gives null,
        // and the method stops there.
        HashMap<Integer, List<String>> tabFragments = (HashMap<Integer, List<String>>) savedInstanceState.getSerializable("meta_detail_tab_fragment_outState_key");
        if (tabFragments == null) {
            return;
        }

        for (Map.Entry<Integer, List<String>> entry : tabFragments.entrySet()) {
            List<String> tags = entry.getValue();
            if (tags == null) {
                continue;
            }

            List<Fragment> values = new ArrayList<>();
            // The order follows the manager's list, not the saved order. For example, if {1:
            // ["a","b"]} was saved and the manager holds fragments tagged "b", "c", "a", type 1
            // becomes [b, a].
            for (Fragment fragment : fragments) {
                if (fragment != null && tags.contains(fragment.getTag())) {
                    values.add(fragment);
                }
            }

            this.tabFragments.put(entry.getKey(), values);
        }
    }

    /**
     * Pairs each title with the attached fragment whose tag has the same index. Returns null if
     * the two lists differ in length or the manager gives no list. Empty or unknown tags are
     * skipped, so the result can be shorter. For example, titles [A,B,C] with tags ["x","","z"],
     * where only "x" is attached, give [(A, x)].
     */
    public List<Pair<String, Fragment>> getFragmentsByTags(List<String> titles, List<String> tags, FragmentManager fragmentManager) {
        if (titles == null || tags == null || titles.size() != tags.size()) {
            return null;
        }

        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments == null) {
            return null;
        }

        Map<String, Fragment> fragmentMap = new ArrayMap<>();
        for (Fragment fragment : fragments) {
            if (fragment == null) {
                continue;
            }

            // If two fragments share a tag, the later one wins.
            fragmentMap.put(fragment.getTag(), fragment);
        }

        // Untagged fragments end up under the null key, and this keeps them out of the lookup.
        fragmentMap.remove(null);
        List<Pair<String, Fragment>> floatTitlePairList = new ArrayList<>();

        for (int i = 0; i < titles.size(); ++i) {
            if (TextUtils.isEmpty(tags.get(i)) || !fragmentMap.containsKey(tags.get(i))) {
                continue;
            }

            floatTitlePairList.add(new Pair<>(titles.get(i), fragmentMap.get(tags.get(i))));
        }

        return floatTitlePairList;
    }

    /**
     * 根据layout列出所有tab类型Fragment
     *
     * @param layout layout
     * @return 返回tab名和Fragment对应的列表。
     */
    @NonNull
    public List<Pair<String, Fragment>> createTabFragments(Layout layout,
                                                           ObjectDescribe objectDescribe,
                                                           ObjectData objectData,
                                                           List<RefTabObject> refTabObjects) {
        // Gives one (title, fragment) pair per GROUP component, in layout order. The list is never
        // null.
        List<Pair<String, Fragment>> floatTitlePairList = new ArrayList<>();

        // 筛选出所有的分组组件
        List<Component> tabComponents = MetaDataUtils.filterComponentsByType(layout.getComponents(), ComponentType.GROUP);
        // With no group components the pool is left untouched and an empty list is returned.
        if (tabComponents == null || tabComponents.isEmpty()) {
            return floatTitlePairList;
        }

        //原先的所有fragment + 新的所以fragment，之后赋值给this.tabFragments
        Map<Integer, List<Fragment>> tabFragments = new ArrayMap<>();

        // getTabType returns -1 only for a null group, so such entries add neither a tab nor a
        // fragment.
        for (int i = 0; i < tabComponents.size(); ++i) {
            GroupComponent groupComponent = (GroupComponent) tabComponents.get(i);
            int tabType = getTabType(groupComponent);
            if (tabType != -1) {
                // Making sure both lists exist lets the isEmpty, get and add calls below run
                // without null checks.
                if (this.tabFragments.get(tabType) == null) {
                    this.tabFragments.put(tabType, new ArrayList<Fragment>());
                }

                if (tabFragments.get(tabType) == null) {
                    tabFragments.put(tabType, new ArrayList<Fragment>());
                }

                Fragment fragment;
                // Example: the pool is {1:[f1]} and the layout has two normal groups. The first
                // tab takes f1 and removes it from the pool, the second creates f2, and the new
                // map ends up as {1:[f1, f2]}.
                if (this.tabFragments.get(tabType).isEmpty()) {
                    // 创建对应类型的Fragment
                    fragment = createTabFragment(layout, groupComponent, objectDescribe, objectData, refTabObjects);
                } else {
                    fragment = this.tabFragments.get(tabType).get(0);
                    this.tabFragments.get(tabType).remove(0);
                }

                // Each fragment used is recorded in the new map, so the next call can hand it out
                // again.
                tabFragments.get(tabType).add(fragment);

                // An arguments bundle is created when missing so that the group's api_name can
                // always be stored on the fragment.
                if (fragment.getArguments() == null) {
                    fragment.setArguments(new Bundle());
                }
                fragment.getArguments().putString("api_name", groupComponent.getApiName());

                // The title is the group's header, which may be null.
                floatTitlePairList.add(new Pair<>(getTabTitle(groupComponent), fragment));

                // A fragment taken from the pool was created with the arg of an older layout, so
                // every IDetailTabFrag gets a freshly built arg here.
                if (fragment instanceof IDetailTabFrag) {
                    // 初始化一些需要的参数
                    ((IDetailTabFrag) fragment).setTabArg(
                            createTabArg(layout, groupComponent, objectDescribe, objectData, refTabObjects));
                }
            }
        }

        // Pooled fragments that were not used are appended after the used ones so they stay
        // available. For example, with {2:[m1,m2]} and one multi-table group, m1 is used and the
        // new map is {2:[m1, m2]}.
        for (Map.Entry<Integer, List<Fragment>> entry : this.tabFragments.entrySet()) {
            if (entry.getValue() == null || entry.getValue().isEmpty()) {
                continue;
            }
            if (tabFragments.get(entry.getKey()) != null) {
                tabFragments.get(entry.getKey()).addAll(entry.getValue());
            } else {
                tabFragments.put(entry.getKey(), entry.getValue());
            }
        }

        this.tabFragments = tabFragments;

        return floatTitlePairList;
    }

    // -1：无效；1：普通tab；2：多明细tab（首个子组件为多明细表格）
    protected static int getTabType(GroupComponent groupComponent) {
        // Only the first child decides the type. A group with no children counts as a normal tab.
        if (groupComponent == null) {
            return -1;
        }
        List<Component> components = groupComponent.getChildComponent();
        if (components == null || components.isEmpty() || components.get(0).getType() != ComponentType.MULTI_TABLE) {
            return 1;
        } else {
            return 2;
        }
    }

    protected static String getTabTitle(GroupComponent groupComponent) {
        // A null group gets an empty title.
        return groupComponent == null ? "" : groupComponent.getHeader();
    }

    /**
     * 根据不同tab类型创建Fragment。
     *
     * @return Fragment
     */
    protected Fragment createTabFragment(Layout layout,
                                         GroupComponent groupComponent,
                                         ObjectDescribe objectDescribe,
                                         ObjectData objectData,
                                         List<RefTabObject> refTabObjects) {
        // Returns null only for a null group. createTabFragments never passes one, because it
        // skips type -1.
        Fragment fragment = null;

        int type = getTabType(groupComponent);
        // This arg goes to newInstance. For IDetailTabFrag fragments, createTabFragments
        // afterwards builds a second arg and sets it through setTabArg.
        DetailTabFragArg arg = createTabArg(layout, groupComponent, objectDescribe, objectData, refTabObjects);

        switch (type) {

            case 2:
                fragment = createMDTabFragment(arg, refTabObjects);
                break;

            case 1:
                fragment = createNormalTabFragment(arg, refTabObjects);
                break;

            default:
                break;
        }

        return fragment;
    }

    /**
     * 创建普通类型的Fragment。用户可以根据需要返回自定义的Fragment。
     *
     * @return Fragment
     */
    protected DetailTabFrag createNormalTabFragment(DetailTabFragArg arg, List<RefTabObject> refTabObjects) {
        // Hook that subclasses override to return their own normal-tab fragment.
        return DetailTabFrag.newInstance(arg);
    }

    /**
     * 创建多明细类型的Fragment。用户可以根据需要返回自定义的Fragment。
     *
     * @return Fragment
     */
    protected DetailMDTabFrag createMDTabFragment(DetailTabFragArg arg, List<RefTabObject> refTabObjects) {
        // Hook that subclasses override to return their own multi-table fragment.
        return DetailMDTabFrag.newInstance(arg);
    }

    /**
     * 创建最基本的参数，用户可以根据需要修改。
     *
     * @return DetailTabFragArg
     */
    protected static DetailTabFragArg createTabArg(Layout masterLayout,
                                                   GroupComponent groupComponent,
                                                   ObjectDescribe masterObjectDescribe,
                                                   ObjectData masterObjectData,
                                                   List<RefTabObject> refTabObjects) {
        // Returns null for a null group. Only normal tabs carry refTabObjects. Multi-table tabs
        // instead carry their first child converted to a MultiTableComponent.
        int type = getTabType(groupComponent);
        DetailTabFragArg arg = null;

        if (type == 2) {
            DetailMDTabFrag.DetailMDFragArg mdFragArg = new DetailMDTabFrag.DetailMDFragArg();
            mdFragArg.component = groupComponent.getChildComponent().get(0).to(MultiTableComponent.class);
            arg = mdFragArg;
        } else if (type == 1) {
            DetailTabFrag.DetailNormalTabArg normalTabArg = new DetailTabFrag.DetailNormalTabArg();
            normalTabArg.refTabObjects = refTabObjects;
            arg = normalTabArg;
        }

        // Every non-null arg shares the master layout, data, describe and group.
        if (arg != null) {
            arg.masterLayout = masterLayout;
            arg.masterObjectData = masterObjectData;
            arg.masterObjectDescribe = masterObjectDescribe;
            arg.groupComponent = groupComponent;
        }

        return arg;
    }

    /**
     * 获取所有的多明细组件的参数列表
     *
     * @return 多明细组件参数列表
     */
    public static List<DetailMDTabFrag.DetailMDFragArg> getMDTabArgs(Layout masterLayout,
                                                                     ObjectDescribe masterObjectDescribe,
                                                                     ObjectData masterObjectData) {
        // Returns null when the layout, its component maps or the filtered group list is missing.
        // Otherwise it returns a list, possibly empty, in layout order.
        if (masterLayout == null) {
            return null;
        }

        if (masterLayout.getComponentMaps() == null) {
            return null;
        }

        List<Component> components = MetaDataUtils.filterComponentsByType(masterLayout.getComponents(), ComponentType.GROUP);
        if (components == null) {
            return null;
        }

        List<DetailMDTabFrag.DetailMDFragArg> args = new ArrayList<>();

        for (Component component : components) {
            if (getTabType(component.to(GroupComponent.class)) == 2) {
                // The cast holds because createTabArg builds a DetailMDFragArg for type 2. Null
                // refTabObjects is passed because multi-table args do not use them.
                DetailMDTabFrag.DetailMDFragArg arg = (DetailMDTabFrag.DetailMDFragArg) DetailTabFragProvider.createTabArg(masterLayout, component.to(GroupComponent.class),
                        masterObjectDescribe, masterObjectData, null);
                args.add(arg);
            }
        }

        return args;
    }

    /**
     * Returns null for a null group, and "" when the first child is not a MultiTableComponent
     * instance.
     */
    protected static String getRefObjectApiName(GroupComponent groupComponent) {
        if (groupComponent == null) {
            return null;
        }

        List<Component> components = groupComponent.getChildComponent();
        if (components != null && !components.isEmpty() && components.get(0) instanceof MultiTableComponent) {
            return ((MultiTableComponent) components.get(0)).getRefObjectApiName();
        }

        return "";
    }
}
