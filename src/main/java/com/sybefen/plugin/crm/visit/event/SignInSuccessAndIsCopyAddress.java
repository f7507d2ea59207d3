/*
 * Has no fields; its type alone signals a successful sign-in.
 */
package com.sybefen.plugin.crm.visit.event;

public class SignInSuccessAndIsCopyAddress {
    public SignInSuccessAndIsCopyAddress(){}
}
