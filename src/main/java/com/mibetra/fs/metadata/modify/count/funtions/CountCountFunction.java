/*
 * Counts the records in the source list and ignores their field values; a null list gives 0, and
 * the result is a boxed Integer.
 */
package com.mibetra.fs.metadata.modify.count.funtions;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.formfields.CountFormField;

import java.util.List;

/**
 * @Description 计数函数
 **/
public class CountCountFunction implements ICountFunction {
    @Override
    public Object calculate(List<ObjectData> sourceObjectDatas, ObjectDescribe targetObjectDescribe, CountFormField countFormField) {
        return null == sourceObjectDatas ? 0 : sourceObjectDatas.size();
    }
}
