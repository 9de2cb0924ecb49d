package com.drarevio.mercury.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.drarevio.mercury.host.BackendStandIn;

import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

/** The login and link tests' finders and clicks, and the links the backends keep. */
final class UiHost {
  private UiHost() {
  }

  /** Clicks the list's row that is a view of type, as the user taps it. */
  static <T extends View> T click(ListView list, Class<T> type) {
    return click(list, find(list, type));
  }

  static <T extends View> T click(ListView list, T row) {
    int position = list.getPositionForView(row);
    list.performItemClick(row, position, list.getItemIdAtPosition(position));
    shadowOf(Looper.getMainLooper()).idle();
    return row;
  }

  /** The ExternalType ints of the accounts the backends' store links to the user. */
  static Set<Integer> linkedInStore(BackendStandIn backend) throws Exception {
    JSONArray linked = new JSONObject(backend.store()).getJSONObject("users")
        .getJSONObject("1").getJSONObject("user").getJSONArray("linked_auth_data");
    Set<Integer> types = new TreeSet<>();
    for (int i = 0; i < linked.length(); i++) {
      types.add(linked.getJSONObject(i).getInt("type"));
    }
    return types;
  }

  /** The first view under root of the given type, or null. */
  static <T extends View> T find(View root, Class<T> type) {
    if (type.isInstance(root)) {
      return type.cast(root);
    }
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        T found = find(((ViewGroup) root).getChildAt(i), type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
