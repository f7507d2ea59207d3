// Stand-in for the host app's CrmFunctionRightInfo: the plug-in's older copy (com.sybefen.plugin.crm.authority.CrmFunctionRightInfo) with what the host's version adds.
package com.mibetra.fs.pluginapi.crm.authority;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CrmFunctionRightInfo implements Serializable
{

    /**
     * 枚举AllAuthEnum的value，也就是权限功能匹配数据
     */
    @JSONField(name = "M1")
    public int functionNo;

    /**
     * 是否有权限，1为有权限，0为无权限
     */
    @JSONField(name = "M2")
    public int right;
    /**
     * fastjson binds functionNo from M1 and right from M2.
     */
    @JSONCreator
    public CrmFunctionRightInfo(@JSONField(name ="M1") int functionNo, @JSONField(name ="M2") int right) {
        this.functionNo = functionNo;
        this.right = right;
    }
    public CrmFunctionRightInfo() {
    }

    @Override
    public boolean equals(Object o)
    {
        // Null or any other type is never equal.
        if (o instanceof CrmFunctionRightInfo)
        {
            CrmFunctionRightInfo other=(CrmFunctionRightInfo)o;
            // Both the function number and the right value must match.
            if (this.functionNo==other.functionNo&&this.right==other.right)
            {
                return true;
            }
        }
        return false;
    }

    private static final long serialVersionUID = 986252407135389391L;
}
