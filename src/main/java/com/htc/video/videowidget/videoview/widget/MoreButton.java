/*
 * An action-bar button that, when clicked, creates a popup list anchored to itself, fills it with
 * a fixed set of entries keyed by function IDs, and reports selections to an IOnMoreListener. The
 * entries live in mListItems, which the MoreDialogAdapter holds by reference, so each setter
 * changes an entry in place and then calls refreshList to redraw the rows. Item clicks in the
 * popup go through an internal listener: it either forwards them to an external listener, or
 * dismisses the popup, flips the chosen entry's toggle and passes its function ID on. Key events
 * in the popup are offered to the IOnMoreListener first. Until the first click creates the popup,
 * the show, dismiss and setAdapter calls do nothing.
 */
package com.htc.video.videowidget.videoview.widget;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.drarevio.mercury.streamingplayer.R;
import com.htc.lib1.cc.widget.ActionBarItemView;
import com.htc.video.videowidget.videoview.utilities.LOG;

import java.util.ArrayList;

public class MoreButton extends ActionBarItemView implements View.OnClickListener {

    private ArrayList<MoreBtnListItem> mListItems = null;
    private MoreDialogAdapter mAdapter = null;

    private IOnMoreListener mListener = null;
    private MoreListPopupWindow mListPopupWindow = null;
    /**
     * Forwards key events from the popup to mListener.onMoreKeyEvent. Returning false, including
     * when no listener is set, lets MoreListPopupWindow fall back to its base key handling.
     */
    private MoreListPopupWindow.OnMoreListPopupWindowListener mOnMoreListPopupWindowListener = new MoreListPopupWindow.OnMoreListPopupWindowListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (LOG.isDebug()) {
                LOG.I("MoreButton", "OnMoreListPopupWindowListener [onKey], keyCode = " + keyCode);
            }
            if (mListener != null) {
                return mListener.onMoreKeyEvent(event);
            }
            return false;
        }
    };

    /**
     * onMoreButtonClick runs after the popup is shown. onMoreListItemClick receives the function
     * ID, not the row position, together with the toggle state after any flip. A true result from
     * onMoreKeyEvent consumes the key.
     */
    public interface IOnMoreListener {
        public void onMoreButtonClick();
        public void onMoreListItemClick(int functionID,boolean toggle);
        public boolean onMoreKeyEvent(KeyEvent event);
    }

    /**
     * initListItem must run before the adapter is built, because the adapter keeps a reference to
     * mListItems and would otherwise hold null.
     */
    public MoreButton(Context context) {
        super(context);
        setOnClickListener(this);
        setHorizontalFadingEdgeEnabled(true);
        initListItem();
        mAdapter = new MoreDialogAdapter(getContext(), mListItems);
        setIcon(R.drawable.icon_btn_menu_dark);
    }

    public void setListener(IOnMoreListener listener) {
        mListener = listener;
    }

    /**
     * Resolves the string resource and delegates to the String overload.
     */
    public void setListItemText(int itemId, int StringId) {
        setListItemText(itemId, getContext().getString(StringId));
    }

    /**
     * The itemId must be one of the function IDs created in initListItem (0, 1, 4, 5, 10, 11). Any
     * other ID makes findItemByFuncId throw IllegalArgumentException.
     */
    public void setListItemText(int itemId, String String) {
        if (LOG.isDebug()) {
            LOG.D("MoreButton", "[setListItemString], itemId = " + getFunctionStringById(itemId)
                    + ", String = " + String);
        }
        MoreBtnListItem item = findItemByFuncId(itemId);
        item.setName(String);
        refreshList();
    }

    public void setListItemToggleState(int itemId, boolean bState) {
        if (LOG.isDebug()) {
            LOG.D("MoreButton", "[setListItemToggleState], itemId = " + getFunctionStringById(itemId)
                    + ", state = " + bState);
        }
        MoreBtnListItem item = findItemByFuncId(itemId);
        item.setToggleState(bState);
        refreshList();
    }

    /**
     * A disabled entry is drawn as a disabled row, and onSelecetListItem will not flip its toggle.
     */
    public void setListItemEnable(int itemId, boolean isEnable) {
        if (LOG.isDebug()) {
            LOG.D("MoreButton", "[setListItemToggleState], itemId = " + getFunctionStringById(itemId)
                    + ", state = " + isEnable);
        }
        MoreBtnListItem item = findItemByFuncId(itemId);
        item.setEnabled(isEnable);
        refreshList();
    }

    /**
     * Gives a readable label for function IDs, used in log lines and in the exception message of
     * findItemByFuncId. IDs that are not listed fall to the default label.
     */
    public static String getFunctionStringById(int id) {
        String value = "";
        switch (id) {
            case 0:
                value = "Display Mode";
                break;
            case 1:
                value = "Subtitle";
                break;
            case 4:
                value = "Trim";
                break;
            case 5:
                value = "Delete";
                break;
            case 10:
                value = "Share";
                break;
            case 11:
                value = "detail";
                break;

            default:
                value = "Known";
                break;
        }
        return value;
    }

    /**
     * Builds six entries with function IDs 0, 1, 4, 5, 10 and 11. Only ID 0 starts visible, so the
     * popup initially shows a single row until invokeFunction(id, true) reveals others.
     */
    private void initListItem() {
        LOG.I("MoreButton", "initListItem()");
        if (mListItems != null) {
            mListItems.clear();
        }
        mListItems = new ArrayList<MoreBtnListItem>();
        MoreBtnListItem record = new MoreBtnListItem(getContext().getString(R.string.st_best_fit), 0,
                0);
        mListItems.add(record);
        record = new MoreBtnListItem(getContext().getString(R.string.menu_subtitle), 0,
                1);
        record.setVisibility(false);
        mListItems.add(record);
        record = new MoreBtnListItem(getContext().getString(R.string.va_edit), 0,
                4);
        record.setVisibility(false);
        mListItems.add(record);
        record = new MoreBtnListItem(getContext().getString(R.string.va_delete), 0,
                5);
        record.setVisibility(false);
        mListItems.add(record);
        record = new MoreBtnListItem(getContext().getString(R.string.va_share), 0,
                10);
        record.setVisibility(false);
        mListItems.add(record);
        record = new MoreBtnListItem(getContext().getString(R.string.nn_details), 0,
                11);
        record.setVisibility(false);
        mListItems.add(record);
    }

    /**
     * The position counts only visible rows. mAdapter.getItem maps it to the underlying entry by
     * skipping hidden ones.
     */
    private void onSelecetListItem(int position) {
        if (LOG.isDebug()) {
            LOG.I("MoreButton", "onSelecetListItem(), positon = "
                    + getFunctionStringById(position));
        }
        MoreBtnListItem correctItem = (MoreBtnListItem) mAdapter.getItem(position);
        if (LOG.isDebug()) {
            LOG.D("MoreButton", "onSelecetListItem(), correctItem = "
                    + correctItem.getName());
        }
        // The toggle flips only for an entry whose toggle is shown, enabled and visible. For
        // example, an entry with state true is set to false, and the listener then receives false.
        if (correctItem.getToggleVisibility() && correctItem.getEnabled() && correctItem.getVisibility()) {
            correctItem.setToggleState(!correctItem.getToggleState());
        }
        // pass the function ID instead of item position
        if (mListener != null) {
            mListener.onMoreListItemClick(correctItem.getFunctionID(), correctItem.getToggleState());
        }
    }

    /**
     * Closes the popup only if it exists and is showing. Otherwise it just logs.
     */
    public void dismiss() {
        if (mListPopupWindow != null && isBubbleWindowShow()) {
            if (LOG.isDebug()) {
                LOG.I("MoreButton", "dismiss in");
            }
            mListPopupWindow.dismiss();
            if (LOG.isDebug()) {
                LOG.I("MoreButton", "dismiss out");
            }
        } else {
            if (LOG.isDebug()) {
                LOG.I("MoreButton", "dismiss skip");
            }
        }
    }

    public void show() {
        if (LOG.isDebug()) {
            LOG.I("MoreButton", "show");
        }
        if (mListPopupWindow != null) {
            mListPopupWindow.show();
        }
    }

    public void setAdapter(ListAdapter adapter) {
        LOG.I("MoreButton", "setAdapter");
        if (mListPopupWindow != null) {
            mListPopupWindow.setAdapter(adapter);
        }
    }

    /**
     * Returns false while the popup has not been created yet.
     */
    public boolean isBubbleWindowShow() {
        if (mListPopupWindow != null && mListPopupWindow.isShowing()) {
            if (LOG.isDebug()) {
                LOG.I("MoreButton", "isBubbleWindowShow true");
            }
            return true;
        } else {
            if (LOG.isDebug()) {
                LOG.I("MoreButton", "isBubbleWindowShow false");
            }
            return false;
        }
    }

    /**
     * Called on every click. Installing the internal handler also clears any external click
     * listener, so each fresh open restores the default behaviour of dismissing and toggling.
     */
    private void setMoreAdapter() {
        setAdapter(mAdapter);
        setOnItemClickListener(null);
        setInternalOnItemClickListener(mMenuRecordClickListener);
    }

    private void setInternalOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        if (mListPopupWindow != null) {
            mListPopupWindow.setOnItemClickListener(onItemClickListener);
        }
    }

    private AdapterView.OnItemClickListener mExternalClickListener = null;

    /**
     * While this listener is non-null, it replaces the internal dismiss-and-toggle handling.
     * onClick resets it to null, so it only takes effect if set after the popup has been opened.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mExternalClickListener = onItemClickListener;
        LOG.I("MoreButton", "setOnItemClickListener");
    }

    private final AdapterView.OnItemClickListener mMenuRecordClickListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (LOG.isDebug()) {
                LOG.I("MoreButton", "mMenuRecordClickListener::onItemClick(), paramInt = "
                        + position + ", paramLong = " + id);
            }
            // With no external listener, the popup is dismissed before the selection is processed
            // and reported.
            if (null == mExternalClickListener) {
                dismiss();
                onSelecetListItem(position);
            } else {
                mExternalClickListener.onItemClick(parent, view, position, id);
            }
        }

    };

    /**
     * Searches linearly and returns the first entry with a matching ID. It throws
     * IllegalArgumentException for an unknown ID, which invokeFunction catches.
     */
    private MoreBtnListItem findItemByFuncId(int functionID) {
        if (mListItems == null) {
            throw new NullPointerException("mListItems is null.");
        }
        for (final MoreBtnListItem item : mListItems) {
            if (item.getFunctionID() == functionID) {
                if (LOG.isDebug()) {
                    LOG.I("MoreButton", "findItemByFuncId(), functionID = " + functionID + ", find item: " + item.getName());
                }
                return item;
            }
        }
        throw new IllegalArgumentException("can't find this function id: "
                + getFunctionStringById(functionID));
    }

    /**
     * Creates the popup once and reuses it afterwards. The cast requires the view's context to be
     * a ContextThemeWrapper, otherwise a ClassCastException is thrown.
     */
    private void initListPopupWindow() {
        if (mListPopupWindow == null) {
            ContextThemeWrapper context = (ContextThemeWrapper)getContext();
            mListPopupWindow = new MoreListPopupWindow(context);
            mListPopupWindow.setListener(mOnMoreListPopupWindowListener);
            mListPopupWindow.setAnchorView(MoreButton.this);
        }
    }

    /**
     * The order matters. The popup must exist before setMoreAdapter, because adapter and
     * click-listener calls are ignored while it is null. The listener is notified only after show.
     */
    public void onClick(View v) {
        LOG.I("MoreButton", "onClick()");

        initListPopupWindow();
        setMoreAdapter();
        show();
        if (mListener != null) {
            mListener.onMoreButtonClick();
        }
    }

    /**
     * Shows or hides an entry by function ID. Unknown IDs are logged and ignored instead of
     * thrown. It does not call refreshList, so an open list keeps its rows until a setter or
     * refreshList runs.
     */
    public void invokeFunction(int nFunctionID, boolean isEnable) {
        if (LOG.isDebug()) {
            LOG.I("MoreButton", "invokeFunction(), nFunctionID = " + getFunctionStringById(nFunctionID)
                    + ", isEnable = " + isEnable);
        }
        try {
            final MoreBtnListItem item = findItemByFuncId(nFunctionID);
            if (item != null) {
                item.setVisibility(isEnable);
            }
        } catch (IllegalArgumentException exception) {
            if (LOG.isDebug()) {
                LOG.W("MoreButton", "invokeFunction(), can't find this function ID, nFunctionID = "
                        + nFunctionID);
            }
        }
    }

    public void refreshList() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

}
