/*
 * Plain holder for one filter option: a matching value and a display label.
 */
package com.sybefen.plugin.crm.common_view;

public class TitleSlideFilterInfo {
    public String value;
    public String label;
}
