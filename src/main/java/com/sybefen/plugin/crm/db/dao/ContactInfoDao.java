/*
 * Maps rows of the ContactInfo table to ContactInfo beans and back, and adds deletes and ordered
 * reads on top of the BaseDao it extends. BaseDao reaches the row conversion through cursorToClass
 * and getContentValues, which hand off to toContactInfo and toContentValues. Both of those use the
 * same column names, so a column added to one must be added to the other. Reads append an order
 * clause built by DaoUtils.orderBy from the static orderColumn, which every instance shares. The
 * bulk deletes run inside one transaction on the inherited db, so they commit or roll back
 * together.
 */
package com.sybefen.plugin.crm.db.dao;

import android.content.ContentValues;

import com.sybefen.plugin.crm.db.DbColumnOperation;
import com.mibetra.fs.db.dao.BaseDao;
import com.lidroid.xutils.exception.DbException;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.sybefen.plugin.crm.db.DaoUtils;
import com.sybefen.plugin.crm.db.DbColumn;

import java.util.Iterator;
import java.util.List;

import net.sqlcipher.Cursor;

public class ContactInfoDao extends BaseDao<ContactInfo> implements DbColumn.ContactInfoColumn {

	/**
	 * Sort choices handed to DaoUtils.orderBy; each constant supplies a column name and a
	 * descending flag.
	 */
	public enum OrderColumn implements DbColumnOperation{
	
		/**
		 * Built with the one-argument constructor, so isDesc stays false.
		 */
		NameOrder("nameOrder"),;
		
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
	 * Public, static and mutable: reassigning it changes the ordering of findAll and getContactIds
	 * for every ContactInfoDao at once.
	 */
	public static OrderColumn orderColumn = OrderColumn.NameOrder;
	
	@Override
	public Object cursorToClass(Cursor cursor) {
		return toContactInfo(cursor);
	}

	@Override
	public ContentValues getContentValues(Object object) {
		// The object is cast to ContactInfo, so passing any other type throws ClassCastException.
		return toContentValues((ContactInfo) object);
	}

	@Override
	public String getTableName() {
		return "ContactInfo";
	}

