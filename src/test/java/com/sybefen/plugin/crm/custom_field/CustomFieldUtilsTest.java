/*
 * One Robolectric test of CustomFieldUtils.getBackFillInfosFromObject, with a Source whose only
 * field is annotated to fill the target field Tel and holds FieldAuthUtils.NO_RIGHT_STR.
 */
package com.sybefen.plugin.crm.custom_field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mibetra.fs.metadata.modify.backfill.BackFillInfo;
import com.mibetra.fs.pluginapi.crm.customfieldannotations.ObjField;
import com.mibetra.fs.pluginapi.crm.customfieldannotations.ObjsField;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.ServiceObjectType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * A new record can be pre-filled from the object it is created from; values the user may not see
 * must not be carried over.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomFieldUtilsTest {

    /**
     * The ObjsField annotation maps tel to Tel for CoreObjType.UnKnow. The field is private in a
     * nested class, so the helper can only reach it by reflection.
     */
    static class Source {
        @ObjsField(objFields = {@ObjField(target = CoreObjType.UnKnow, targetFieldName = "Tel")})
        private String tel = FieldAuthUtils.NO_RIGHT_STR;
    }

    @Test
    public void aValueTheUserMayNotSeeIsNotBackFilled() {
        Source source = new Source();

        // ServiceObjectType.Customer.value is passed as the type of the object being created.
        Map<String, BackFillInfo> infos = CustomFieldUtils.getBackFillInfosFromObject(ServiceObjectType.Customer.value, source);

        assertEquals("Tel", infos.get("Tel").fieldName);
        // The Tel entry still exists, but its content is null instead of the no-right marker.
        assertNull(infos.get("Tel").content);
        // The source object itself is changed: its tel field ends up null.
        assertNull(source.tel);
    }
}
