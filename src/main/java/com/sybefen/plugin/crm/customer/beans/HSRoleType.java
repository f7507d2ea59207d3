/*
 * Maps role ints to MEMBER (0) or ADMIN (1). getRoleType falls back to MEMBER for unknown keys, so
 * 7 gives MEMBER.
 */
package com.sybefen.plugin.crm.customer.beans;

public enum HSRoleType {
	MEMBER(0), //成员

	ADMIN(1); //管理员


    public int key;
	HSRoleType(int k) {
        key = k;
	}

    public static HSRoleType getRoleType(int k) {
        for(HSRoleType t : HSRoleType.values()){
            if (t.key == k) {
                return t;
            }
        }
        return MEMBER;
    }
}
