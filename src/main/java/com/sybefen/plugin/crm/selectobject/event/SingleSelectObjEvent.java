/*
 * Declares an empty class with no fields, constructors beyond the default, or methods.
 */
package com.sybefen.plugin.crm.selectobject.event;

public class SingleSelectObjEvent
{

}
