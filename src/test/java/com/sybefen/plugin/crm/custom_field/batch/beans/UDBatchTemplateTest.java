/*
 * Plain JUnit test of UDBatchTemplate. Two rows are appended with empty field lists and the types
 * Customer and Contact, and the first row is then removed. The type at position 0 must now be
 * Contact, so the stored types shift together with the rows.
 */
package com.sybefen.plugin.crm.custom_field.batch.beans;

import static org.junit.Assert.assertEquals;

import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import org.junit.Test;

import java.util.ArrayList;

/** Batch entry of several objects: each row keeps its own fields and object type. */
public class UDBatchTemplateTest {

    @Test
    public void removingARowKeepsTheLaterRowsObjectTypes() {
        UDBatchTemplate template = new UDBatchTemplate();
        template.append(new ArrayList<UserDefinedFieldInfo>(), ServiceObjectType.Customer);
        template.append(new ArrayList<UserDefinedFieldInfo>(), ServiceObjectType.Contact);

        template.removeTemplateByPosition(0);

        assertEquals(ServiceObjectType.Contact, template.getObjTypeByPosition(0));
    }
}
