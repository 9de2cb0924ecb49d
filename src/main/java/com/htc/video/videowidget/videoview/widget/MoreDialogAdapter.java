/*
 * Lists only the entries whose visibility flag is set, mapping row positions onto the shared entry
 * list by skipping hidden entries. getCount, getItem and getItemId each walk the list counting
 * visible entries. getView inflates or reuses a row and fills it from the mapped entry. The
 * owner's changes to the list appear after notifyDataSetChanged.
 */
package com.htc.video.videowidget.videoview.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drarevio.mercury.streamingplayer.R;
import com.htc.lib1.cc.widget.HtcListItem2LineText;
import com.htc.lib1.cc.widget.HtcListItemColorIcon;

import java.util.ArrayList;

class MoreDialogAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final Context mContext;
    private ArrayList<MoreBtnListItem> mItems;

    public interface IOnToggleChangeListener {

    }

    public MoreDialogAdapter(Context context, ArrayList<MoreBtnListItem> paramArrayList) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mItems = paramArrayList;
    }

    /**
     * The count of visible entries, so hidden entries never get a row.
     */
    public int getCount() {
        int count = 0;
        if (mItems != null) {
            for (int i = 0; i < mItems.size(); i++) {
                if (mItems.get(i).getVisibility()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Example: with visibility [true, false, true] and position 1, i=0 is visible but the count 0
     * is not 1, so the count becomes 1. i=1 is skipped. At i=2 the count 1 matches, so the entry
     * at index 2 is returned.
     */
    public Object getItem(int position) {
        int visibileCount = 0;
        int correctPositon = 0;
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getVisibility()) {
                if (visibileCount == position) {
                    correctPositon = i;
                    break;
                }
                visibileCount++;
            }
        }
        if (visibileCount == mItems.size()) {
            return null;
        }
        return mItems.get(correctPositon);
    }

    /**
     * Returns the index in the underlying list, not the row position. With the same example,
     * position 1 gives 2.
     */
    public long getItemId(int position) {
        int visibileCount = 0;
        int correctPositon = 0;
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getVisibility()) {
                if (visibileCount == position) {
                    correctPositon = i;
                    break;
                }
                visibileCount++;
            }
        }
        if (visibileCount == mItems.size()) {
            return -1;
        }
        return correctPositon;
    }

    /**
     * Caches a row's child views in its tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        HtcListItemColorIcon icon;
        HtcListItem2LineText menuText;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        HtcListItemColorIcon icon = null;
        HtcListItem2LineText menuText = null;
        if (paramView == null) {
            // A new row starts with its secondary text hidden and item mode 4 set once. Recycled
            // rows keep these settings.
            paramView = mInflater.inflate(mContext.getResources().getLayout(R.layout.more_menu),
                    paramViewGroup, false);
            ViewHolder holder = new ViewHolder();
            icon = (HtcListItemColorIcon) paramView.findViewById(R.id.icon);
            menuText = (HtcListItem2LineText) paramView.findViewById(R.id.txt_menu);
            menuText.setSecondaryTextVisibility(View.GONE);
            menuText.notifyItemMode(4);
            holder.icon = icon;
            holder.menuText = menuText;
            paramView.setTag(holder);
        } else {
            ViewHolder holder = (ViewHolder) paramView.getTag();
            icon = holder.icon;
            menuText = holder.menuText;
        }

        final MoreBtnListItem item = (MoreBtnListItem) getItem(paramInt);
        menuText.setPrimaryText(item.getName());
        // An image resource of 0 means no icon, so the icon view is removed from the layout.
        if (item.getImageRes() != 0) {
            icon.setColorIconImageResource(item.getImageRes());
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        if (item.getEnabled()) {
            paramView.setEnabled(true);
        } else {
            paramView.setEnabled(false);
        }
        if (item.getVisibility()) {
            paramView.setVisibility(View.VISIBLE);
        } else {
            paramView.setVisibility(View.GONE);
        }

        // setBackground exists only from API 16, so older versions clear the background through
        // setBackgroundDrawable.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN){
            paramView.setBackgroundDrawable(null);
        }else {
            paramView.setBackground(null);
        }
        return paramView;
    }

}
