/*
 * Builds two field rights with the same object type and the same right value and caches them
 * together with replaceDataList. It then removes one and checks that getDataList still returns the
 * other, so entries must be told apart by more than their right. The auth helper gives every entry
 * object type "3", the key the list is cached and read under.
 */
package com.sybefen.plugin.crm.custom_field.auth;

import static org.junit.Assert.assertEquals;

import com.sybefen.plugin.crm.lib.bean.UserDefineFieldAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The custom-field rights of one object type are cached together; each field keeps its own entry,
 * even when several fields have the same right.
 */
@RunWith(RobolectricTestRunner.class)
public class UDFAuthDataManagerTest {

    @Test
    public void removingOneFieldKeepsAnotherFieldWithTheSameRight() {
        UDFAuthDataManager manager = new UDFAuthDataManager();
        UserDefineFieldAuth name = auth("UDSText1", 2);
        UserDefineFieldAuth phone = auth("UDSText2", 2);
        manager.replaceDataList("3", new ArrayList<>(Arrays.asList(name, phone)));

        // phone matches name in object type and right; only the field name differs.
        manager.removeData(phone);

        assertEquals(Arrays.asList("UDSText1"), fieldNames(manager.getDataList("3")));
    }

    private static UserDefineFieldAuth auth(String fieldName, int right) {
        UserDefineFieldAuth auth = new UserDefineFieldAuth();
        auth.setObjectType("3");
        auth.setFieldName(fieldName);
        auth.setAuth(right);
        return auth;
    }

    private static List<String> fieldNames(List<UserDefineFieldAuth> auths) {
        List<String> names = new ArrayList<>();
        for (UserDefineFieldAuth auth : auths) {
            names.add(auth.getFieldName());
        }
        return names;
    }
}
