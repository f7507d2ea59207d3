/*
 * Address kinds with numeric ids 0 to 5 and display labels, looked up from a stored id.
 */
package com.sybefen.plugin.crm.multiaddress.beans;

public enum AddressType {
    Other(0, "其他"),
    Work(1, "办公地址"),
    Storage(2, "仓储地址"),
    Register(3, "注册地址"),
    Shop(4, "门店地址"),
    Home(5, "家庭地址"),;


    private int id;
    private String name;

    AddressType(int id, String name) {
        this.id = id;
        this.name = name;
    }


    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    /**
     * Matches against ordinal rather than id; these coincide only because the constants are
     * declared in id order, so reordering them would change lookups. Unknown ids return Other.
     */
    public static AddressType getAddressType(int id) {
        for (AddressType type : AddressType.values()) {
            if (id == type.ordinal()) {
                return type;
            }
        }
        return Other;
    }
}
