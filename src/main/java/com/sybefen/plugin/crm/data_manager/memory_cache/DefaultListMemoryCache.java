/*
 * Keeps an ordered in-memory list of T and answers lookups by id, by position or by filter. The id
 * of each element comes from the ICacheDataIdentifier passed to the constructor. Every public
 * method is synchronized on the instance. Methods that call one another, such as removeDataById
 * through getPositionById and getDataListByIds through getDataById, re-enter the same monitor.
 * Queries that return a list build a new ArrayList, so callers may change that list without
 * affecting items, but the elements themselves are shared.
 */
package com.sybefen.plugin.crm.data_manager.memory_cache;

import com.sybefen.plugin.crm.data_manager.memory_cache.protocol.IListMemoryCache;
import com.sybefen.plugin.crm.data_manager.protocol.ICacheDataIdentifier;
import com.sybefen.plugin.crm.data_manager.protocol.IDataFilter;

import java.util.ArrayList;
import java.util.List;

/***
 * 列表内存缓存默认实现类
 * 所有对数据的读写操作会被加上同步锁，因此线程安全
 * @param <T>
 */
public class DefaultListMemoryCache<T> implements IListMemoryCache<T> {

	/** 存放所有数据列表*/
	private List<T> items = new ArrayList<T>();
	/** 标识缓存数据唯一标识id的接口实现类*/
	private ICacheDataIdentifier<T> dataIdentifier;

	/**
	 * 构造函数
	 * @param dataIdentifier 缓存数据对象唯一标识id实现类
	 */
	public DefaultListMemoryCache(ICacheDataIdentifier<T> dataIdentifier) {
		// Every id comparison goes through this object, so it must be non-null before any id
		// lookup or removal runs against a non-empty list.
		this.dataIdentifier = dataIdentifier;
	}

	/**
	 * 设置所有数据列表,原来的数据会被清空并替换
	 * @param items 全部数据列表
	 */
	@Override
	public synchronized void setDataList(List<T> items) {
		if (this.items == null) {
			this.items = new ArrayList<T>();
		} else {
			// Clearing and then copying with addAll means the caller's list object is not kept, so
			// later changes to it do not show up here.
			this.items.clear();
		}
		if (items != null) {
			this.items.addAll(items);
		}
	}

	/**
	 * 添加全部数据列表
	 * @param list 待添加的数据列表
	 */
	@Override
	public synchronized void addDataList(List<T> list) {
		if (list != null) {
			if (this.items == null) {
				this.items = new ArrayList<T>();
			}
			items.addAll(list);
		}
	}

	/**
	 * 添加单个数据，默认该元素添加在最后
	 * @param data 待添加数据
	 */
	@Override
	public synchronized void addData(T data) {
		if (data != null) {
			if (this.items == null) {
				this.items = new ArrayList<T>();
			}
			items.add(data);
		}
	}

	/**
	 * 添加数据在指定位置，如果指定位置小于0或大于size(),则添加在最前面或最后面
	 * @param data 待添加数据
	 * @param pos 待添加位置
	 */
	@Override
	public synchronized void addDataWithPositon(T data, int pos) {
		if (data != null) {
			if (this.items == null) {
				this.items = new ArrayList<T>();
			}
			// With size 3: pos -2 inserts at index 0, pos 5 appends at index 3, and pos 1 inserts
			// before the element that was at index 1.
			if (pos < 0) {
				items.add(0, data);
			} else if (pos >= items.size()) {
				items.add(data);
			} else {
				items.add(pos, data);
			}
		}
	}

	/**
	 * 根据数据的id返回数据
	 * @param objectId 数据的id
	 *
	 * @return T
	 */
	@Override
	public synchronized T getDataById(Object objectId) {
		if (this.items != null && objectId != null) {
			for (T data : this.items) {
				// equals is called on objectId, so the types must match as well as the values: an
				// Integer 5 does not equal a Long 5. When several elements share an id, the first
				// one in list order wins.
				if (objectId.equals(dataIdentifier.getId(data))) {
					return data;
				}
			}
		}
		return null;
	}

	/**
	 * 获得所有数据集合
	 * @return 所有数据集合
	 */
	@Override
	public synchronized List<T> getAllDataList() {
		List<T> list = new ArrayList<T>();
		if (this.items != null) {
			list.addAll(this.items);
		}
		return list;
	}

	/**
	 * 根据数据id集合获取对应的数据集合
	 * @param objectIds 待查询的数据id集合
	 * @return 对应的数据集合
	 */
	@Override
	public synchronized List<T> getDataListByIds(List<Object> objectIds) {
		List<T> list = null;
		if (this.items != null && objectIds != null) {
			list = new ArrayList<T>();
			for (Object objectId : objectIds) {
				// Ids with no match are skipped, so the result can be shorter than objectIds. The
				// result follows the order of objectIds, and a repeated id yields a repeated
				// element. A null objectIds gives null, not an empty list.
				T data = getDataById(objectId);
				if (data != null) {
					list.add(data);
				}
			}
		}
		return list;
	}

	/**
	 * 根据检查数据列表是否为空
	 * @return true:数据列表为空，false:数据列表不为空
	 */
	@Override
	public synchronized boolean isEmpty() {
		return this.items == null || this.items.isEmpty();
	}

	/**
	 * 根据滤过器筛选数据集合
	 * @param filter 数据滤过器
	 *
	 * @return 符合的数据列表
	 */
	@Override
	public synchronized List<T> getDataListByFilter(IDataFilter<T> filter) {
		if (this.items == null) {
			return null;
		}
		// Kept elements stay in list order.
		List<T> list = new ArrayList<T>();
		for (T data : this.items) {
			if (filter.accept(data)) {
				list.add(data);
			}
		}
		return list;
	}

	/**
	 * 根据数据id获取该数据的位置
	 * @param objectId 数据id
	 * @return 在列表中的位置
	 */
	@Override
	public synchronized int getPositionById(Object objectId) {
		if (this.items != null && objectId != null) {
			// Linear scan returning the first matching index; a null id or no match gives -1.
			for (int i = 0; i < this.items.size(); i++) {
				T data = this.items.get(i);
				if (objectId.equals(dataIdentifier.getId(data))) {
					return i;
				}
			}
		}

		return -1;
	}

	@Override
	public synchronized void removeDataById(Object objectId) {
		int pos = getPositionById(objectId);
		// pos is either -1 or a valid index, so this check filters out only the not-found case.
		// Only the first element carrying the id is removed.
		if (pos >= 0 && pos <= items.size() - 1) {
			items.remove(pos);
		}
	}

	@Override
	public synchronized void removeDataListById(List<Object> objectIds) {
		if (objectIds != null && this.items != null) {
			for (Object objectId : objectIds) {
				// Each id triggers a fresh scan, so an id listed twice removes up to two elements
				// that share it.
				removeDataById(objectId);
			}
		}
	}

	@Override
	public synchronized void clear() {
		if (this.items != null) {
			// Empties the existing list object rather than replacing it.
			this.items.clear();
		}
	}
}
