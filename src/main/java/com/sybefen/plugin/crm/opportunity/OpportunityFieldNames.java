package com.sybefen.plugin.crm.opportunity;

/**
 * Empty class that declares no fields or methods.
 */
public class OpportunityFieldNames {
}
