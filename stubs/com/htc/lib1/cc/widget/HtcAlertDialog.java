// Stand-in for the device vendor's alert dialog (com.htc.lib1.cc.widget): the framework
// AlertDialog, with a Builder that sets it up through the dialog's public setters. A list of
// items is shown as a ListView in the dialog's content area; picking an item reports it to the
// listener and dismisses the dialog.
package com.htc.lib1.cc.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class HtcAlertDialog extends AlertDialog {

    protected HtcAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private int mIconId;
        private View mView;
        private ListAdapter mAdapter;
        private DialogInterface.OnClickListener mItemListener;
        private CharSequence mPositiveText;
        private DialogInterface.OnClickListener mPositiveListener;
        private CharSequence mNegativeText;
        private DialogInterface.OnClickListener mNegativeListener;
        private boolean mCancelable = true;
        private DialogInterface.OnCancelListener mOnCancelListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(int titleId) {
            return setTitle(mContext.getText(titleId));
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(mContext.getText(messageId));
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setIcon(int iconId) {
            mIconId = iconId;
            return this;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        /** Lists the entries of the array resource {@code itemsId}. */
        public Builder setItems(int itemsId, DialogInterface.OnClickListener listener) {
            return setAdapter(new ArrayAdapter<CharSequence>(mContext,
                    android.R.layout.select_dialog_item, android.R.id.text1,
                    mContext.getResources().getTextArray(itemsId)), listener);
        }

        public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
            mAdapter = adapter;
            mItemListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            mPositiveText = mContext.getText(textId);
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            mNegativeText = mContext.getText(textId);
            mNegativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            mOnCancelListener = listener;
            return this;
        }

        public HtcAlertDialog create() {
            final HtcAlertDialog dialog = new HtcAlertDialog(mContext);
            if (mTitle != null) {
                dialog.setTitle(mTitle);
            }
            if (mMessage != null) {
                dialog.setMessage(mMessage);
            }
            if (mIconId != 0) {
                dialog.setIcon(mIconId);
            }
            if (mPositiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, mPositiveText, mPositiveListener);
            }
            if (mNegativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, mNegativeText, mNegativeListener);
            }
            View content = mView;
            if (mAdapter != null) {
                final DialogInterface.OnClickListener itemListener = mItemListener;
                ListView list = new ListView(dialog.getContext());
                list.setAdapter(mAdapter);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (itemListener != null) {
                            itemListener.onClick(dialog, position);
                        }
                        dialog.dismiss();
                    }
                });
                if (content == null) {
                    content = list;
                } else {
                    LinearLayout both = new LinearLayout(dialog.getContext());
                    both.setOrientation(LinearLayout.VERTICAL);
                    both.addView(list);
                    both.addView(content);
                    content = both;
                }
            }
            if (content != null) {
                dialog.setView(content);
            }
            dialog.setCancelable(mCancelable);
            dialog.setOnCancelListener(mOnCancelListener);
            return dialog;
        }

        /** Creates the dialog and shows it. */
        public HtcAlertDialog show() {
            HtcAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
