/*
 * Keeps one app-wide selection in a product category tree, held in static fields, and notifies
 * registered DataSetObservers when that selection changes. setItems stores the root list and links
 * every child to its parent. setSelectedItem then records the choice and marks its ancestor chain,
 * either in pathItems for locally loaded items or through mIsInPath flags. clearSelection and
 * reset undo this, while isInPath and isSelected answer queries by category id and item code.
 * Because all state is static, every caller shares one selection, and parent links for non-local
 * items exist only after setItems has run.
 */
package com.sybefen.plugin.crm.product.controller;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.text.TextUtils;

import com.sybefen.plugin.crm.product.beans.ProductEnumDetailInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ProductClassifyPicker {

	private static DataSetObservable observable = new DataSetObservable();
	private static ProductEnumDetailInfo selectedItem;
	private static List<ProductEnumDetailInfo> items = new ArrayList<>();
	private static List<ProductEnumDetailInfo> pathItems = new ArrayList<>();

	public static ProductEnumDetailInfo getSelectedItem(){
		return selectedItem;
	}
	
	/** 当前是否有选中项  */
	public static int hasSelection(){
		// Reports the selection as 0 or 1 rather than a boolean.
		return selectedItem == null ? 0 : 1;
	}
	
	
	public static void setSelectedItem(ProductEnumDetailInfo selected){
		selectedItem = selected;
		// Locally loaded items rebuild pathItems from scratch; other items only get mIsInPath set
		// on their ancestors. In neither case is the selected item itself added or marked, and
		// selected must be non-null because it is dereferenced here.
		if(selected.mIsGetDataFromLocal){
			pathItems.clear();
			addParentsToPath(selected);
		} else {
			markParentsInPath(selected.mParentItem);
		}
		// Observers are notified only after the selection and path state are updated, so they read
		// the new state.
		observable.notifyChanged();
	}
	
	/** 添加item的父辈到路径 */
	public static void addParentsToPath(ProductEnumDetailInfo item){
		// Ancestors are appended nearest first. Example: for root A > B > C, calling this with C
		// adds B and then A, giving pathItems [B, A].
		if(item.mParentItem != null){
			pathItems.add(item.mParentItem);
			addParentsToPath(item.mParentItem);
		}	
	}
	
	/**
	 * 根据分类id判断是否处于路径中
	 * @param pdItem   根据其分类id匹配
	 */
	public static boolean isInPath(ProductEnumDetailInfo pdItem){
		boolean res = false;
		for (int i = 0; i < pathItems.size(); i++) {
			ProductEnumDetailInfo oneOfPathDds = pathItems.get(i);
			// Matches on category id with TextUtils.equals, so two null ids count as equal. Both
			// pdItem and every path item need a non-null mProductCategoryInfo.
			if(TextUtils.equals(pdItem.mProductCategoryInfo.id,oneOfPathDds.mProductCategoryInfo.id)){
				res = true;
				break;
			}
		}
		return res;
	}
	
	/**
	 * Flags de and every ancestor up to the root; the flags remain until clearSelection walks the
	 * tree again.
	 */
	private static void markParentsInPath(ProductEnumDetailInfo de){
		if(de != null){
			de.mIsInPath = true;
			markParentsInPath(de.mParentItem);
		}
	}
	
	public static void reset(){
		items.clear();
		pathItems.clear();
		// clearSelection also clears the selected item and notifies observers.
		clearSelection();
	}
	
	
	public static void clearSelection() {
		selectedItem = null;
		pathItems.clear();
		
		// Entries in the items list and all their nested children get mIsInPath reset here.
		for(ProductEnumDetailInfo bean : items){
			clearInPath(bean);
		}
		observable.notifyChanged();
	}
	
	private static void clearInPath(ProductEnumDetailInfo de){
		if(de == null)
			return;
		// Resets the node and then recurses depth-first into its children; a null child list ends
		// the branch.
		de.mIsInPath = false;
		if(de.mChildren != null){
			for (ProductEnumDetailInfo child : de.mChildren) {
				clearInPath(child);
			}
		}
	}
	
	public static void setItems(List<ProductEnumDetailInfo> dataList) {
		// A null list becomes an empty one. A non-null list is stored by reference, so the
		// caller's list and this field are the same object.
		if(dataList == null)
			dataList = new ArrayList<>();
		ProductClassifyPicker.items = dataList;
		linkParents();
	}
	
	private static void linkParents(){
		// The linked list serves as a breadth-first queue: children are appended while the loop
		// runs, and i != size() is re-read on each pass, so every descendant is visited.
		LinkedList<ProductEnumDetailInfo> allDepartmentList = new LinkedList<ProductEnumDetailInfo>();
		for (ProductEnumDetailInfo de : items) {
			allDepartmentList.add(de);
		}
		for (int i = 0; i != allDepartmentList.size() ; i++) {
			ProductEnumDetailInfo dd = allDepartmentList.get(i);
			// Local items and leaves are skipped, so the children of local items keep whatever
			// mParentItem they already had.
			if(dd == null || dd.mIsGetDataFromLocal == true
					|| dd.mChildren == null || dd.mChildren.size() <= 0){
				continue;
			}
			for (ProductEnumDetailInfo di : dd.mChildren) {
				di.mParentItem = dd;
				allDepartmentList.add(di);
			}
		}
	}

	
	
	/**
	 * de是否被选中，通过mItemcode进行判断
	 */
	public static boolean isSelected(ProductEnumDetailInfo de) {
		// Compares item codes; selectedItem.mItemcode must be non-null whenever an item is
		// selected.
		return selectedItem == null ? false : selectedItem.mItemcode.equals(de.mItemcode);
	}
	
	
	/**
	 * Registered observers receive onChanged from setSelectedItem and clearSelection.
	 */
	public static void registerObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
    }

    public static void unregisterObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
	
	
	
}
