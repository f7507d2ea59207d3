/*
 * Holds the MInstance/Trigger response, whose only field is the instance id under JSON key M1.
 */
package com.mibetra.fs.workflow.http.instance.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * WebApiUtils.postAsync(&quot;FHE/EM1AAPPROVAL&quot;, &quot;MInstance/Trigger&quot;,
 * parameterArray, callback)
 * 
 */
public class TriggerResult implements Serializable {
	@JSONField(name = "M1")
	public String instanceId;

	public String getInstanceId() {
		return instanceId;
	}

}
