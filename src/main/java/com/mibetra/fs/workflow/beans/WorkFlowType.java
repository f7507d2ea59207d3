/*
 * Maps order, trade and return-order workflows to numeric type codes; TRADE is 1 although declared
 * second.
 */
package com.mibetra.fs.workflow.beans;

public enum WorkFlowType {

	ORDER(2), TRADE(1), RETURN_ORDER(3);

	public int type;

	WorkFlowType(int type) {

		this.type = type;
	}

}
