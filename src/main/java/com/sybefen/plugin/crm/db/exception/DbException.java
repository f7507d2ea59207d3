/*
 * Adds no state; the cause given is passed unchanged to the xUtils superclass.
 */
package com.sybefen.plugin.crm.db.exception;

/**
 * A failed operation of the CRM database; callers catch it as the xUtils DbException they know.
 */
public class DbException extends com.lidroid.xutils.exception.DbException {

    public DbException(Throwable cause) {
        super(cause);
    }
}
