/*
 * Immutable holder for one tag's id, display name and integer category.
 */
package com.drarevio.mercury.ui.data;

public class TagItem {
  public final String tagId;
  public final String tagName;
  public final int category;

  public TagItem(String id, String name, int category) {
    this.tagId = id;
    this.tagName = name;
    this.category = category;
  }
}
