/*
 * Opens one SQLCipher-backed database per employee and enterprise and hands out DAOs for contacts,
 * products and product categories. getInstance is the only way in: it keeps a single helper and,
 * whenever the current employee ID or enterprise account differs from the ones it was opened for,
 * closes it and opens the file for the new account. Schema version 2 creates all three tables on a
 * fresh install and adds the two product tables when upgrading from version 1.
 */
package com.sybefen.plugin.crm.db;

import android.text.TextUtils;

import com.mibetra.fs.db.BaseDbHelper;
import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.db.dao.ContactInfoDao;
import com.sybefen.plugin.crm.db.dao.ProductCategoryDao;
import com.sybefen.plugin.crm.db.dao.ProductDao;

import net.sqlcipher.database.SQLiteDatabase;

public class DbHelper extends BaseDbHelper {
    private static DbHelper instance;

    /**
     * Account the current instance was opened for; compared on every getInstance call to detect a
     * user or enterprise switch.
     */
    private static String cachedUserId;
    private static String cachedCorpId;

    private DbHelper(String dbName) {
        super(App.getInstance(), dbName, null, 2);
    }

    synchronized public static DbHelper getInstance() {
        if (instance == null ||
                !TextUtils.equals(Shell.getEmployeeId(), cachedUserId) ||
                !TextUtils.equals(Shell.getEnterpriseAccount(), cachedCorpId)) {
            if (instance != null) {
                // Closing first releases the previous account's database before the helper is
                // replaced.
                instance.close();
            }
            cachedUserId = Shell.getEmployeeId();
            cachedCorpId = Shell.getEnterpriseAccount();
            // The file name depends only on the enterprise-employee key, for example key k1 gives
            // crm_k1.db.
            String dbName = "crm_" + Shell.getEnterpriseEmployeeKey() + ".db";
            instance = new DbHelper(dbName);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS ContactInfo ('ContactID'  TEXT PRIMARY KEY,'CustomerID'  TEXT ,'CustomerName'  TEXT ,'Name'  TEXT ,'NameSpell'  TEXT ,'Gender'  TEXT ,'YearOfBirth'  INTEGER ,'MonthOfBirth'  INTEGER ,'DayOfBirth'  INTEGER ,'ProfileImagePath'  TEXT ,'IsKeyPerson'  INTEGER ,'PicturePath'  TEXT ,'Tel'  TEXT ,'Email'  TEXT ,'Department'  TEXT ,'Post'  TEXT ,'Company'  TEXT ,'CompanySpell'  TEXT ,'Address'  TEXT ,'Introducer'  TEXT ,'SourceContactID'  TEXT ,'SourceContactName'  TEXT ,'ShareEmployeeID'  INTEGER ,'ShareEmployeeName'  INTEGER ,'Remark'  TEXT ,'IsDeleted'  TEXT ,'OwnerID'  INTEGER ,'OwnerName'  TEXT ,'CreatorID'  INTEGER ,'CreatorName'  TEXT ,'CreateTime'  LONG ,'UpdatorID'  INTEGER ,'UpdatorName'  TEXT ,'UpdateTime'  LONG ,'NameOrder'  TEXT ,'Mobile'  TEXT ,'BirthDay'  TEXT ,'LeaderID'  INTEGER ,'IntroducerName'  TEXT ,'IntroducerOther'  TEXT );");
        createTables(db);
    }

    /**
     * 创建产品表和产品分类表
     */
    private void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS Product ('ID'  TEXT PRIMARY KEY,'Name'  TEXT ,'Unit'  TEXT ,'Price'  TEXT ,'Category'  TEXT ,'Status'  INTEGER ,'UpdateTime'  LONG ,'Specs'  TEXT );");
        db.execSQL("CREATE TABLE IF NOT EXISTS ProductCategory ('ID'  TEXT PRIMARY KEY,'Code'  TEXT,'Name'  TEXT ,'ParentID'  TEXT,'OrderField'  INTEGER,'UpdateTime'  LONG,'Path'  TEXT,'Level'  INTEGER );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the exact step from 1 to 2 is handled; IF NOT EXISTS in createTables makes
        // rerunning it harmless.
        if (oldVersion == 1 && newVersion == 2) {
            createTables(db);
        }
    }


    /**
     * Each DAO getter goes through getInstance, so it always uses the current account's database.
     */
    public static ContactInfoDao getContactInfoDao() {
        return getInstance().getBaseDao(ContactInfoDao.class);
    }

    public static ProductDao getProductDao() {
        return getInstance().getBaseDao(ProductDao.class);
    }

    public static ProductCategoryDao getProductCategoryDao() {
        return getInstance().getBaseDao(ProductCategoryDao.class);
    }

}
