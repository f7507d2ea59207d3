/*
 * Empty serializable response type for the task-complete call.
 */
package com.mibetra.fs.workflow.http.task.beans;

import java.io.Serializable;

public class CompleteResult implements Serializable {
}
