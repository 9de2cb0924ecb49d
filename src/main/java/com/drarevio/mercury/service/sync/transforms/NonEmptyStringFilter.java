/*
 * Passes a string only when Strings.isBlank returns false, so the handling of null or
 * whitespace-only strings follows that helper.
 */
package com.drarevio.mercury.service.sync.transforms;

import com.drarevio.mercury.util.Strings;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.functions.Func1;

/**
 * Filters out empty strings
 */
@Singleton
public class NonEmptyStringFilter implements Func1<String, Boolean> {
    @Inject
    public NonEmptyStringFilter() {
    }

    @Override
    public Boolean call(String s) {
        return !Strings.isBlank(s);
    }
}
