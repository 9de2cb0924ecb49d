/*
 * Normalizes a DocDifference in an Rx chain so later steps can iterate its doc keys without null
 * or blank checks, copying every other field unchanged into a new instance.
 */
package com.drarevio.mercury.service.sync.transforms;

import com.drarevio.mercury.data.api.model.document.DocDifference;
import com.drarevio.mercury.util.Strings;
import com.google.common.collect.Lists;

import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.functions.Func1;

/**
 * Returns a DocDifference with a non-null list of non-blank doc keys.
 */
@Singleton
public class SafeDocDifference implements Func1<DocDifference, DocDifference> {
    @Inject
    public SafeDocDifference() {
    }

    @Override
    public DocDifference call(DocDifference changed) {
        DocDifference safeChanged;
        if (changed.docKeys == null) {
            // A null key list is replaced with a new empty list.
            safeChanged = new DocDifference(changed.since, changed.to, changed.pending,
                    changed.last, changed.size, changed.cursor, Lists.<String>newArrayList());
        } else {
            List<String> docKeys = changed.docKeys;
            // Remove blank keys in place.
            Iterator<String> iter = docKeys.iterator();

            // Removal goes through the iterator, which works only on a modifiable list. The
            // caller's DocDifference shares this list, so it loses the same blank keys.
            while (iter.hasNext()) {
                String docKey = iter.next();
                if (Strings.isBlank(docKey)) iter.remove();
            }

            safeChanged = new DocDifference(changed.since, changed.to, changed.pending,
                    changed.last, changed.size, changed.cursor, docKeys);
        }
        return safeChanged;
    }
}
