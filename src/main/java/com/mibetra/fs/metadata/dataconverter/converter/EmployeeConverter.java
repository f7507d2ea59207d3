/*
 * Maps employee ids to user names via ContactUtils.getUserNames, for AbsContactConverter to join.
 */
package com.mibetra.fs.metadata.dataconverter.converter;

import com.mibetra.fs.metadata.utils.ContactUtils;

import java.util.List;

public class EmployeeConverter extends AbsContactConverter {
    @Override
    protected List<String> toNames(List<Integer> origin) {
        return ContactUtils.getUserNames(origin);
    }
}
