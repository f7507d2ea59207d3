/*
 * Fixed set of customer location kinds, each carrying a numeric id, an English name and a Chinese
 * label; getLocationTypeById maps stored ids back to constants.
 */
package com.sybefen.plugin.crm.map.beans;

public enum CustomerLocationType {
    Office(1, "Office", "办公地址"),
    Warehouse(2, "Warehouse", "仓储地址"),
    Registered(3, "Registered", "注册地址"),
    Store(4, "Store", "门店地址"),
    Home(5, "Home", "家庭地址"),
    Other(0, "Other", "其他");

    public final int id;
    public final String name;
    public final String desc;

    /**
     * Maps ids 0 to 5 to their constants; any other id, such as 7 or -1, falls back to Other.
     */
    public static CustomerLocationType getLocationTypeById(int id) {
        switch (id) {
            case 0:
                return Other;
            case 1:
                return Office;
            case 2:
                return Warehouse;
            case 3:
                return Registered;
            case 4:
                return Store;
            case 5:
                return Home;

        }
        return Other;
    }

    private CustomerLocationType(int id, String name, String desc) {
        this.id = id;
        this.name = name;
        this.desc = desc;
    }
}
