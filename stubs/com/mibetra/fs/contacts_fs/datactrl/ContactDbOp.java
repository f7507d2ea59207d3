// Stand-in for the host app's ContactDbOp.
package com.mibetra.fs.contacts_fs.datactrl;

public class ContactDbOp {
    public static int findAllEmployeeCount(int a0) {
        return 0;
    }
}
