/*
 * Stores product categories as a tree in the ProductCategory table, where each row names its
 * parent through ParentID and "0" marks the top level. Besides row mapping, it keeps two derived
 * columns: Path, the chain of ancestor ids such as "-0-5-12-", and Level, the depth starting at 1.
 * rebuildPaths recomputes these for the given categories and, through rebuildSubtree, for all
 * their descendants. It reads parents with findById and children with findByParentId, and writes
 * with updatePathAndLevel. Queries are logged through CrmLog and ordered by the shared static
 * orderColumn.
 */
package com.sybefen.plugin.crm.db.dao;

import android.content.ContentValues;

import com.sybefen.plugin.crm.db.DbColumnOperation;
import com.mibetra.fs.db.dao.BaseDao;
import com.lidroid.xutils.exception.DbException;
import com.sybefen.plugin.crm.db.DaoUtils;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.db.DbColumn;
import com.sybefen.plugin.crm.selectobject.localproduct.beans.ProductCategoryInfo;

import java.util.Iterator;
import java.util.List;

import net.sqlcipher.Cursor;

public class ProductCategoryDao extends BaseDao<ProductCategoryInfo> implements DbColumn.ProductCategoryColumn{
	private static final String logTag = ProductCategoryDao.class.getSimpleName();
	
	
	public static enum OrderColumn implements DbColumnOperation{
		/**
		 * Sorts by the OrderField column; the one-argument constructor leaves isDesc false.
		 */
		DefaultOrder("OrderField"),;
		
		private String columnName;
		
		private boolean isDesc;
		
		private OrderColumn(String columnName){
			this.columnName = columnName;
		}
		
		private OrderColumn(String columnName, boolean isDesc){
			this.columnName = columnName;
			this.isDesc = isDesc;
		}
		
		@Override
		public String getColumnName() {
			return columnName;
		}

		@Override
		public boolean isDesc() {
			return isDesc;
		}
	}
	
	public static OrderColumn orderColumn = OrderColumn.DefaultOrder;
	
	@Override
	public Object cursorToClass(Cursor cursor) {
		return toProductCategoryInfo(cursor);
	}

	@Override
	public ContentValues getContentValues(Object object) {
		return toContentValues((ProductCategoryInfo) object);
	}

	@Override
	public String getTableName() {
		return "ProductCategory";
	}
	
	public ProductCategoryInfo toProductCategoryInfo(Cursor cursor) {
		// Bean field names differ from the columns: Code feeds categoryCode, ParentID feeds pId
		// and OrderField feeds categoryOrder, and toContentValues must mirror this.
		ProductCategoryInfo pci = new ProductCategoryInfo();
		pci.id = cursor.getString(cursor.getColumnIndex("ID"));
		pci.categoryCode = cursor.getString(cursor.getColumnIndex("Code"));
		pci.name = cursor.getString(cursor.getColumnIndex("Name"));
		pci.pId = cursor.getString(cursor.getColumnIndex("ParentID"));
		pci.categoryOrder = cursor.getInt(cursor.getColumnIndex("OrderField"));
		pci.updateTime = cursor.getLong(cursor.getColumnIndex("UpdateTime"));
		pci.path = cursor.getString(cursor.getColumnIndex("Path"));
		pci.level = cursor.getInt(cursor.getColumnIndex("Level"));
		return pci;
	}

	public ContentValues toContentValues(ProductCategoryInfo pci) {

		ContentValues values = new ContentValues();
		values.put("ID", pci.id);
		values.put("Code", pci.categoryCode);
		values.put("Name", pci.name);
		values.put("ParentID", pci.pId);
		values.put("OrderField", pci.categoryOrder);
		values.put("UpdateTime", pci.updateTime);
		values.put("Path", pci.path);
		values.put("Level", pci.level);
		return values;
	}
	
	private static String createOrderClause(DbColumnOperation ...columns){
        return DaoUtils.orderBy(orderColumn, columns);
    }
	
	public static String rootParentId() {
		// Parent id of top-level categories and the first id segment of every path.
		return "0";
	}
	
