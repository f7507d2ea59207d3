/*
 * Top of the homepage layout response: a list of categories under M1, each of which carries its
 * own chart list, so one payload yields the categories and their charts together.
 */
package com.sybefen.plugin.crm.data_board.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetHomepageCategoryListResult implements Serializable
{
    @JSONField(name = "M1")
    public List<HomepageCategoryInfo> mHomepageCategories;

    public GetHomepageCategoryListResult()
    {

    }

    @SuppressWarnings("unused")
    @JSONCreator
    public GetHomepageCategoryListResult(@JSONField(name = "M1") List<HomepageCategoryInfo> homepageCategories)
    {
        this.mHomepageCategories = homepageCategories;
    }
}
