/*
 * Maps each form field's FieldType to the content checker that validates it; the map is built once
 * in the constructor. create looks up the field's type and falls back to DefaultFieldMViewChecker
 * for any type without an entry. Checker instances are shared across all fields of a type, and
 * across some types, so any state a checker keeps is shared too.
 */
package com.mibetra.fs.metadata.modify;

import android.support.v4.util.ArrayMap;

import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.formfields.FormField;
import com.mibetra.fs.metadata.modify.checker.AbsNumberChecker;
import com.mibetra.fs.metadata.modify.checker.AbsPatternChecker;
import com.mibetra.fs.metadata.modify.checker.AbsTextChecker;
import com.mibetra.fs.metadata.modify.checker.AttachChecker;
import com.mibetra.fs.metadata.modify.checker.DefaultFieldMViewChecker;
import com.mibetra.fs.metadata.modify.checker.IFieldContentChecker;
import com.mibetra.fs.metadata.modify.checker.MultiPicChecker;
import com.mibetra.fs.metadata.modify.checker.SingleChoiceChecker;
import com.mibetra.fs.metadata.modify.checker.UrlChecker;

import java.util.Map;

public class DefaultDataCheckerFactory implements IFieldContentCheckerFac {

    /**
     * Several FieldType keys point to the same checker instance.
     */
    private Map<FieldType, IFieldContentChecker> checkers = new ArrayMap<>();
    private IFieldContentChecker defaultChecker = new DefaultFieldMViewChecker();

    public DefaultDataCheckerFactory(){
        // One text, one number and one pattern checker are each reused across related types; for
        // example, CURRENCY and NUMBER share absNumberChecker.
        AbsTextChecker absTextChecker = new AbsTextChecker();
        AbsNumberChecker absNumberChecker = new AbsNumberChecker();
        AbsPatternChecker absPatternChecker = new AbsPatternChecker();

        checkers.put(FieldType.CURRENCY, absNumberChecker);
        checkers.put(FieldType.NUMBER, absNumberChecker);

        checkers.put(FieldType.LONG_TEXT, absTextChecker);
        checkers.put(FieldType.TEXT, absTextChecker);


        checkers.put(FieldType.EMAIL, absPatternChecker);
        checkers.put(FieldType.PHONE_NUMBER, absPatternChecker);
        checkers.put(FieldType.URL, new UrlChecker());

        checkers.put(FieldType.IMAGE, new MultiPicChecker());
        checkers.put(FieldType.FILE_ATTACHMENT, new AttachChecker());

        checkers.put(FieldType.SELECT_ONE, new SingleChoiceChecker());
    }

    @Override
    public IFieldContentChecker create(FormField formField) {
        // A null field gets null; any non-null field gets a checker, either a mapped one or the
        // default.
        if (formField == null) {
            return null;
        }
        IFieldContentChecker checker = checkers.get(formField.getFieldType());
        if (checker == null){
            checker = defaultChecker;
        }
        return checker;
    }
}
