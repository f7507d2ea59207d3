// Stand-in for the host app's CustomerEnterType.
package com.mibetra.fs.pluginapi.common_beans;

public enum CustomerEnterType {
    DEFAULT, HIGH_SEA, APPROVER, ARROUND_CUSTOMER, SYBEFEN;
}
