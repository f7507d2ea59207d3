/*
 * An empty result type: the call returns no fields to read.
 */
package com.sybefen.plugin.crm.visit.beans;

import java.io.Serializable;

public class FinishAssistVisitsResult implements Serializable {
}
