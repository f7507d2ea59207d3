// Stand-in for the host app's enterprise directory and account store: reads the data file named by
// system property crm.host.data (default stubs/data/host.json).
package com.mibetra.fs.pluginapi.host;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class HostData {
    private static final String TAG = "HostData";
    private static JSONObject data;

    public static synchronized JSONObject get() {
        if (data == null) {
            String path = System.getProperty("crm.host.data", "stubs/data/host.json");
            try {
                data = JSON.parseObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
            } catch (Exception e) {
                Log.w(TAG, "host data not read from " + path + ": " + e);
                data = new JSONObject();
            }
        }
        return data;
    }

    public static JSONObject enterprise() {
        JSONObject e = get().getJSONObject("enterprise");
        return e == null ? new JSONObject() : e;
    }

    public static int currentEmployeeId() {
        return get().getIntValue("currentEmployeeId");
    }

    public static List<JSONObject> employees() {
        return list("employees");
    }

    public static List<JSONObject> departments() {
        return list("departments");
    }

    public static JSONObject employee(int id) {
        for (JSONObject o : employees()) {
            if (o.getIntValue("id") == id) return o;
        }
        return null;
    }

    public static JSONObject department(int id) {
        for (JSONObject o : departments()) {
            if (o.getIntValue("id") == id) return o;
        }
        return null;
    }

    /** Ids of a department and of all departments below it. */
    public static List<Integer> departmentTree(int id) {
        List<Integer> ids = new ArrayList<>();
        ids.add(id);
        for (int i = 0; i < ids.size(); i++) {
            for (JSONObject d : departments()) {
                int did = d.getIntValue("id");
                if (d.getIntValue("parentId") == ids.get(i) && !ids.contains(did)) ids.add(did);
            }
        }
        return ids;
    }

    /** Employees in a department or below it; the whole-company department holds everyone. */
    public static List<JSONObject> employeesOf(int depId) {
        List<Integer> tree = departmentTree(depId);
        JSONObject dep = department(depId);
        boolean all = dep != null && dep.getIntValue("parentId") == 0;
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : employees()) {
            if (all) { out.add(e); continue; }
            for (Integer d : depIds(e)) {
                if (tree.contains(d)) { out.add(e); break; }
            }
        }
        return out;
    }

    public static List<Integer> depIds(JSONObject e) {
        List<Integer> ids = new ArrayList<>();
        JSONArray a = e.getJSONArray("departmentIds");
        if (a != null) {
            for (int i = 0; i < a.size(); i++) ids.add(a.getIntValue(i));
        }
        return ids;
    }

    private static List<JSONObject> list(String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = get().getJSONArray(key);
        if (a != null) {
            for (int i = 0; i < a.size(); i++) out.add(a.getJSONObject(i));
        }
        return out;
    }
}
