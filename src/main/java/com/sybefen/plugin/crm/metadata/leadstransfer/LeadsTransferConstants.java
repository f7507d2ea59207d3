/*
 * Declares no members, so it provides no constants.
 */
package com.sybefen.plugin.crm.metadata.leadstransfer;

public class LeadsTransferConstants {
}
