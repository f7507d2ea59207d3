// Replaces the maker's fscommon RefreshInfosManager: the rows of a paged list, replaced on refresh and appended on load-more.
package com.sybefen.fscommon.util;

import java.util.ArrayList;
import java.util.List;

public class RefreshInfosManager<T> {
    private final List<T> infos = new ArrayList<>();
    private int pageCount = 20;
    private int lastPageSize;

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /** First page: replaces every row. */
    public void setInfos(List<T> page) {
        infos.clear();
        addPage(page);
    }

    /** Next page: appended after the rows already loaded. */
    public void setCacheInfos(List<T> page) {
        addPage(page);
    }

    private void addPage(List<T> page) {
        lastPageSize = page == null ? 0 : page.size();
        if (page != null) {
            infos.addAll(page);
        }
    }

    public void appendHeadInfo(T info) {
        infos.add(0, info);
    }

    public List<T> getInfos() {
        return infos;
    }

    public int getInfosSize() {
        return infos.size();
    }

    public int getCachePostsSize() {
        return infos.size();
    }

    public T getLastInfo() {
        return infos.isEmpty() ? null : infos.get(infos.size() - 1);
    }

    /** A full last page means the server may have more. */
    public boolean haveMoreInfos() {
        return lastPageSize >= pageCount;
    }
}
