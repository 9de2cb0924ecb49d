/*
 * Pairs one photo document response with the list of content provider operations built for it, so
 * both can be passed as one value. The one-argument factory starts with an empty mutable list.
 * getOperations returns that same list, so operations added to it stay attached to the document.
 */
package com.drarevio.mercury.service.sync;

import android.content.ContentProviderOperation;
import android.util.Pair;

import com.drarevio.mercury.data.api.model.document.photo.PhotoDocumentResponse;
import com.google.common.collect.Lists;

import java.util.ArrayList;

public class IndexDocOps extends Pair<PhotoDocumentResponse, ArrayList<ContentProviderOperation>> {
  public IndexDocOps(PhotoDocumentResponse first,
      ArrayList<ContentProviderOperation> second) {
    super(first, second);
  }

  public static IndexDocOps newInstance(PhotoDocumentResponse doc) {
    return newInstance(doc, Lists.<ContentProviderOperation>newArrayList());
  }

  public static IndexDocOps newInstance(PhotoDocumentResponse doc,
      ArrayList<ContentProviderOperation> ops) {
    return new IndexDocOps(doc, ops);
  }

  public final ArrayList<ContentProviderOperation> getOperations() {
    return second;
  }

  @Override public String toString() {
    return "response: " + first.toString() + ", ops: " + second.toString();
  }
}
