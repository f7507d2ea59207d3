/*
 * Keeps contacts in the local database through the contact DAO from DbHelper, and adapts the
 * untyped IListDiskCache calls to ContactInfo by casting their arguments. Every DAO call catches
 * DbException and only prints its stack trace. Callers therefore learn of a failure only when
 * replaceAll returns false or getAll returns null. saveToLocal replaces the whole stored set;
 * addToLocal, addCollectionToLocal and updateCollection upsert; the remove methods delete by
 * object or by id.
 */
package com.sybefen.plugin.crm.contact;

import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.sybefen.plugin.crm.data_manager.disk_cache.protocol.IListDiskCache;
import com.sybefen.plugin.crm.db.DbHelper;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

//联系人  本地缓存管理
public class ContactDbCache implements IListDiskCache {

    @Override
    public void addToLocal(Object info) {
        // The argument must be a ContactInfo, or this throws ClassCastException before the
        // database is touched.
        save((ContactInfo) info);
    }

    @Override
    public Object getFromLocal() {

        // Returns whatever getAll returns, including null when the query failed.
        return getAll();
    }

    @Override
    public void removeFromLocal(Object o) {
        delete((ContactInfo) o);
    }

    @Override
    public boolean saveToLocal(Object cachespec) {
        List<ContactInfo> list = (List<ContactInfo>) cachespec;
        // Replaces every stored contact with this list. The result is false only when the save
        // throws.
        return replaceAll(list);
    }

    @Override
    public void updateLocal(Object cachespec) {
        update((ContactInfo) cachespec);
    }

    public void save( ContactInfo detail ) {
        try {
            DbHelper.getContactInfoDao().saveOrUpdate(detail);
        } catch ( DbException e ) {
            e.printStackTrace();
        }
    }

    @Override
    public void addCollectionToLocal( Collection models ) {
        try {
            List<ContactInfo> infos = new ArrayList<>();
            // Copies into a typed ArrayList so the raw Collection can be passed to
            // saveOrUpdateAll. A null collection makes addAll throw NullPointerException, which
            // the DbException catch does not handle.
            infos.addAll((Collection<? extends ContactInfo>) models);
            DbHelper.getContactInfoDao().saveOrUpdateAll(infos);
        } catch ( DbException e ) {
            e.printStackTrace();
        }
    }

    public boolean replaceAll( List<ContactInfo> infos ) {
        try {
            // The table is emptied first, so afterwards the stored rows are exactly the given
            // list. clear logs its own failure, and the save still runs.
            clear();
            DbHelper.getContactInfoDao().saveOrUpdateAll(infos);
            return true;
        } catch ( DbException e ) {
            e.printStackTrace();
        }
        return false;
    }

    public List<ContactInfo> getAll() {
        // Stays null when findAll throws, so callers must handle null as well as an empty list.
        List<ContactInfo> infos = null;
        try {
            infos = DbHelper.getContactInfoDao().findAll();
        } catch ( DbException e ) {
            e.printStackTrace();
        }
        return infos;
    }

    @Override
    public void clear() {
        try {
            DbHelper.getContactInfoDao().deleteAll();
        } catch ( DbException e ) {
            e.printStackTrace();
        }
    }

    public void delete( ContactInfo detail ) {
        try {
            DbHelper.getContactInfoDao().deleteContact(detail);
        } catch ( DbException e ) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeListFromLocal( List models ) {
        try {
            DbHelper.getContactInfoDao().deleteContacts(models);
        } catch ( DbException e ) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeFromLocalById( Object o ) {
        // A null id is ignored. Any other id is turned into a string with toString, so an Integer
        // 42 deletes id "42".
        if ( o != null ) {
            try {
                DbHelper.getContactInfoDao().deleteById(o.toString());
            } catch ( DbException e ) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void removeFromLocalByIds( List list ) {
        if ( list != null ) {
            // Converts every element to its string form so deleteByIds gets a List<String>. A null
            // list does nothing.
            List<String> ids = new ArrayList<>();
            for ( Object o : list ) {
                ids.add(o.toString());
            }
            try {
                DbHelper.getContactInfoDao().deleteByIds(ids);
            } catch ( DbException e ) {
                e.printStackTrace();
            }
        }

    }


    public void update( ContactInfo detail ) {
        if ( detail != null ) {
            try {
                // Updates the row whose ContactID column equals detail.mContactID. A null detail
                // is skipped.
                DbHelper.getContactInfoDao().update(detail, "ContactID = ?", new String[]{detail.mContactID});
            } catch ( DbException e ) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void updateCollection( Collection models ) {
        try {
            List<ContactInfo> infos = new ArrayList<>();
            // Same copy-and-upsert as addCollectionToLocal, so an update also inserts contacts not
            // yet stored.
            infos.addAll((Collection<? extends ContactInfo>) models);
            DbHelper.getContactInfoDao().saveOrUpdateAll(infos);
        } catch ( DbException e ) {
            e.printStackTrace();
        }
    }
}
