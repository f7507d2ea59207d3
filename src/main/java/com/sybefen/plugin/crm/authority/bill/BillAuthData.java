/*
 * Turns a function-right record into a bill permission. The function number is mapped to a
 * BillAuthEnum constant, and the right is kept as an int. goodData is true only when the number
 * matches a known constant and the right equals 1.
 */
package com.sybefen.plugin.crm.authority.bill;

import com.sybefen.plugin.crm.NoProguard;
import com.sybefen.plugin.crm.authority.CrmBaseEnum;
import com.sybefen.plugin.crm.authority.CrmFunctionRightInfo;

import java.io.Serializable;

public class BillAuthData implements Serializable {

	private static final long serialVersionUID = 1586422694801731396L;
	@NoProguard
	public BillAuthEnum mAuthType;

	@NoProguard
	public int mRight;

	public boolean goodData() {
		return mAuthType != null && mRight == 1;
	}

	private BillAuthData(int authType, int mRight) {
		// Bill_Confirm only supplies the class for the lookup. An unknown number leaves mAuthType
		// null, so goodData returns false.
		this.mAuthType = CrmBaseEnum.findDefinition(BillAuthEnum.Bill_Confirm, authType);
		this.mRight = mRight;
	}

	public static BillAuthData transAuthData(CrmFunctionRightInfo funcRight) {
		BillAuthData result = null;
		// A null record yields null rather than an object.
		if (funcRight != null) {
			result = new BillAuthData(funcRight.functionNo, funcRight.right);
		}
		return result;
	}
}
