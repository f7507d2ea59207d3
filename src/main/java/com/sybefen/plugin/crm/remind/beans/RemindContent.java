/*
 * Plain serializable holder of a reminder's bound data id, title, text and integer type.
 */
package com.sybefen.plugin.crm.remind.beans;

import java.io.Serializable;

public class RemindContent implements Serializable {
    public String dataID;      //绑定的数据ID
    public String dataTitle;   //数据标题
    public String text;        //信息内容
    public int type;           //通知类型
}
