/*
 * Builds HtcAlertDialog-based dialogs inside DialogFragments: a list dialog with an optional
 * positive button, and an alert with a title, message, icon and up to two buttons. newInstance
 * stores resource ids in the fragment's argument Bundle, which onCreateDialog reads back. Adapters
 * and listeners go into static fields shared by every instance of each fragment class, so the most
 * recent newInstance call decides the callbacks for all of them. Button clicks and cancellation
 * are reported through IDialogListener, and list taps through IDialogItemClickListener.
 */
package com.htc.video.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.drarevio.mercury.streamingplayer.R;
import com.htc.lib1.cc.widget.HtcAlertDialog;
import com.htc.lib1.cc.widget.HtcListView;
import com.htc.video.videowidget.videoview.utilities.LOG;

public class DialogManager{

    /**
     * Bundle keys shared by both fragments; TITLE and POSITIVE hold ints in both.
     */
    static private String INTSTYLE = "intstyle";
    static private String TITLE = "title";
    static private String MESSAGE = "message";
    static private String POSITIVE = "positive";
    static private String NAGATIVE = "negative";
    static private String LAYOUT = "layout";
    static private String LISTITEM = "listItem";
    static private String CANCELONTOUCHOUTSIDE = "cancelOnTouchOutSide";
    static private String ICONID = "iconId";
    
    public static class ListDialogFragment extends DialogFragment {
        /**
         * Static, so one adapter and one pair of listeners serve every list dialog; a new
         * newInstance call replaces them for instances that already exist.
         */
        private static IDialogItemClickListener mItemListenercallback = null;
        private static IDialogListener mCallback = null;
        private static BaseAdapter mBaseAdapter = null;

