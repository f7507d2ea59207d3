/*
 * A named region that links to one child region, forming a chain.
 */
package com.sybefen.plugin.crm.custom_field.beans;

import java.io.Serializable;

public class LocalCountryInfo implements Serializable {
    public String mName;
    public LocalCountryInfo mChild;
}
