// Stand-in for the device vendor's list popup (com.htc.lib1.cc.widget): the framework
// ListPopupWindow, modal, as wide as its widest item, whose list passes its key events to onKey;
// the menu key closes it.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListPopupWindow extends android.widget.ListPopupWindow implements View.OnKeyListener {
    private final Context mContext;
    private ListAdapter mAdapter;

    public ListPopupWindow(Context context) {
        super(context);
        mContext = context;
        setModal(true);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        mAdapter = adapter;
    }

    @Override
    public void show() {
        if (mAdapter != null) {
            setContentWidth(measureContentWidth(mAdapter));
        }
        super.show();
        ListView list = getListView();
        if (list != null) {
            list.setOnKeyListener(this);
        }
    }

    /** Gets the key events of the popup's list; the menu key closes the popup. */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (event.getAction() == KeyEvent.ACTION_UP && isShowing()) {
                dismiss();
            }
            return true;
        }
        return false;
    }

    private int measureContentWidth(ListAdapter adapter) {
        FrameLayout parent = new FrameLayout(mContext);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int width = 0;
        View item = null;
        int itemType = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            int type = adapter.getItemViewType(i);
            if (type != itemType) {
                itemType = type;
                item = null;
            }
            item = adapter.getView(i, item, parent);
            item.measure(unspecified, unspecified);
            width = Math.max(width, item.getMeasuredWidth());
        }
        return Math.min(width, mContext.getResources().getDisplayMetrics().widthPixels);
    }
}
