/*
 * Supplies a one-entry list through BindableAdapter. The label is read from resources once, in the
 * constructor, and each row is the platform's one-line text layout, which bindView fills.
 */
package com.drarevio.mercury.ui.misc;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarevio.mercury.R;

/**
 * The rows of the primary account's menu popup: a single "sign out" row. The popup's item click
 * listener does the sign-out.
 */
public class LogoutItemAdapter extends BindableAdapter<String> {
  private final String[] items;

  public LogoutItemAdapter(Activity activity) {
    super(activity);
    items = new String[] { activity.getString(R.string.sign_out_account) };
  }

  @Override public String getItem(int position) {
    // Only position 0 is valid; any other position throws ArrayIndexOutOfBoundsException.
    return items[position];
  }

  @Override public long getItemId(int position) {
    // The position doubles as the id, so the single row has id 0.
    return position;
  }

  @Override public int getCount() {
    return items.length;
  }

  @Override public View newView(LayoutInflater inflater, int position, ViewGroup container) {
    return inflater.inflate(android.R.layout.simple_list_item_1, container, false);
  }

  @Override public void bindView(String item, int position, View view) {
    ((TextView) view.findViewById(android.R.id.text1)).setText(item);
  }
}
