/*
 * Calendar screen view that switches between a grid of year headers with month thumbnails and a
 * photo grid. Mortar injects the presenter, toolbar owner and item adapter in the constructor.
 * onFinishInflate then binds the child views, registers the view with the presenter and wires the
 * grid to the adapter and click handling. A tap asks the presenter for doc keys in that year or
 * month and sets a toolbar title whose navigation click goes to the presenter's onBackPressed.
 * addCalendarItems appends rows, and the two error dialogs either retry or back out.
 */
package com.drarevio.mercury.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.drarevio.mercury.R;
import com.drarevio.mercury.ui.android.ToolbarOwner;
import com.drarevio.mercury.ui.misc.BetterViewAnimator;
import com.drarevio.mercury.ui.misc.SimplePhotoGridView;
import com.drarevio.mercury.ui.screen.CalendarContentScreen;
import com.drarevio.mercury.util.PicassoCompat;
import com.google.common.collect.Lists;

import java.text.DateFormatSymbols;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import mortar.Mortar;

import org.lucasr.twowayview.ItemClickSupport;
import org.lucasr.twowayview.widget.DividerItemDecoration;
import org.lucasr.twowayview.widget.StaggeredGridLayoutManager;
import org.lucasr.twowayview.widget.TwoWayView;

public class CalendarContentView extends BetterViewAnimator implements
    ItemClickSupport.OnItemClickListener {
  @InjectView(android.R.id.list) TwoWayView mCalendar;
  @InjectView(R.id.simple_photo_grid_view) SimplePhotoGridView mPhotoGrid;
  @Inject CalendarContentScreen.Presenter mPresenter;
  @Inject ToolbarOwner mToolbarOwner;
  @Inject CalendarItemAdapter mAdapter;

  public CalendarContentView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Layout editor previews skip injection, so the injected fields stay null there.
    if (!isInEditMode()) {
      Mortar.inject(context, this);
    }
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // Child view binding must come before any use of mCalendar or mPhotoGrid below.
    ButterKnife.inject(this);

    mToolbarOwner.setConfig(new ToolbarOwner.Config(getResources().getString(R.string.calendar)));
    // This takeView is paired with the dropView in onDetachedFromWindow.
    mPresenter.takeView(this);

    mCalendar.addItemDecoration(new DividerItemDecoration(getResources()
        .getDrawable(R.drawable.gridview_divider)));
    mCalendar.setAdapter(mAdapter);
    // Taps on grid items are routed to onItemClick.
    ItemClickSupport.addTo(mCalendar).setOnItemClickListener(this);

    // These fades play whenever BetterViewAnimator changes the displayed child, for example in
    // switchToCalendarView.
    setInAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
    setOutAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    mPresenter.dropView(this);
  }

  @Override
  public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
    String toolbarTitle;

    CalendarItem calendarItem = mAdapter.getItem(position);
    if (calendarItem == null) return;
    // This guard runs before the header check, so year headers also need a month from 1 to 12 to
    // respond to a tap; it keeps the month name lookup below in range.
    if (calendarItem.month > 12 || calendarItem.month < 1) return;

    // view type 0 is a year header
    if (mAdapter.getItemViewType(position) == 0) {
      toolbarTitle = Integer.toString(calendarItem.year);
      mPresenter.queryDocKeysInYear(calendarItem.year);
    } else {
      // Month 3 maps to index 2, the third short month name, followed by a space and the year.
      toolbarTitle = mAdapter.getMonthStrings()[calendarItem.month - 1]
          + " " + calendarItem.year;
      mPresenter.queryDocKeysInMonth(calendarItem.year, calendarItem.month);
    }

    mToolbarOwner.setConfig(new ToolbarOwner.Config(toolbarTitle, new View.OnClickListener() {
      @Override public void onClick(View v) {
        mPresenter.onBackPressed();
      }
    }));
  }

  public SimplePhotoGridView getPhotoGrid() {
    return mPhotoGrid;
  }

  public static class CalendarItem {
    /**
     * A viewType of 0 marks a year header and any other value a month cell. month is 1-based.
     * count is shown as "(n)" on headers, and imgDockey is the thumbnail key passed to
     * PicassoCompat.
     */
    public final int viewType, year, month, count;
    public final String imgDockey;

    public CalendarItem(int viewType, int year, int month, int count, String imgDockey) {
      this.viewType = viewType;
      this.year = year;
      this.month = month;
      this.count = count;
      this.imgDockey = imgDockey;
    }
  }

  static class ViewHolderYearHeader extends RecyclerView.ViewHolder {
    public final TextView title;
    public final TextView subTitle;

    public ViewHolderYearHeader(View itemView) {
      super(itemView);
      // These ids must exist in the year item layout; otherwise findViewById returns null and
      // binding fails.
      this.title = (TextView) itemView.findViewById(android.R.id.text1);
      this.subTitle = (TextView) itemView.findViewById(android.R.id.text2);
    }
  }

  static class ViewHolderMonthItem extends RecyclerView.ViewHolder {
    public final ImageView img;
    public final TextView textOverlay;

    public ViewHolderMonthItem(View itemView) {
      super(itemView);
      this.img = (ImageView) itemView.findViewById(android.R.id.icon);
      this.textOverlay = (TextView) itemView.findViewById(android.R.id.text1);
    }
  }

  public void addCalendarItems(List<CalendarItem> items) {
    mAdapter.addAll(items);
  }

  public void switchToCalendarView() {
    setDisplayedChildId(android.R.id.list);
    mToolbarOwner.setConfig(
        new ToolbarOwner.Config(getResources().getString(R.string.calendar)));
  }

  public void showQueryCalendarItemsErrorDialog() {
    new AlertDialog.Builder(getContext(), R.style.AppAlertDialogTheme)
        .setTitle(R.string.query_error_title)
        .setMessage(R.string.query_error_msg)
        .setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            // Clearing first keeps the retried results, which addAll appends, from landing after
            // stale rows.
            mAdapter.clear();
            mPresenter.queryCalendarItems();
          }
        })
        .setNegativeButton(android.R.string.cancel, null)
        .show();
  }

  public void showQueryDocKeysErrorDialog() {
    new AlertDialog.Builder(getContext(), R.style.AppAlertDialogTheme)
        .setTitle(R.string.query_error_title)
        .setMessage(R.string.query_error_msg)
        .setPositiveButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            mPresenter.onBackPressed();
          }
        })
        .show();
  }

  public static class CalendarItemAdapter extends
      RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater mInflator;
    private final List<CalendarItem> mItems;
    private final String[] mMonthStrings;
    private final int mMonthItemHeight;

    @Inject public CalendarItemAdapter(WindowManager wm, LayoutInflater inflator) {
      mInflator = inflator;
      mItems = Lists.newArrayList();
      // Month names follow the default locale, with index 0 as the first month; the array from
      // getShortMonths has a 13th, usually empty, entry.
      mMonthStrings = new DateFormatSymbols().getShortMonths();

      // square month cells, four per row
      Point size = new Point();
      wm.getDefaultDisplay().getSize(size);
      // For example, a display 1080 px wide gives cells 270 px high.
      mMonthItemHeight = size.x / 4;
    }

    public String[] getMonthStrings() {
      return mMonthStrings;
    }

    public void addAll(Collection<? extends CalendarItem> collection) {
      // The size is read before adding so the insert range starts at the first new row; 10
      // existing rows plus 5 new ones notify positions 10 to 14.
      int originalSize = getItemCount();
      // Access to the list is synchronized on mItems, while adapter notifications are sent outside
      // the lock.
      synchronized (mItems) {
        mItems.addAll(collection);
      }
      notifyItemRangeInserted(originalSize, collection.size());
    }

    public void clear() {
      synchronized (mItems) {
        mItems.clear();
      }
      // A full change notification is used because every row was removed.
      notifyDataSetChanged();
    }

    public CalendarItem getItem(int position) {
      synchronized (mItems) {
        return mItems.get(position);
      }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      // A viewType of 0 gets the year header layout; any other value gets a month cell.
      return viewType == 0
          ? new ViewHolderYearHeader(mInflator.inflate(R.layout.calendar_item_year, viewGroup, false))
          : new ViewHolderMonthItem(mInflator.inflate(R.layout.calendar_item_month, viewGroup, false));
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      View view = viewHolder.itemView;
      CalendarItem calendarItem = getItem(position);
      StaggeredGridLayoutManager.LayoutParams lp =
          (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

      if (getItemViewType(position) == 0) {
        // year headers span the whole row
        lp.span = 4;
        view.setLayoutParams(lp);
        ((ViewHolderYearHeader) viewHolder).title.setText(Integer.toString(calendarItem.year));
        ((ViewHolderYearHeader) viewHolder).subTitle.setText(
            "(" + calendarItem.count + ")");
      } else {
        // Cell height is a quarter of the display width, which makes cells square when four
        // columns fill the width.
        lp.height = mMonthItemHeight;
        view.setLayoutParams(lp);
        ((ViewHolderMonthItem) viewHolder).textOverlay.setText(mMonthStrings[calendarItem.month - 1]);
        // The thumbnail loads at cell size over a gray placeholder; RGB_565 uses 2 bytes per pixel
        // instead of the 4 used by ARGB_8888.
        PicassoCompat
            .load(view.getContext(), calendarItem.imgDockey, 2,
                mMonthItemHeight, mMonthItemHeight, true)
            .placeholder(R.color.app_gray)
            .config(Bitmap.Config.RGB_565)
            .into(((ViewHolderMonthItem) viewHolder).img);
      }
    }

    @Override public int getItemCount() {
      synchronized (mItems) {
        return mItems.size();
      }
    }

    @Override public int getItemViewType(int position) {
      synchronized (mItems) {
        // The type comes from the item itself, so onCreateViewHolder and onBindViewHolder agree on
        // which holder class each position uses.
        return mItems.get(position).viewType;
      }
    }
  }
}