	/**
	 * Reads each field by column name through getColumnIndex, so the order of columns in the query
	 * does not matter, but the query must select every column named here, as a select * does.
	 */
	public ContactInfo toContactInfo(Cursor cursor) {
		ContactInfo contactInfo = new ContactInfo();
		contactInfo.mContactID = cursor.getString(cursor
				.getColumnIndex("ContactID"));
		contactInfo.mCustomerID = cursor.getString(cursor
				.getColumnIndex("CustomerID"));
		contactInfo.mCustomerName = cursor.getString(cursor
				.getColumnIndex("CustomerName"));
		contactInfo.mName = cursor.getString(cursor.getColumnIndex("Name"));
		contactInfo.mNameSpell = cursor.getString(cursor
				.getColumnIndex("NameSpell"));
		contactInfo.mGender = cursor.getString(cursor.getColumnIndex("Gender"));
		contactInfo.mYearOfBirth = cursor.getInt(cursor
				.getColumnIndex("YearOfBirth"));
		contactInfo.mMonthOfBirth = cursor.getInt(cursor
				.getColumnIndex("MonthOfBirth"));
		contactInfo.mDayOfBirth = cursor.getInt(cursor
				.getColumnIndex("DayOfBirth"));
		contactInfo.mIsKeyPerson = cursor.getInt(cursor
				.getColumnIndex("IsKeyPerson"));
		contactInfo.mPicturePath = cursor.getString(cursor
				.getColumnIndex("PicturePath"));
		contactInfo.mTel = cursor.getString(cursor.getColumnIndex("Tel"));
		contactInfo.mEmail = cursor.getString(cursor.getColumnIndex("Email"));
		contactInfo.mDepartment = cursor.getString(cursor
				.getColumnIndex("Department"));
		contactInfo.mPost = cursor.getString(cursor.getColumnIndex("Post"));
		contactInfo.mCompany = cursor.getString(cursor.getColumnIndex("Company"));
		contactInfo.mCompanySpell = cursor.getString(cursor
				.getColumnIndex("CompanySpell"));
		contactInfo.mAddress = cursor.getString(cursor.getColumnIndex("Address"));
		contactInfo.mIntroducer = cursor.getString(cursor
				.getColumnIndex("Introducer"));
		contactInfo.mSourceContactID = cursor.getString(cursor
				.getColumnIndex("SourceContactID"));
		contactInfo.mSourceContactName = cursor.getString(cursor
				.getColumnIndex("SourceContactName"));
		contactInfo.mShareEmployeeID = cursor.getInt(cursor
				.getColumnIndex("ShareEmployeeID"));
		contactInfo.mShareEmployeeName = cursor.getString(cursor
				.getColumnIndex("ShareEmployeeName"));
		contactInfo.mRemark = cursor.getString(cursor.getColumnIndex("Remark"));
		// IsDeleted is stored as an integer; any positive value reads as true, so 1 maps to true
		// and 0 to false.
		contactInfo.mIsDeleted = cursor.getInt(cursor.getColumnIndex("IsDeleted")) > 0;
		contactInfo.mOwnerID = cursor.getInt(cursor.getColumnIndex("OwnerID"));
		contactInfo.mOwnerName = cursor.getString(cursor
				.getColumnIndex("OwnerName"));
		contactInfo.mCreatorID = cursor.getInt(cursor
				.getColumnIndex("CreatorID"));
		contactInfo.mCreatorName = cursor.getString(cursor
				.getColumnIndex("CreatorName"));
		contactInfo.mCreateTime = cursor.getLong(cursor
				.getColumnIndex("CreateTime"));
		contactInfo.mUpdatorID = cursor.getInt(cursor
				.getColumnIndex("UpdatorID"));
		contactInfo.mUpdatorName = cursor.getString(cursor
				.getColumnIndex("UpdatorName"));
		contactInfo.mUpdateTime = cursor.getLong(cursor
				.getColumnIndex("UpdateTime"));
		contactInfo.mNameOrder = cursor.getString(cursor
				.getColumnIndex("NameOrder"));
		contactInfo.mMobile = cursor.getString(cursor.getColumnIndex("Mobile"));
		contactInfo.mBirthDay = cursor
				.getString(cursor.getColumnIndex("BirthDay"));
		contactInfo.mLeaderID = cursor.getInt(cursor.getColumnIndex("LeaderID"));
		contactInfo.mIntroducerName = cursor.getString(cursor
				.getColumnIndex("IntroducerName"));
		contactInfo.mIntroducerOther = cursor.getString(cursor
				.getColumnIndex("IntroducerOther"));
		return contactInfo;
	}

