/*
 * One aggregate over a field of source records; the shown implementations return a BigDecimal or
 * an Integer, and some return null when nothing numeric can be aggregated.
 */
package com.mibetra.fs.metadata.modify.count.funtions;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.formfields.CountFormField;

import java.util.List;

public interface ICountFunction {
    /**
     * 计算统计数
     *
     * @param sourceObjectDatas   被统计的数据集
     * @param targetObjectDescribe 做统计的字段所在对象描述
     * @param countFormField       做成统计的字段描述
     */
    Object calculate(List<ObjectData> sourceObjectDatas, ObjectDescribe targetObjectDescribe, CountFormField countFormField);
}
