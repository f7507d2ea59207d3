/*
 * Maps department ids to organisation names via ContactUtils.getOrgNames, for AbsContactConverter
 * to join.
 */
package com.mibetra.fs.metadata.dataconverter.converter;

import com.mibetra.fs.metadata.utils.ContactUtils;

import java.util.List;

public class DepartmentConverter extends AbsContactConverter {
    @Override
    protected List<String> toNames(List<Integer> origin) {
        return ContactUtils.getOrgNames(origin);
    }
}
