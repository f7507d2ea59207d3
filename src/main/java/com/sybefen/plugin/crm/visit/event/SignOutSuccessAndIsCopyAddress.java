/*
 * Has no fields; its type alone signals a successful sign-out.
 */
package com.sybefen.plugin.crm.visit.event;

public class SignOutSuccessAndIsCopyAddress {
    public SignOutSuccessAndIsCopyAddress(){}
}
