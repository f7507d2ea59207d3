/*
 * Empty result bean; no response field is mapped into it.
 */
package com.sybefen.plugin.crm.marketingevent.beans;

import java.io.Serializable;

public class DeleteMarketingEventParticipantResult implements Serializable {
}