	/**
	 * Each listed category is first refreshed from its parent in the database, then its subtree; a
	 * null element makes rebuildSubtree start from the root and redo the whole tree.
	 */
	public  void rebuildPaths(List<ProductCategoryInfo> list) throws DbException {
        if (list != null) {
            for (ProductCategoryInfo info : list) {
                rebuildSubtree(info, true);
            }
        }
    }
	
	private void updatePath(ProductCategoryInfo info) {
        if (info != null) {
            // A missing parent, including pId "0" when no row has ID "0", makes this category top
            // level.
            ProductCategoryInfo parent = findById(info.pId);
            if (null == parent) {
                info.level = 1;
                info.path = "-"+rootParentId()+"-";
            } else {
                // Example: a parent with id "5", path "-0-" and level 1 gives this category the
                // path "-0-5-" and level 2.
                info.path = buildPathPrefix(parent);
                info.level = parent.level+1;
            }
            // Changes both the passed bean and its stored row.
            updatePathAndLevel(info.id, info.path, info.level);
        }
    }
	
	// Recursively rewrites path and level of all descendants; a null info stands for the root.
	private void rebuildSubtree(ProductCategoryInfo info, boolean justme) throws DbException {
		// Only the starting node is refreshed from its parent; recursive calls pass false because
		// the loop below has already set the child's path and level.
		if ((null != info) && justme) {
			updatePath(info);
		}
		// The children's prefix comes from the in-memory path of info, so info must be up to date
		// before this line runs.
		String path = buildPathPrefix(info);
		int level;
		List<ProductCategoryInfo> list;
		if (null == info) {
			level = 1;
			list = findByParentId(rootParentId());;
		} else {
			level = info.level+1;
			list = findByParentId(info.id);
		}
		if (list != null) {
			for (ProductCategoryInfo ci : list) {
				ci.path = path;
				ci.level = level;
				updatePathAndLevel(ci.id, ci.path, ci.level);
				// Depth-first; ParentID links must form a tree, since the recursion follows them
				// without tracking visited ids.
				rebuildSubtree(ci, false);
			}
		}
	}

	private void updatePathAndLevel(String id, String path, int level) {
        ContentValues cv = new ContentValues();
        cv.put("Path", path);
        cv.put("Level", level);
        // Only Path and Level are written; a null id becomes the string "null" through
        // concatenation.
        update(cv, "ID = ?", new String[]{""+id});
    }
	
	private String buildPathPrefix(ProductCategoryInfo info) {
		// For the root the prefix is "-0-"; otherwise it is the node's own path plus its id and a
		// dash, so path "-0-5-" with id "12" gives "-0-5-12-".
		return null == info ? "-"+rootParentId()+"-" : info.path + info.id + "-";
	}

	public void deleteByIds(List<String> ids) {
		// Unlike ContactInfoDao.deleteByIds, no transaction is opened here; each id gets its own
		// deleteWithoutTran call.
		if (null != db && ids != null && !ids.isEmpty()) {
			Iterator<String> iterator = ids.iterator();
			while (iterator.hasNext()) {
				deleteWithoutTran("ID = ? ", new String[] { iterator.next() });
			}
		}
	}
	
	public List<ProductCategoryInfo> findAll() {
		String sql = "select * from " + getTableName() + createOrderClause(orderColumn);
		CrmLog.d(logTag, "findAll sql " + sql);
		return findAllBySql(sql, new String[] {});
	}
	
	public ProductCategoryInfo findById (String id) {
		String sql = "select * from " + getTableName() + " where ID = ? ";
		CrmLog.d(logTag, "findById sql " + sql);
		// updatePath treats a null result as having no parent.
		return (ProductCategoryInfo) findBySql(sql, new String[]{id});
	}
	
	public List<ProductCategoryInfo> findByParentId(String pId, OrderColumn... columns) throws DbException {
		String sql = "select * from " + getTableName() + " where ParentID = ? ";
		// rebuildSubtree passes no columns, which leaves the ordering to what DaoUtils.orderBy
		// builds from orderColumn alone.
		sql += createOrderClause(columns);
		CrmLog.d(logTag, "findDirectByParentId sql " + sql);
		return findAllBySql(sql, new String[]{pId});
	}
}
