/*
 * Empty class with no fields, so an instance carries no data beyond its type.
 */
package com.sybefen.plugin.crm.product.beans;

public class PDClassifyResetEvent {

    public PDClassifyResetEvent() {

    }

}
