/*
 * Shows one level of a product category tree in a list and drills into a child level by replacing
 * itself in a shared container and pushing a back stack entry. Each level is built by one of two
 * factories that pack the category list, the selection mode and the limit into arguments, which
 * onCreate unpacks. The non-local variant uses children already attached to the tapped item, while
 * the local variant queries the local database for them and reloads the host's data when category
 * sync reports a change. Selection state lives in ProductClassifyPicker and is shared by every
 * level. Each level observes it while its view exists, and a reset event clears it and pops back
 * to the first back stack entry.
 */
package com.sybefen.plugin.crm.product;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.db.DbHelper;
import com.sybefen.plugin.crm.db.dao.ProductCategoryDao;
import com.sybefen.plugin.crm.product.adapter.ProductClassifyAdapter;
import com.sybefen.plugin.crm.product.beans.PDClassifyResetEvent;
import com.sybefen.plugin.crm.product.beans.ProductEnumDetailInfo;
import com.sybefen.plugin.crm.product.controller.ProductClassifyPicker;
import com.sybefen.plugin.crm.selectobject.localproduct.SelectLocalProductAct;
import com.sybefen.plugin.crm.selectobject.localproduct.sync.ProductCategorySyncController;
import com.sybefen.plugin.crm.selectobject.localproduct.utils.LocalProductUtils;
import com.lidroid.xutils.exception.DbException;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.io.Serializable;
import java.util.List;

public class ProductClassifyFrag extends FsFragment implements ProductClassifyAdapter.OnItemClickCallback {
    private List<ProductEnumDetailInfo> items;
    private ListView listView;
    /**
     * Single mode and the count limit are not used for display here. They are handed unchanged to
     * every child level built in onItemClick.
     */
    private boolean single;
    private int maxCount;
    private FragmentManager fragmentManager;
    private DataSetObserver adapterObserver;
    private ProductClassifyAdapter adapter;
    /**
     * Chooses whether children come from the database and whether this level listens to category
     * sync.
     */
    private boolean localClassify;
    private DataSetObserver localDataObserver;

    public static ProductClassifyFrag newInstance(String id, List<ProductEnumDetailInfo> items, boolean single, int maxCount) {
        ProductClassifyFrag frag = new ProductClassifyFrag();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        // The cast requires the caller's list to be Serializable, or it throws ClassCastException.
        bundle.putSerializable("list", (Serializable) items);
        // Stored as a boxed Boolean, which getBoolean in onCreate still reads back.
        bundle.putSerializable("is_single", single);
        bundle.putInt("max_count", maxCount);
        bundle.putBoolean("local_classify",false);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Same as newInstance except that local_classify is true, so children are loaded from the
     * database and sync changes trigger a reload.
     */
    public static ProductClassifyFrag newLocalInstance(String id, List<ProductEnumDetailInfo> items, boolean single, int maxCount) {
        ProductClassifyFrag frag = new ProductClassifyFrag();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putSerializable("list", (Serializable) items);
        bundle.putSerializable("is_single", single);
        bundle.putInt("max_count", maxCount);
        bundle.putBoolean("local_classify",true);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected List<ISubscriber> createSubscribers() {
        List<ISubscriber> subscribers = super.createSubscribers();
        subscribers.add(new MainSubscriber<PDClassifyResetEvent>() {
            @Override
            public void onEventMainThread(PDClassifyResetEvent event) {
                // The adapter is only set in onCreateView, so an event that arrives before the
                // view exists is ignored entirely.
                if (adapter != null) {
                    ProductClassifyPicker.clearSelection();
                    adapter.notifyDataSetChanged();
                    // After the shared selection is cleared, the user is returned to the top
                    // level.
                    popToRoot();
                }
            }
        });
        return subscribers;
    }

    /**
     * popBackStack with flags 0 pops everything above the first entry but keeps it. With entries
     * A, B, C it pops C and B so A stays on top; with no entries it does nothing.
     */
    private void popToRoot() {
        if (fragmentManager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry first = fragmentManager.getBackStackEntryAt(0);
            fragmentManager.popBackStack(first.getId(), 0);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the activity's manager rather than a child manager, so every level replaces the
        // same activity container and shares one back stack.
        fragmentManager = getActivity().getSupportFragmentManager();
        if (getArguments() != null) {
            items = (List<ProductEnumDetailInfo>) getArguments().getSerializable("list");
            single = getArguments().getBoolean("is_single");
            maxCount = getArguments().getInt("max_count");
            localClassify=getArguments().getBoolean("local_classify");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_product_classify, null, false);
        listView = (ListView) view.findViewById(R.id.lv);

        adapter = new ProductClassifyAdapter(activity, items);
        adapter.setOnItemClickCallback(this);
        listView.setAdapter(adapter);
        // Refreshes this level's checkmarks whenever the shared picker selection changes,
        // including changes made on another level.
        adapterObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                adapter.notifyDataSetChanged();
            }
        };

        // Paired with the unregister in onDestroyView; without it the picker would keep a
        // reference to a destroyed adapter.
        ProductClassifyPicker.registerObserver(adapterObserver);


        localDataObserver=new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if(localClassify){
                    // The cast assumes the host is SelectLocalProductAct whenever localClassify is
                    // true.
                    SelectLocalProductAct act= (SelectLocalProductAct) activity;
                    act.getPresenter().loadLocalData();
                }
            }
        };
        if(localClassify){
            ProductCategorySyncController.getInstance().addObserver(localDataObserver);
        }
        return view;
    }

    @Override
    public void onItemClick(ProductEnumDetailInfo mParentItem) {
        ProductClassifyFrag frag;
        if(localClassify){
            List<ProductEnumDetailInfo> children = loadChildren(mParentItem);
            frag = newLocalInstance(mParentItem.mItemcode, children, single, maxCount);
        }else{
            frag = newInstance(mParentItem.mItemcode, mParentItem.mChildren, single, maxCount);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setBreadCrumbTitle(mParentItem.mItemname);
        transaction.replace(R.id.classify_frag_container, frag);
        transaction.addToBackStack(null);
        // Allowing state loss means a tap after the activity saved its state does not throw,
        // though that transaction may be lost on recreation.
        transaction.commitAllowingStateLoss();
    }

    // Loads the direct child categories from the local database; null when the query fails.
    private List<ProductEnumDetailInfo> loadChildren(ProductEnumDetailInfo mParentItem) {
        List<ProductEnumDetailInfo> list = null;
        ProductCategoryDao categoryDao= DbHelper.getProductCategoryDao();
        try {
            // An empty OrderColumn array passes no ordering columns, so rows come back in the
            // DAO's default order.
            list= LocalProductUtils.convertToEnumDetailInfos(categoryDao.findByParentId(mParentItem.mProductCategoryInfo.id, new ProductCategoryDao.OrderColumn[0]));
            // Links each child back to its parent item, which the database rows alone do not
            // carry.
            for (int i = 0; i <list.size() ; i++) {
                ProductEnumDetailInfo childItem = list.get(i);
                childItem.mParentItem=mParentItem;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return list;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ProductClassifyPicker.unregisterObserver(adapterObserver);
        if(localClassify){
            // Removed only when it was added, matching the condition in onCreateView.
            ProductCategorySyncController.getInstance().removeObserver(localDataObserver);
        }
    }


}
