/*
 * Empty class with no fields or methods; it holds no state.
 */
package com.sybefen.plugin.crm.visit.beans;

public class SystemRiskType {
}