	/**
	 * Puts every bean field under the same column name toContactInfo reads, so a bean written here
	 * and read back keeps its values; the boolean mIsDeleted goes in as a Boolean and comes back
	 * through the > 0 test.
	 */
	public ContentValues toContentValues(ContactInfo contactInfo) {

		ContentValues values = new ContentValues();
		values.put("ContactID", contactInfo.mContactID);
		values.put("CustomerID", contactInfo.mCustomerID);
		values.put("CustomerName", contactInfo.mCustomerName);
		values.put("Name", contactInfo.mName);
		values.put("NameSpell", contactInfo.mNameSpell);
		values.put("Gender", contactInfo.mGender);
		values.put("YearOfBirth", contactInfo.mYearOfBirth);
		values.put("MonthOfBirth", contactInfo.mMonthOfBirth);
		values.put("DayOfBirth", contactInfo.mDayOfBirth);
		values.put("IsKeyPerson", contactInfo.mIsKeyPerson);
		values.put("PicturePath", contactInfo.mPicturePath);
		values.put("Tel", contactInfo.mTel);
		values.put("Email", contactInfo.mEmail);
		values.put("Department", contactInfo.mDepartment);
		values.put("Post", contactInfo.mPost);
		values.put("Company", contactInfo.mCompany);
		values.put("CompanySpell", contactInfo.mCompanySpell);
		values.put("Address", contactInfo.mAddress);
		values.put("Introducer", contactInfo.mIntroducer);
		values.put("SourceContactID", contactInfo.mSourceContactID);
		values.put("SourceContactName", contactInfo.mSourceContactName);
		values.put("ShareEmployeeID", contactInfo.mShareEmployeeID);
		values.put("ShareEmployeeName", contactInfo.mShareEmployeeName);
		values.put("Remark", contactInfo.mRemark);
		values.put("IsDeleted", contactInfo.mIsDeleted);
		values.put("OwnerID", contactInfo.mOwnerID);
		values.put("OwnerName", contactInfo.mOwnerName);
		values.put("CreatorID", contactInfo.mCreatorID);
		values.put("CreatorName", contactInfo.mCreatorName);
		values.put("CreateTime", contactInfo.mCreateTime);
		values.put("UpdatorID", contactInfo.mUpdatorID);
		values.put("UpdatorName", contactInfo.mUpdatorName);
		values.put("UpdateTime", contactInfo.mUpdateTime);
		values.put("NameOrder", contactInfo.mNameOrder);
		values.put("Mobile", contactInfo.mMobile);
		values.put("BirthDay", contactInfo.mBirthDay);
		values.put("LeaderID", contactInfo.mLeaderID);
		values.put("IntroducerName", contactInfo.mIntroducerName);
		values.put("IntroducerOther", contactInfo.mIntroducerOther);
		return values;
	}

	/**
	 * Combines the shared orderColumn with the caller's columns; findAll and getContactIds pass
	 * orderColumn itself as the only extra column.
	 */
	public static String createOrderClause(DbColumnOperation... columns){
		return DaoUtils.orderBy(orderColumn, columns);
	}
	
	/**
	 * A null contact is ignored; otherwise removal is keyed only on mContactID and no other field
	 * is consulted.
	 */
	public void deleteContact(ContactInfo contact) throws DbException {
		if (contact != null) {
			deleteById(contact.mContactID);
		}
	}

	public void deleteById(String contactId) throws DbException {
		// The id is bound as a parameter rather than spliced into the SQL text.
		delete("ContactID = ? ", new String[] { contactId });
	}

	public void deleteContacts(List<ContactInfo> contacts) throws DbException {
		// Nothing happens when db is null or when the list is null or empty.
		if (null != db && contacts != null && !contacts.isEmpty()) {
			// One transaction wraps all the per-row deleteWithoutTran calls.
			db.beginTransaction();
			try {
				Iterator<ContactInfo> iterator = contacts.iterator();
				while (iterator.hasNext()) {
					ContactInfo contact = iterator.next();
					deleteWithoutTran("ContactID = ? ", new String[] { contact.mContactID });
				}
				// Reached only if every delete returned normally; if any threw, including on a
				// null element, endTransaction in finally runs without this mark and the whole
				// batch is rolled back.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * Same transactional pattern as deleteContacts, but it takes the ids directly.
	 */
	public void deleteByIds(List<String> ids) throws DbException {
		if (null != db && ids != null && !ids.isEmpty()) {
			db.beginTransaction();
			try {
				Iterator<String> iterator = ids.iterator();
				while (iterator.hasNext()) {
					String id = iterator.next();
					deleteWithoutTran("ContactID = ? ", new String[] { id });
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}
	
	public List<ContactInfo> findAll() throws DbException {
		// The order clause is appended straight after the table name with no separating space in
		// this string.
		String sql = "select * from ContactInfo" + createOrderClause(orderColumn);
		return findAllBySql(sql, new String[] {});
	}

	public List<String> getContactIds() throws DbException {
		String sql = "select ContactID from ContactInfo" + createOrderClause(orderColumn);
		// Returns only the ContactID values, in the same order findAll would return the rows.
		return getStrListBySql(sql, new String[] {});
	}
}
