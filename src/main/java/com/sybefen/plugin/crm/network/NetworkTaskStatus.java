/*
 * Lifecycle states of a task, each paired with a numeric key and a short description label.
 */
package com.sybefen.plugin.crm.network;

public enum NetworkTaskStatus {

    Waiting(1,"等待中"),
    Running(2,"执行中"),
    Succeed(3,"成功"),
    Failed(4,"失败"),
    Canceled(5,"取消");

    public int key;
    public String des;

    NetworkTaskStatus(int key,String des){
        this.key = key;
        this.des = des;
    }

}
