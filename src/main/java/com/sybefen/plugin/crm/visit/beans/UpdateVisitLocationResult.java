package com.sybefen.plugin.crm.visit.beans;

import java.io.Serializable;

/**
 * Empty serializable type with no fields, so instances carry no data.
 */
public class UpdateVisitLocationResult implements Serializable{
}
