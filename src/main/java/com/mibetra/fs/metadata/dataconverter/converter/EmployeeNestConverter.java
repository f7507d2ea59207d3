/*
 * Shows one attribute of a single employee. The id comes from the value, or from its first element
 * if it is a list. The user is looked up through the configured account, and employeeRenderFields
 * chooses between name and position.
 */
package com.mibetra.fs.metadata.dataconverter.converter;

import com.mibetra.fs.metadata.beans.formfields.EmployeeNestFormField;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.pluginapi.contact.beans.User;

import java.util.List;

public class EmployeeNestConverter implements IFieldContentConverter {

    @Override
    public String convert(Object data, IFieldContext fieldContext) {
        if (data == null) {
            return "";
        }
        EmployeeNestFormField employeeNestFormField = fieldContext.getField().to(EmployeeNestFormField.class);
        String employeeRenderFields = employeeNestFormField.getEmployeeRenderFields();
        // Stays 0 when the value is an empty list.
        int userId = 0;
        if (data instanceof List) {
            if (!((List) data).isEmpty()) {
                // Only the first element counts, so [12, 34] looks up user 12.
                userId = MetaDataUtils.parseIntOrZero(((List) data).get(0).toString());
            }
        } else {
            userId = MetaDataUtils.parseIntOrZero(data.toString());
        }
        User user = MetaDataConfig.getOptions().getAccount().getUser(userId);
        if (user == null) {
            return "";
        } else if ("name".equals(employeeRenderFields)) {
            return user.getName();
        } else if ("post".equals(employeeRenderFields)) {
            return user.getPosition();
        }
        // Any other employeeRenderFields value, including null, gives "".
        return "";
    }
}
