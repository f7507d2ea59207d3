// Stand-in for the host app's per-user and global context store (account, contacts, folders, settings).
package com.mibetra.fs.context;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.fs.beans.beans.DetailEmployeeVo;
import com.fs.beans.beans.GetDetailEmployeeResult;
import com.mibetra.fs.pluginapi.Account;
import com.mibetra.fs.pluginapi.AccountManager;
import com.mibetra.fs.pluginapi.ContactsHostManager;
import com.mibetra.fs.pluginapi.GetUserArgs;
import com.mibetra.fs.pluginapi.GetUserCallback;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.mibetra.fs.pluginapi.contact.beans.CircleEntity;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.host.HostData;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FSContextManager {
    private static final UserContext userContext = new UserContext();
    private static final GlobalContext globalContext = new GlobalContext();

    public static UserContext getCurUserContext() {
        return userContext;
    }

    public static GlobalContext getGlobalContext() {
        return globalContext;
    }

    static Context app() {
        Application app = HostInterfaceManager.getHostInterface().getApp();
        if (app == null) throw new IllegalStateException("host application not set (HostInterfaceManager.init)");
        return app;
    }

    public static class UserContext {
        private final SDOperator sd = new SDOperator();
        private final ContactsDataDelegate delegate = new ContactsDataDelegate();
        private final CacheEmployeeData cache = new CacheEmployeeData();
        private final ContactCache contactCache = new ContactCache();
        private final ContactSynchronizer synchronizer = new ContactSynchronizer();
        private final ContactDbHelper dbHelper = new ContactDbHelper();

        public Account getAccount() { return AccountManager.getAccount(); }
        public SDOperator getSDOperator() { return sd; }
        public ContactsDataDelegate getContactsDataDelegate() { return delegate; }
        public CacheEmployeeData getCacheEmployeeData() { return cache; }
        public ContactCache getContactCache() { return contactCache; }
        public ContactSynchronizer getContactSynchronizer() { return synchronizer; }
        public ContactDbHelper getContactDbHelper() { return dbHelper; }
    }

    /** The current user's folders on external storage, one per kind, created on demand. */
    public static class SDOperator {
        private File dir(String name) {
            File base = app().getExternalFilesDir(null);
            if (base == null) base = app().getFilesDir();
            File d = new File(new File(base, AccountManager.getAccount().getEmployeeId()), name);
            d.mkdirs();
            return d;
        }
        public File getExternalDirForSaveImage() { return dir("image_save"); }
        public File getExternalDirForImage() { return dir("image"); }
        public File getExternalDirForRecord() { return dir("record"); }
        public File getExternalDirForCrmWaterImage() { return dir("crm_water_image"); }
    }

    public static class ContactsDataDelegate {
        /** Names of the departments whose ids are given comma separated, joined by "、". */
        public String getDepNames(String depIds) {
            StringBuilder sb = new StringBuilder();
            if (depIds == null) return "";
            for (String s : depIds.split(",")) {
                s = s.trim();
                if (s.isEmpty()) continue;
                try {
                    com.alibaba.fastjson.JSONObject d = HostData.department(Integer.parseInt(s));
                    if (d != null) {
                        if (sb.length() > 0) sb.append("、");
                        sb.append(d.getString("name"));
                    }
                } catch (NumberFormatException ignored) {
                }
            }
            return sb.toString();
        }
    }

    public static class CacheEmployeeData {
        public CircleEntity getDepByDepid(int depId) {
            com.alibaba.fastjson.JSONObject d = HostData.department(depId);
            if (d == null) return null;
            CircleEntity c = new CircleEntity();
            c.circleID = depId;
            c.name = d.getString("name");
            c.memberCount = HostData.employeesOf(depId).size();
            return c;
        }
    }

    public static class ContactCache {
        /** Answers on the main thread with the user, or null when the directory does not know the id. */
        public void getUserWithMobileOrTel(final GetUserArgs args, final GetUserCallback callback) {
            final User u = ContactsHostManager.getContacts().getUniformUser(args.getId());
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onUserGot(u);
                }
            });
        }
    }

    public static class ContactSynchronizer {
        public void getDetailEmployeesByIds(List<Integer> ids, final WebApiExecutionCallback<GetDetailEmployeeResult> callback) {
            final GetDetailEmployeeResult result = new GetDetailEmployeeResult();
            List<DetailEmployeeVo> list = new ArrayList<>();
            for (Integer id : ids) {
                com.alibaba.fastjson.JSONObject e = HostData.employee(id);
                if (e != null) list.add(DetailEmployeeVo.of(e));
            }
            result.setEmployees(list);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.completed(new Date(), result);
                }
            });
        }
    }

    public static class ContactDbHelper {
        private final AEmpSimpleEntityDao dao = new AEmpSimpleEntityDao();
        public AEmpSimpleEntityDao getAEmpSimpleEntityDao() { return dao; }
    }

    public static class AEmpSimpleEntityDao {
        /** Ids of the employees in a department and the departments below it. */
        public List<Integer> findAllEmployeeIds(int depId) {
            List<Integer> ids = new ArrayList<>();
            for (com.alibaba.fastjson.JSONObject e : HostData.employeesOf(depId)) ids.add(e.getIntValue("id"));
            return ids;
        }
    }

    public static class GlobalContext {
        public SPOperator getSPOperator(String name) {
            return new SPOperator(app().getSharedPreferences(name, Context.MODE_PRIVATE));
        }
    }

    public static class SPOperator {
        private final SharedPreferences sp;
        SPOperator(SharedPreferences sp) { this.sp = sp; }
        public boolean getBoolean(String key) { return sp.getBoolean(key, false); }
        public void save(String key, boolean value) { sp.edit().putBoolean(key, value).apply(); }
    }
}
