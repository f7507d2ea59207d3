/*
 * Output of one section: the per-field results, plus the same values keyed by field name.
 */
package com.mibetra.fs.metadata.modify.modelviews.section.beans;

import com.mibetra.fs.metadata.beans.FormFieldViewResult;

import java.util.List;
import java.util.Map;

public class SectionViewResult {
    public List<FormFieldViewResult> results;
    public Map<String, Object> data;
}
