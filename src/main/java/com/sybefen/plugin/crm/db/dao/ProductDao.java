/*
 * Stores short product records in the Product table and serves them in pages. toShortProductInfo
 * and toContentValues convert rows and beans using matching column names, and BaseDao reaches them
 * through cursorToClass and getContentValues. The three page queries share one pattern: an invalid
 * 1-based range returns an empty list without touching the database. Otherwise the range becomes
 * LIMIT and OFFSET, only rows with Status "1" are kept, and the shared orderColumn sets the order.
 * The keyword and category filters add conditions in front of the Status test.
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
import com.sybefen.plugin.crm.selectobject.localproduct.beans.ShortProductInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sqlcipher.Cursor;

public class ProductDao extends BaseDao<ShortProductInfo> implements DbColumn.ProductColumn {

    private static final String logTag = ProductDao.class.getSimpleName();

	public enum OrderColumn implements DbColumnOperation{
	
		/**
		 * The only constant uses the two-argument constructor with isDesc true, so the flag handed
		 * to DaoUtils.orderBy marks UpdateTime as descending.
		 */
		DefaultOrder("UpdateTime", true),;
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
	
	/**
	 * Shared by all instances and used by every query in this class.
	 */
	public static OrderColumn orderColumn = OrderColumn.DefaultOrder;
	
	@Override
	public Object cursorToClass(Cursor cursor) {
		return toShortProductInfo(cursor);
	}

	@Override
	public ContentValues getContentValues(Object object) {
		return toContentValues((ShortProductInfo) object);
	}

	@Override
	public String getTableName() {
		return "Product";
	}
	
	public ShortProductInfo toShortProductInfo(Cursor cursor) {
		ShortProductInfo spi = new ShortProductInfo();
		spi.id = cursor.getString(cursor.getColumnIndex("ID"));
		spi.name = cursor.getString(cursor.getColumnIndex("Name"));
		spi.unit = cursor.getString(cursor.getColumnIndex("Unit"));
		// Price is kept as text rather than as a number.
		spi.price = cursor.getString(cursor.getColumnIndex("Price"));
		spi.category = cursor.getString(cursor.getColumnIndex("Category"));
		spi.status = cursor.getInt(cursor.getColumnIndex("Status"));
		spi.updateTime = cursor.getLong(cursor.getColumnIndex("UpdateTime"));
		spi.specs = cursor.getString(cursor.getColumnIndex("Specs"));
		return spi;
	}

	public ContentValues toContentValues(ShortProductInfo spi) {

		ContentValues values = new ContentValues();
		values.put("ID", spi.id);
		values.put("Name", spi.name);
		values.put("Unit", spi.unit);
		values.put("Price", spi.price);
		values.put("Category", spi.category);
		values.put("Status", spi.status);
		values.put("UpdateTime", spi.updateTime);
		values.put("Specs", spi.specs);
		return values;
	}
	
	private static String createOrderClause(DbColumnOperation ...columns){
        return DaoUtils.orderBy(orderColumn, columns);
    }

	/**
	 * No transaction is opened; each id is deleted by its own deleteWithoutTran call, and a null
	 * db skips everything.
	 */
	public void deleteByIds(List<String> ids) {
		if (null != db && ids != null && !ids.isEmpty()) {
			Iterator<String> iterator = ids.iterator();
			while (iterator.hasNext()) {
				deleteWithoutTran("ID = ? ", new String[] { iterator.next() });
			}
		}
	}
	
	public List<ShortProductInfo> findAll() {
		String sql = "select * from " + getTableName() + createOrderClause(orderColumn);
		CrmLog.d(logTag, "findAll sql " + sql);
		return findAllBySql(sql, new String[] {});
	}
	
	// startIndex and endIndex are 1-based head and tail positions of the requested range
	public List<ShortProductInfo> findPage(int startIndex, int endIndex) throws DbException {
		List<ShortProductInfo> list;
		// A start or end below 1, or a start after the end, yields an empty list.
		if (startIndex >= 1 && endIndex >= 1 && startIndex <= endIndex) {
			int offset = startIndex-1;
			// Example: start 11 and end 20 give offset 10 and limit 10, which selects rows 11
			// through 20 of the ordered result.
			int limit = endIndex-startIndex+1;
			// limit and offset are ints built from the checked range and spliced into the SQL;
			// only the Status value is bound.
			String sql = "select * from " + getTableName() + " where Status = ? " + createOrderClause(orderColumn) + " LIMIT "+ limit + " OFFSET " + offset;
			CrmLog.d(logTag, "findFromHead2TailNormalStatus sql " + sql);
			list = findAllBySql(sql, new String[]{"1"});
		} else 
			list = new ArrayList<ShortProductInfo>();
		return list;
	}
	
	public List<ShortProductInfo> findPageByKeyword(int startIndex, int endIndex, String keyword) throws DbException {
		List<ShortProductInfo> list;
		if (startIndex >= 1 && endIndex >= 1 && startIndex <= endIndex) {
			int offset = startIndex-1;
			int limit = endIndex-startIndex+1;
			String sql = "select * from " + getTableName() + " where Name like ? " + "and Status = ? " + createOrderClause(orderColumn)
					+ " LIMIT "+ limit + " OFFSET " + offset;
			CrmLog.d(logTag, "findFromHead2TailWithKeyNormalStatus sql " + sql);
			// The keyword is wrapped in % for a substring match; any % or _ inside it also acts as
			// a LIKE wildcard, and a null keyword becomes the text "%null%".
			list = findAllBySql(sql, new String[]{"%" + keyword + "%", "1"});
		} else 
			list = new ArrayList<ShortProductInfo>();
		return list;
	}
	
	public List<ShortProductInfo> findPageByCategories(int startIndex, int endIndex, List<ProductCategoryInfo> pcis) throws DbException {
		List<ShortProductInfo> list;
		if (startIndex >= 1 && endIndex >= 1 && startIndex <= endIndex) {
			// Filters by categoryCode, not by category id; a null or empty list leaves codes
			// empty.
			List<String> codes = new ArrayList<String>();
			if (pcis != null && pcis.size() > 0) {
				for (ProductCategoryInfo pci : pcis){
					codes.add(pci.categoryCode);
				}
			}
			int offset = startIndex-1;
			int limit = endIndex-startIndex+1;
			if (codes.size() > 0) {
				StringBuilder sb = new StringBuilder();
				List<String> args = new ArrayList<String>();
				// Builds one ? per code joined by commas, so two codes give "?,?" with args
				// [code1, code2].
				for (int i = 0; i < codes.size(); i++) {
					sb.append("?");
					args.add(String.valueOf(codes.get(i)));
					if (i < codes.size()-1)
						sb.append(",");
				}
				// The Status value "1" must come after the codes to match the placeholder order in
				// the SQL.
				args.add("1");
				String sql = "select * from " + getTableName() + 
						" where Category in ( " + 
						sb.toString() +
						" ) and Status = ? " + createOrderClause(orderColumn) + " LIMIT "+ limit + " OFFSET " + offset;
				CrmLog.d(logTag, "findFromHead2TailWithCategorysNormalStatus sql " + sql);
				list = findAllBySql(sql, args.toArray(new String[args.size()]));
			} else {
				// With no codes, this query is the same as the one findPage runs.
				String sql = "select * from " + getTableName() + " where Status = ? " + createOrderClause(orderColumn) + " LIMIT "+ limit + " OFFSET " + offset;
				CrmLog.d(logTag, "findFromHead2TailWithCategorysNormalStatus sql " + sql);
				list = findAllBySql(sql, new String[]{"1"});
			}
		} else 
			list = new ArrayList<ShortProductInfo>();
		return list;
	}
}
