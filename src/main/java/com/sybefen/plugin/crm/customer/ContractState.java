/*
 * Maps contract state codes to states with display text; getContractState checks each constant for
 * a matching key and falls back to NORMAL, so key 5 yields NORMAL.
 */
package com.sybefen.plugin.crm.customer;

/**
 * 合同状态
 */
public enum ContractState {
    ABOLISH(99,"已作废"),
    NORMAL(1,"正常"),
    NO_ACTIVE(2,"未生效");

    public int key;
    public String text;

    ContractState(int key, String text) {
        this.key = key;
        this.text = text;
    }

    public static ContractState getContractState(int key) {
        for (ContractState contractState : ContractState.values()) {
            if (key == contractState.key) {
                return contractState;
            }
        }
        return NORMAL;
    }
}
