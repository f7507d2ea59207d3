package com.mibetra.fs.metadata.modify.checker;

import com.mibetra.fs.metadata.beans.fields.TextField;

/**
 * 链接的检查器
 */

public class UrlChecker extends AbsPatternChecker {

    @Override
    protected boolean matchPattern(String contentTag, String checkPattern, TextField textField) {
        // Lowercases the input so lowercase patterns also match mixed-case URLs.
        return super.matchPattern(contentTag.toLowerCase(), checkPattern, textField);
    }
}
