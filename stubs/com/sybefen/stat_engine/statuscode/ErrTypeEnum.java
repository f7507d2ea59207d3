// Replaces the maker's stat_engine ErrTypeEnum: kinds of failure a statistic records.
package com.sybefen.stat_engine.statuscode;

public enum ErrTypeEnum {
    Http_Error,
    Biz_Error
}
