// Replaces the maker's common_utils GrantedExecuter: the work to run once permissions are granted.
package com.mibetra.fs.common_utils.permission;

public interface GrantedExecuter {
    void exe();
}
