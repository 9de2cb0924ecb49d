/*
 * A list popup whose key handling first offers each event to an optional listener. It falls back
 * to the base class when the listener is absent or returns false.
 */
package com.htc.video.videowidget.videoview.widget;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;

import com.htc.lib1.cc.widget.ListPopupWindow;

public class MoreListPopupWindow extends ListPopupWindow {

    private OnMoreListPopupWindowListener mListener = null;

    public interface OnMoreListPopupWindowListener {
        public boolean onKey(View v, int keyCode, KeyEvent event);
    }

    public void setListener(OnMoreListPopupWindowListener listener) {
        mListener = listener;
    }

    /**
     * The cast means a context that is not a ContextThemeWrapper throws ClassCastException.
     */
    public MoreListPopupWindow(Context context) {
        super((ContextThemeWrapper)context);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean rtn = false;
        if (mListener != null) {
            rtn = mListener.onKey(v, keyCode, event);
        }
        return rtn ? true : super.onKey(v, keyCode, event);
    }
}
