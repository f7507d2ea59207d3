/*
 * Column and table names for the three local tables DbHelper creates, grouped per table so queries
 * can name fields without string literals. Each group's _tableName matches its CREATE TABLE
 * statement, and each other constant's value is the column's exact name in that table.
 */
package com.sybefen.plugin.crm.db;

public interface DbColumn {

    interface ProductCategoryColumn {
        String _Code = "Code";
        String _ID = "ID";
        String _Level = "Level";
        String _Name = "Name";
        /**
         * Constant names and stored columns differ here: _Order is column OrderField and _PID is
         * column ParentID, so code must use the constants rather than guess from the names.
         */
        String _Order = "OrderField";
        String _PID = "ParentID";
        String _Path = "Path";
        String _UpdateTime = "UpdateTime";
        String _tableName = "ProductCategory";
    }

    interface ProductColumn {
        /**
         * Status is stored as INTEGER and UpdateTime as LONG; the other product columns are TEXT.
         */
        String _Category = "Category";
        String _ID = "ID";
        String _Name = "Name";
        String _Price = "Price";
        String _Specs = "Specs";
        String _Status = "Status";
        String _Unit = "Unit";
        String _UpdateTime = "UpdateTime";
        String _tableName = "Product";
    }

    /**
     * ContactID is this table's primary key; the table also has a ProfileImagePath column that has
     * no constant here.
     */
    interface ContactInfoColumn {
        String _Address = "Address";
        String _BirthDay = "BirthDay";
        String _Company = "Company";
        String _CompanySpell = "CompanySpell";
        String _ContactID = "ContactID";
        String _CreateTime = "CreateTime";
        String _CreatorID = "CreatorID";
        String _CreatorName = "CreatorName";
        String _CustomerID = "CustomerID";
        String _CustomerName = "CustomerName";
        String _DayOfBirth = "DayOfBirth";
        String _Department = "Department";
        String _Email = "Email";
        String _Gender = "Gender";
        String _Introducer = "Introducer";
        String _IntroducerName = "IntroducerName";
        String _IntroducerOther = "IntroducerOther";
        String _IsDeleted = "IsDeleted";
        String _IsKeyPerson = "IsKeyPerson";
        String _LeaderID = "LeaderID";
        String _Mobile = "Mobile";
        String _MonthOfBirth = "MonthOfBirth";
        String _Name = "Name";
        String _NameOrder = "NameOrder";
        String _NameSpell = "NameSpell";
        String _OwnerID = "OwnerID";
        String _OwnerName = "OwnerName";
        String _PicturePath = "PicturePath";
        String _Post = "Post";
        String _Remark = "Remark";
        String _ShareEmployeeID = "ShareEmployeeID";
        String _ShareEmployeeName = "ShareEmployeeName";
        String _SourceContactID = "SourceContactID";
        String _SourceContactName = "SourceContactName";
        String _Tel = "Tel";
        String _UpdateTime = "UpdateTime";
        String _UpdatorID = "UpdatorID";
        String _UpdatorName = "UpdatorName";
        String _YearOfBirth = "YearOfBirth";
        String _tableName = "ContactInfo";
    }
}
