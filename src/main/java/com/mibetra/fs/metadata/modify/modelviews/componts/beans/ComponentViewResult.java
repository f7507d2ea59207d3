/*
 * Carries the per-section results and a value map produced by a component view.
 */
package com.mibetra.fs.metadata.modify.modelviews.componts.beans;

import com.mibetra.fs.metadata.modify.modelviews.section.beans.SectionViewResult;

import java.util.List;
import java.util.Map;

public class ComponentViewResult {
    public List<SectionViewResult> sectionResults;
    public Map<String, Object> valueMap;
}