        /**
         * Only the four ids go into the Bundle; the adapter and listeners are stored in the static
         * fields, not in the arguments.
         */
        public static ListDialogFragment newInstance(int title, int positive, int layout, int listItem,
                BaseAdapter adapter, IDialogItemClickListener itemListener, IDialogListener callback) {
            ListDialogFragment frag = new ListDialogFragment();
            Bundle args = new Bundle();
            args.putInt(TITLE, title);
            args.putInt(POSITIVE, positive);
            args.putInt(LAYOUT, layout);
            args.putInt(LISTITEM, listItem);
            frag.setArguments(args);
            mBaseAdapter = adapter;
            mItemListenercallback = itemListener;
            mCallback = callback;
            return frag;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            HtcAlertDialog.Builder builder = new HtcAlertDialog.Builder(getActivity());
            LayoutInflater factory = LayoutInflater.from(getActivity());
            int title = getArguments().getInt(TITLE);
            int positive = getArguments().getInt(POSITIVE);
            int layout = getArguments().getInt(LAYOUT);
            int listItem = getArguments().getInt(LISTITEM);
            
            View v = factory.inflate(layout, null);
            HtcListView list = (HtcListView) v.findViewById(listItem);
            // A cache color hint of 0 is fully transparent.
            list.setCacheColorHint(0);
            
            list.setDivider(getResources().getDrawable(R.drawable.common_list_divider));
            if(mBaseAdapter != null){
                list.setAdapter(mBaseAdapter);
            }
            if(mItemListenercallback != null){
                
                list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        mItemListenercallback.onItemClick(arg2);
                    }
                    
                });
            }
           
            // The callback runs before the dialog is dismissed.
            if(positive!=0){
                builder.setPositiveButton(positive,new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int which) {
                            if(mCallback!=null){
                                mCallback.onPositive();
                            }
                            dialog.dismiss();
                        }
                    }
                );
            }

            HtcAlertDialog dialog = builder.create();
            dialog.setView(v, 0, 0, 0, 0);
            dialog.setCanceledOnTouchOutside(false);
            if(title!=0){
                dialog.setTitle(title);
            }
        return dialog;
        }
        
        @Override
        public void onCancel(DialogInterface dialog) {
            if(mCallback!=null){
                mCallback.onCancel();
            }
        }
    }
    
    
    
    public static class AlertDialogFragment extends DialogFragment {
        /**
         * Static like the list fragment's field, so the last newInstance call sets the callback
         * for every alert dialog.
         */
        private static IDialogListener mCallback = null;
        
        /**
         * INTSTYLE is always stored as true here, so onCreateDialog reads the title and message as
         * resource ids.
         */
        public static AlertDialogFragment newInstance(int title , int message, int positive, int negative, IDialogListener callback, 
                boolean cancelOnTouchOutSide , int iconId) {
            AlertDialogFragment frag = new AlertDialogFragment();
            Bundle args = new Bundle();
            args.putBoolean(INTSTYLE, true);
            args.putInt(TITLE, title);
            args.putInt(MESSAGE, message);
            args.putInt(POSITIVE, positive);
            args.putInt(NAGATIVE, negative);
            args.putBoolean(CANCELONTOUCHOUTSIDE, cancelOnTouchOutSide);
            args.putInt(ICONID, iconId);
            frag.setArguments(args);
            mCallback = callback;
            return frag;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // getBoolean returns false for a missing key, so the String branch runs only for
            // arguments that lack the flag or set it to false.
            boolean intStyle = getArguments().getBoolean(INTSTYLE);
            HtcAlertDialog.Builder builder = new HtcAlertDialog.Builder(getActivity());
            if(intStyle){
                int title = getArguments().getInt(TITLE);
                int message = getArguments().getInt(MESSAGE);
                if(title!=0){
                    builder.setTitle(title);    
                }
                if(message!=0){
                    builder.setMessage(message);
                }
            }else{
                String title = getArguments().getString(TITLE);
                String message = getArguments().getString(MESSAGE);
                if(title!=null){
                    builder.setTitle(title);
                }
                if(message!=null){
                    builder.setMessage(message);
                }
            }
            int positive = getArguments().getInt(POSITIVE);
            int negative = getArguments().getInt(NAGATIVE);
            boolean cancelOnTouchOutSide = getArguments().getBoolean(CANCELONTOUCHOUTSIDE);
            int iconid = getArguments().getInt(ICONID);
            // Only a positive id sets an icon; zero or less leaves the dialog without one.
            if(iconid > 0){
                builder.setIcon(iconid);
            }

            // Each button appears only for a nonzero label id, and its callback runs before the
            // dialog is dismissed.
            if(positive!=0){
                builder.setPositiveButton(positive,new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int which) {
                            if(mCallback!=null){
                                mCallback.onPositive();
                            }
                            dialog.dismiss();
                        }
                    }
                );
            }
            if(negative!=0){
                builder.setNegativeButton(negative,new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int which) {
                            if(mCallback!=null){
                                mCallback.onNegative();
                            }
                            dialog.dismiss();
                        }
                    }
                );
            }

            HtcAlertDialog dialog = builder.create();
            // Only false is applied; with true the dialog keeps its default outside-touch
            // behaviour.
            if(!cancelOnTouchOutSide){
                dialog.setCanceledOnTouchOutside(cancelOnTouchOutSide);
            }
            return dialog;
        }
        
        @Override
        public void onCancel(DialogInterface dialog) {
            LOG.I("DialogManager", "onCancel");
            if(mCallback!=null){
                mCallback.onCancel();
            }
        };
        @Override
        public void onDismiss(DialogInterface dialog) {
            LOG.I("DialogManager", "on onDismiss title = " + getArguments().getInt(TITLE));
            super.onDismiss(dialog);
        };
    }
    
    /**
     * Dialog outcomes; the list dialog reports only onPositive and onCancel.
     */
    public interface IDialogListener 
    {
        public void onPositive();
        public void onNegative();
        public void onCancel();
    };
    
    /**
     * Receives the adapter position of the tapped list row.
     */
    public interface IDialogItemClickListener
    {
        public void onItemClick(int position);
    };
    
}
