// Stand-in for the host app's AllAuthData: the plug-in's older copy (com.sybefen.plugin.crm.authority.AllAuthData) with what the host's version adds.
package com.mibetra.fs.pluginapi.crm.authority;

import com.sybefen.plugin.crm.NoProguard;

import java.io.Serializable;

/**
 * <p>crm的权限数据<p/>
 */
public class AllAuthData implements Serializable
{

    /**
     * 功能权限
     */
    @NoProguard
    public AllAuthEnum mAuthType;

    /**
     * 是否有权限
     */
    @NoProguard
    public int         mRight;

    /**
     * 数据是否是正常
     */
    public boolean goodData()
    {
        // Valid only with a known auth type and mRight exactly 1; any other right value means no
        // permission.
        if (mAuthType != null && mRight == 1)
        {
            return true;
        }
        else
        {
            return false;
        }
    }


    private AllAuthData(int functionNo, int right)
    {
        // A null mAuthType is later rejected by goodData.
        mAuthType = AllAuthEnum.valueOf(functionNo);
        this.mRight = right;
    }

    private static final long serialVersionUID = -7498220531703369358L;

    /**
     * 转换哥数据
     */
    public static AllAuthData transAuthData(CrmFunctionRightInfo info)
    {
        // A null info gives null, so callers must check the result.
        if (info != null)
        {
            return new AllAuthData(info.functionNo, info.right);
        }
        else
        {
            return null;
        }
    }

}
