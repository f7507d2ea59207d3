/*
 * Has no members, and the private constructor stops anyone from creating one.
 */
package com.sybefen.plugin.crm.selectfield.selectway;

public class SelectObjFieldConstant {
    private SelectObjFieldConstant(){}
}
