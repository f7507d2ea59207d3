/*
 * Holds extra visit flags read from JSON under readable keys, keeping the raw sign-in and sign-out
 * codes. The creator constructor converts those codes to SignState values. The enum fields are
 * excluded from JSON, so only that constructor fills them; the no-argument constructor leaves them
 * null.
 */
package com.sybefen.plugin.crm.visit.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class VisitExtendBean {
    @JSONField(name = "IsFastSelling")
    public boolean mIsFastSelling; // 是否快销
    @JSONField(name = "SignInStatus")
    public int mRawSignInStatus; // 签到状态
    @JSONField(name = "SignOutStatus")
    public int mRawSignOutStatus; // 签退状态
    /**
     * Derived from mRawSignInStatus once, in the constructor, so a later change to the raw field
     * does not update it.
     */
    @JSONField(serialize = false, deserialize = false)
    public SignState mSignInStatus; // 签到状态
    @JSONField(serialize = false, deserialize = false)
    public SignState mSignOutStatus; // 签退状态

    /**
     * 拜访签到状态
     */
    public enum SignState {
        Disabled(0), // 禁用
        WaitSign(1), // 待签到（或待签退）
        AlreadySigned(2); // 已签到（或已签退）

        private int mCode;

        SignState(int mCode) {
            this.mCode = mCode;
        }

        /**
         * Unknown codes map to Disabled, so code 5, for example, yields the same result as code 0.
         */
        public static SignState findByCode(int code) {
            for (SignState signState : SignState.values()) {
                if (signState.mCode == code) {
                    return signState;
                }
            }

            return Disabled;
        }
    }

    public VisitExtendBean() {

    }

    @JSONCreator
    public VisitExtendBean(@JSONField(name = "IsFastSelling") boolean isFastSelling, @JSONField(name = "SignInStatus") int signInStatus, @JSONField(name = "SignOutStatus") int signOutStatus) {
        mIsFastSelling = isFastSelling;
        mRawSignInStatus = signInStatus;
        mRawSignOutStatus = signOutStatus;

        mSignInStatus = SignState.findByCode(mRawSignInStatus);
        mSignOutStatus = SignState.findByCode(mRawSignOutStatus);
    }
}
