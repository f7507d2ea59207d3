/*
 * Empty serializable result bean for the MTask/ChangeTaskHandler action.
 */
package com.mibetra.fs.workflow.http.instance.beans;

import java.io.Serializable;

public class ChangeTaskHandlerResult implements Serializable{
}
