/*
 * Holds a nested builder with three int values, each starting at -1.
 */
package com.sybefen.plugin.crm.list_filter.adapter;

public class SelectAdapterConfig {

    public static class Builder{
        private int firstValue = -1;
        private int secondValue = -1;
        private int thirdValue = -1;
    }

}
