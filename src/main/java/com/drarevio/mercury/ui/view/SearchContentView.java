/*
 * Shows a search screen that lists tags and albums, narrows them by a category spinner and typed
 * text, and passes the chosen ones to a presenter that queries documents. The view is injected
 * through Mortar when it is constructed, binds its children and wires its listeners in
 * onFinishInflate, registers with the presenter through takeView, and unregisters in
 * onDetachedFromWindow. SearchItemAdapter keeps the full tag list from onQueryAllTagsComplete and
 * a displayed list that TagFilter rebuilds. The spinner and the query text both drive that filter,
 * and the displayed list may begin with a title row of view type 0. mViewState records whether the
 * search list or the photo grid is in front.
 */
package com.drarevio.mercury.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.drarevio.mercury.R;
import com.drarevio.mercury.ui.android.ToolbarOwner;
import com.drarevio.mercury.ui.data.TagItem;
import com.drarevio.mercury.ui.misc.BetterViewAnimator;
import com.drarevio.mercury.ui.misc.ClickableRecyclerAdapter;
import com.drarevio.mercury.ui.misc.RecyclerViewOnItemClickListener;
import com.drarevio.mercury.ui.misc.SimplePhotoGridView;
import com.drarevio.mercury.ui.screen.SearchContentScreen;
import com.drarevio.mercury.util.SpannableStrings;
import com.google.common.collect.Lists;
import com.squareup.phrase.Phrase;

import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import mortar.Mortar;

public class SearchContentView extends BetterViewAnimator
    implements AdapterView.OnItemSelectedListener, SearchView.OnQueryTextListener,
    RecyclerViewOnItemClickListener {
  @Inject SearchContentScreen.Presenter mPresenter;
  @Inject InputMethodManager mInputMethodManager;
  @Inject SearchItemAdapter mSearchItemAdapter;
  @Inject ToolbarOwner mToolbarOwner;

  @InjectView(R.id.spn_category) Spinner mCategorySpinner;
  @InjectView(R.id.search_bar) SearchView mSearchBar;
  @InjectView(android.R.id.list) RecyclerView mSearchList;
  @InjectView(R.id.simple_photo_grid_view) SimplePhotoGridView mPhotoGrid;

  /**
   * Set to SEARCH_LIST on inflate and on switchToSearchMainView, and to PHOTO_GRID whenever a
   * submit or an item click starts a document query; this class never assigns FULL_SCREEN.
   */
  private ViewState mViewState;

  public enum ViewState {
    SEARCH_LIST,
    PHOTO_GRID,
    FULL_SCREEN
  }

  public SearchContentView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Mortar injection is skipped while the view renders in the layout editor, so the injected
    // fields are null there.
    if (!isInEditMode()) {
      Mortar.inject(context, this);
    }
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // ButterKnife must run before any of the steps below, because the spinner, search bar, list
    // and grid fields stay null until it does.
    ButterKnife.inject(this);

    mToolbarOwner.setConfig(new ToolbarOwner.Config(getResources().getString(R.string.search)));

    mPresenter.takeView(this);

    // Set up category spinner
    mViewState = ViewState.SEARCH_LIST;
    // Position 0 is the 'all' entry with category -1, which matches the adapter's default
    // mCategory, so the first selection does not change what is shown.
    mCategorySpinner.setAdapter(
        new CategorySpinnerAdapter(getContext(), R.layout.search_spinner_item));
    mCategorySpinner.setSelection(0, false);
    mCategorySpinner.setOnItemSelectedListener(this);

    // Set up search bar for searching
    mSearchBar.setIconifiedByDefault(false);
    // The listener is set here and is also set again and removed by the list's attach-state
    // callbacks below.
    mSearchBar.setOnQueryTextListener(SearchContentView.this);

    // The search view's internal children are looked up by framework id names at run time, and
    // each lookup may find nothing, hence the null checks; a 0x0 layout hides the magnifier icon.
    int magId = getResources().getIdentifier("android:id/search_mag_icon", null, null);
    ImageView magImage = (ImageView) mSearchBar.findViewById(magId);
    if (magImage != null) {
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
      magImage.setLayoutParams(params);
    }

    int id = getResources().getIdentifier("android:id/search_src_text", null, null);
    TextView searchText = (TextView) mSearchBar.findViewById(id);
    if (searchText != null) {
      searchText.setTextColor(Color.WHITE);
      searchText.setHintTextColor(getResources().getColor(R.color.white_transparent));
    }

    int searchPlateId = getResources().getIdentifier("android:id/search_plate", null, null);
    View searchPlateView = mSearchBar.findViewById(searchPlateId);
    if (searchPlateView != null) {
      searchPlateView.setBackgroundResource(R.drawable.search_textfield);
    }

    mSearchItemAdapter.setOnItemClickListener(this);

    // Set up search item list adapter
    mSearchList.setHasFixedSize(true);
    // A vertical list whose fixed-size flag lets RecyclerView skip relayout of the list itself
    // when adapter contents change.
    mSearchList.setLayoutManager(new LinearLayoutManager(getContext(),
        LinearLayoutManager.VERTICAL, false));
    mSearchList.setItemAnimator(new DefaultItemAnimator());
    mSearchList.setAdapter(mSearchItemAdapter);
    // Query callbacks are active only while the list is attached; on detach any pending scroll
    // posted by scrollToTop is removed, so it cannot run on a detached list.
    mSearchList.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
      @Override public void onViewAttachedToWindow(View v) {
        mSearchBar.setOnQueryTextListener(SearchContentView.this);
      }

      @Override public void onViewDetachedFromWindow(View v) {
        mSearchList.removeCallbacks(mScrollRunnable);
        mSearchBar.setOnQueryTextListener(null);
      }
    });

    // These animations apply when the displayed child of this animator changes, for example in
    // switchToSearchMainView.
    setInAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
    setOutAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
  }

  @Override protected void onDetachedFromWindow() {
    // The soft keyboard is hidden before the superclass detach runs.
    mInputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
    super.onDetachedFromWindow();

    // Pairs with takeView in onFinishInflate, so the presenter no longer holds this view once it
    // leaves the window.
    mPresenter.dropView(this);
  }

  @Override public boolean onQueryTextChange(String newText) {
    // The filter runs asynchronously, so the list changes later in publishResults; empty text also
    // brings back the category title row there.
    mSearchItemAdapter.getFilter().filter(newText);
    if (TextUtils.isEmpty(newText)) {
      // Scroll to top if the search is empty
      scrollToTop();
    }
    return true;
  }

  @Override public boolean onQueryTextSubmit(String query) {
    // A match means the displayed list has any row at this moment; rows are read as they stand,
    // whether or not a filter for the latest text has published yet.
    boolean isMatch = mSearchItemAdapter.getItemCount() != 0;
    if (!isMatch) {
      Toast.makeText(getContext(),
          Phrase.from(getResources(), R.string.no_match)
          .put("query", query)
          .format(),
          Toast.LENGTH_SHORT)
          .show();
    } else {
      List<String> tagIds = Lists.newArrayList();
      List<String> albumIds = Lists.newArrayList();
      List<TagListItem> searchItems = mSearchItemAdapter.getAllItems();
      // Example: displayed rows with categories 7, 1 and 2 put the first id into albumIds and the
      // other two into tagIds.
      for (TagItem tagItem : searchItems) {
        // Title rows carry no id and are not tags.
        if (tagItem.tagId == null) {
          continue;
        }
        // Category 7 is the spinner's albums code, and album ids are sent to the presenter
        // separately from tag ids.
        if (tagItem.category == 7) {
          albumIds.add(tagItem.tagId);
        } else {
          tagIds.add(tagItem.tagId);
        }
      }
      mViewState = ViewState.PHOTO_GRID;
      // The toolbar shows the query as its title, and its click listener routes back navigation to
      // the presenter.
      mToolbarOwner.setConfig(new ToolbarOwner.Config(query,
          new OnClickListener() {
        @Override public void onClick(View v) {
          mPresenter.onBackPressed();
        }
      }));
      mPresenter.queryDocs(tagIds, albumIds);
    }
    // Runs on both branches; with submit false it clears the box without submitting again, and the
    // text change triggers onQueryTextChange when the box was not already empty.
    mSearchBar.setQuery("", false);
    return true;
  }

  @Override
  public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
    TagListItem tagItem = mSearchItemAdapter.getItem(position);
    // Title rows (view type 0) do nothing when tapped.
    if (tagItem == null || mSearchItemAdapter.getItemViewType(position) == 0) {
      return;
    }

    mViewState = ViewState.PHOTO_GRID;
    mToolbarOwner.setConfig(new ToolbarOwner.Config(tagItem.tagName,
        new OnClickListener() {
      @Override public void onClick(View v) { mPresenter.onBackPressed(); }
    }));
    // Albums are queried by path and every other category by tag id, matching the split made in
    // onQueryTextSubmit.
    if (tagItem.category == 7) {
      mPresenter.queryDocsWithPath(tagItem.tagId);
    } else {
      mPresenter.queryDocsWithTag(tagItem.tagId);
    }
    mSearchBar.setQuery("", false);
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
    // Only the category spinner is handled; its SpinnerItem's category becomes the adapter's
    // category filter, and the current filter word is applied again.
    if (parent.getId() == R.id.spn_category) {
      SpinnerItem selector = (SpinnerItem) parent.getItemAtPosition(pos);
      mSearchItemAdapter.filterCategory(selector.category);

      // Scroll to top so we can see the filtering effect
      scrollToTop();
    }
  }

  @Override public void onNothingSelected(AdapterView<?> parent) {}

  /**
   * This function reverts to the initial search main view.
   */
  public void switchToSearchMainView() {
    mViewState = ViewState.SEARCH_LIST;
    mToolbarOwner.setConfig(
        new ToolbarOwner.Config(getResources().getString(R.string.search)));

    // Scroll to top so we can see the results
    scrollToTop();

    // setDisplayedChildId brings forward the child of this animator whose view id is widget_frame.
    setDisplayedChildId(android.R.id.widget_frame);
  }

  public void showQueryAllTagsAndFoldersErrorDialog() {
    new AlertDialog.Builder(getContext(), R.style.AppAlertDialogTheme)
        .setTitle(R.string.query_error_title)
        .setMessage(R.string.query_error_msg)
        .setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
           @Override public void onClick(DialogInterface dialog, int which) {
             // Clears only the displayed rows; the stored full list stays until
             // onQueryAllTagsComplete replaces it.
             mSearchItemAdapter.clear();
             mPresenter.queryAllTagsAndFoldersList();
          }
        })
        .setNegativeButton(android.R.string.cancel, null)
        .show();
  }

  public void showQueryDocKeysErrorDialog() {
    new AlertDialog.Builder(getContext(), R.style.AppAlertDialogTheme)
        .setTitle(R.string.query_error_title)
        .setMessage(R.string.query_error_msg)
        .setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
           @Override public void onClick(DialogInterface dialog, int which) {
             // Retry goes back through the presenter rather than repeating the failed document
             // query; this dialog offers no cancel button.
             mPresenter.onBackPressed();
          }
        })
        .show();
  }

  public SearchItemAdapter getSearchItemAdapter() {
    return mSearchItemAdapter;
  }

  public SimplePhotoGridView getPhotoGrid() {
    return mPhotoGrid;
  }

  public ViewState getViewState() {
    return mViewState;
  }

  /**
   * Created once and reused, so removeCallbacks in the detach listener cancels the same instance
   * that scrollToTop posted.
   */
  private Runnable mScrollRunnable;
  /**
   * Scroll the Recyclerview to the top.
   */
  private void scrollToTop() {
    if (mScrollRunnable == null) {
      mScrollRunnable = new Runnable() {
        @Override
        public void run() {
          mSearchList.scrollToPosition(0);
        }
      };
    }
    // post runs the scroll later on the UI thread instead of at once; each call queues one more
    // run.
    mSearchList.post(mScrollRunnable);
  }

  /**
   * category is the code the filter compares against, where -1 means every category; the two
   * resource ids give the spinner row's icon and label.
   */
  static class SpinnerItem {
    final int category;
    final int iconResId;
    final int strResId;

    public SpinnerItem(int category, int iconResId, int strResId) {
      this.category = category;
      this.iconResId = iconResId;
      this.strResId = strResId;
    }
  }

  static class SpinnerViewHolder {
    ImageView img;
  }
  static class SpinnerDropDownViewHolder {
    ImageView img;
    TextView  text;
  }

  /**
   * Supplies the category spinner's five fixed entries: the closed spinner shows only the icon,
   * and the dropdown shows the icon with its label.
   */
  public static class CategorySpinnerAdapter extends ArrayAdapter<SpinnerItem> {
    private final LayoutInflater mInflater;

    /**
     * Each holder field serves only as scratch for the current call, because the holder for each
     * row lives in that view's tag.
     */
    private SpinnerViewHolder mViewHolder;
    private SpinnerDropDownViewHolder mViewHolderDropDown;

    public CategorySpinnerAdapter(Context context, int resource) {
      super(context, resource);
      mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // These codes match the icon switch in onBindViewHolder and the title switch in
      // publishResults: 1 people, 2 locations, 7 albums, 0 custom, -1 all.
      add(new SpinnerItem(-1, R.drawable.ic_tag_search_white, R.string.all));
      add(new SpinnerItem(1, R.drawable.ic_tag_people_white, R.string.people));
      add(new SpinnerItem(2, R.drawable.ic_tag_location_white, R.string.locations));
      add(new SpinnerItem(7, R.drawable.ic_tag_album_white, R.string.albums));
      add(new SpinnerItem(0, R.drawable.ic_tag_custom_white, R.string.custom));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = mInflater.inflate(R.layout.search_spinner_item, parent, false);
        mViewHolder = new SpinnerViewHolder();
        // The root of the closed-row layout is itself the ImageView, so the holder keeps that view
        // directly.
        mViewHolder.img = (ImageView) convertView;
        convertView.setTag(mViewHolder);
      } else {
        mViewHolder = (SpinnerViewHolder) convertView.getTag();
      }

      mViewHolder.img.setImageResource(getItem(position).iconResId);
      return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = mInflater.inflate(R.layout.search_spinner_dropdown_item, parent, false);
        mViewHolderDropDown = new SpinnerDropDownViewHolder();
        mViewHolderDropDown.img = (ImageView) convertView.findViewById(android.R.id.icon);
        mViewHolderDropDown.text = (TextView) convertView.findViewById(android.R.id.text1);
        convertView.setTag(mViewHolderDropDown);
      } else {
        mViewHolderDropDown = (SpinnerDropDownViewHolder) convertView.getTag();
      }

      mViewHolderDropDown.img.setImageResource(getItem(position).iconResId);
      mViewHolderDropDown.text.setText(getItem(position).strResId);
      return convertView;
    }
  }

  /**
   * viewType 0 marks a title row and any other value an item row; docNum is the document count,
   * which is shown in parentheses only when it is positive.
   */
  public static class TagListItem extends TagItem implements Comparable<TagListItem> {
    final int viewType;
    final int docNum;

    public TagListItem(int viewType, String tagId, String tagName, int category, int docNum) {
      super(tagId, tagName, category);
      this.viewType = viewType;
      this.docNum = docNum;
    }

    /**
     * Equality depends only on tagId, and TextUtils.equals treats two null ids as equal, so any
     * two title rows compare equal.
     */
    @Override public boolean equals(Object o) {
      if (o == null || !(o instanceof TagListItem)) {
        return false;
      }
      return TextUtils.equals(tagId, ((TagListItem) o).tagId);
    }

    @Override public int hashCode() {
      return tagId == null ? super.hashCode() : tagId.hashCode();
    }

    /**
     * Orders rows by tagName alone, using String's case-sensitive comparison.
     */
    @Override public int compareTo(TagListItem another) {
      return tagName.compareTo(another.tagName);
    }
  }

  static class ViewHolder extends ClickableRecyclerAdapter.ClickableViewHolder {
    @InjectView(android.R.id.text1) TextView mItemText;
    @Optional @InjectView(android.R.id.icon) ImageView mItemIcon;
    @Optional @InjectView(android.R.id.text2) TextView mItemSubText;

    public ViewHolder(View view) {
      super(view);
      ButterKnife.inject(this, view);
    }
  }

  public static class SearchItemAdapter extends ClickableRecyclerAdapter<ViewHolder>
      implements Filterable {
    /**
     * mItems holds the displayed rows, title rows included, and is guarded by its own lock;
     * mAllTagsList is the unfiltered source the filter reads on its worker thread, under its own
     * lock.
     */
    private final int mFilterWordColor;
    private final LayoutInflater mInflater;
    private final List<TagListItem> mItems;

    private final List<TagListItem> mAllTagsList;
    /**
     * The last published filter text, used to highlight matches; it is null until the first
     * publish.
     */
    private String mFilterWord;
    /**
     * -1 means all categories; other values must equal a TagItem's category for that tag to pass
     * the filter.
     */
    private int mCategory = -1;

    @Inject
    public SearchItemAdapter(LayoutInflater inflater) {
      super(null);
      mInflater = inflater;
      mFilterWordColor = inflater.getContext().getResources().getColor(R.color.app_primary_light);
      mItems = Lists.newArrayList();
      mAllTagsList = Lists.newArrayList();
    }

    /**
     * The WithoutNotify methods let publishResults and onQueryAllTagsComplete rebuild the list in
     * several steps, with one notifyDataSetChanged from addAll at the end.
     */
    public void addWithoutNotify(TagListItem item) {
      synchronized (mItems) {
        mItems.add(item);
      }
    }

    public void addAll(Collection<? extends TagListItem> collection) {
      synchronized (mItems) {
        mItems.addAll(collection);
      }
      notifyDataSetChanged();
    }

    public void clearWithoutNotify() {
      synchronized (mItems) {
        mItems.clear();
      }
    }

    public void clear() {
      synchronized (mItems) {
        mItems.clear();
      }
      notifyDataSetChanged();
    }

    private TagListItem getItem(int position) {
      synchronized (mItems) {
        return mItems.get(position);
      }
    }

    /**
     * Returns the backing list itself, not a copy; the lock covers only the read of that
     * reference.
     */
    public List<TagListItem> getAllItems() {
      synchronized (mItems) {
        return mItems;
      }
    }

    private void addTitleWithoutNotify(String title) {
      // Title rows carry view type 0, a null id, category -1 and docNum -1.
      addWithoutNotify(new TagListItem(0, null, title, -1, -1));
    }

    /**
     * Copies the full list for later filtering, then shows the 'all tags' title followed by every
     * item, whatever the current category or filter word.
     */
    public void onQueryAllTagsComplete(List<TagListItem> items) {
      synchronized (mAllTagsList) {
        mAllTagsList.clear();
        mAllTagsList.addAll(items);
      }
      clearWithoutNotify();
      addTitleWithoutNotify(mInflater.getContext().getString(R.string.all_tags));
      addAll(items);
    }

    public void filterCategory(int category) {
      mCategory = category;
      // Filters again with the last published word; before any publish that word is null, which
      // the filter treats as empty, so every name matches.
      getFilter().filter(mFilterWord);
    }

    @Override
    public ViewHolder onCreateClickableViewHolder(ViewGroup viewGroup, int viewType) {
      // View type 0 gets the title layout, and every other type gets the item layout.
      switch (viewType) {
        case 0:
          return new ViewHolder(mInflater.inflate(R.layout.search_list_title, viewGroup, false));
        default:
          return new ViewHolder(mInflater.inflate(R.layout.search_list_item, viewGroup, false));
      }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
      TagListItem item = getItem(position);
      if (item == null) {
        return;
      }

      if (getItemViewType(position) == 0) {
        holder.mItemText.setText(item.tagName);
      } else {
        // Item rows highlight mFilterWord inside the name; for example, docNum 3 shows '(3)',
        // while a docNum of 0 or less hides the count.
        SpannableString ss = SpannableStrings.colorKeyword(
            item.tagName, mFilterWord, mFilterWordColor);
        holder.mItemText.setText(ss, TextView.BufferType.SPANNABLE);

        if (holder.mItemSubText != null) {
          holder.mItemSubText.setText("(" + item.docNum + ")");
          holder.mItemSubText.setVisibility(item.docNum > 0 ? View.VISIBLE : View.GONE);
        }

        if (holder.mItemIcon != null) {
          // Each category code picks its icon; any code not listed clears the icon.
          switch (item.category) {
            case 2:
              holder.mItemIcon.setImageResource(R.drawable.ic_tag_location);
              break;
            case 0:
              holder.mItemIcon.setImageResource(R.drawable.ic_tag_custom);
              break;
            case 1:
              holder.mItemIcon.setImageResource(R.drawable.ic_tag_people);
              break;
            case 7:
              holder.mItemIcon.setImageResource(R.drawable.ic_tag_album);
              break;
            default:
              holder.mItemIcon.setImageDrawable(null);
              break;
          }
        }
      }
    }

    @Override
    public int getItemCount() {
      synchronized (mItems) {
        return mItems.size();
      }
    }

    @Override
    public int getItemViewType(int position) {
      TagListItem item = getItem(position);
      // A null item is reported as an ordinary item row of type 1.
      return item == null ? 1 : item.viewType;
    }

    private TagFilter mTagFilter;

    @Override
    public Filter getFilter() {
      // The filter is created lazily once and reused, so filter requests from the query text and
      // the spinner go to the same instance.
      if (mTagFilter == null) {
        mTagFilter = new TagFilter();
      }
      return mTagFilter;
    }

    class TagFilter extends Filter {
      @Override
      protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        List<TagListItem> resultList = Lists.newArrayList();

        // Kept local on the worker thread; the field read during binding is set on publish.
        String filterWord = TextUtils.isEmpty(constraint) ? "" : constraint.toString();

        synchronized (mAllTagsList) {
          for (TagListItem tagItem : mAllTagsList) {
            // Filter by both category and filterWord
            boolean isMatched = tagItem.tagName.toLowerCase()
                .contains(filterWord.toLowerCase());
            boolean isInCategory = mCategory == -1 ||
                tagItem.category == mCategory;

            if (isMatched && isInCategory) {
              resultList.add(tagItem);
            }
          }
        }

        filterResults.values = resultList;
        filterResults.count = resultList.size();
        return filterResults;
      }

      @Override
      protected void publishResults(CharSequence constraint, FilterResults results) {
        // Runs on the UI thread and rebuilds the displayed rows in order: clear, record the word
        // for highlighting, add a category title only when the text is empty, then let addAll
        // notify once; for example, empty text with category 2 gives a locations title followed by
        // every location tag.
        clearWithoutNotify();
        mFilterWord = TextUtils.isEmpty(constraint) ? "" : constraint.toString();

        // Add title to different categories if there is no input
        if (TextUtils.isEmpty(constraint)) {
          switch (mCategory) {
            case -1:
              addTitleWithoutNotify(mInflater.getContext().getString(R.string.all_tags));
              break;
            case 2:
              addTitleWithoutNotify(mInflater.getContext().getString(R.string.locations));
              break;
            case 0:
              addTitleWithoutNotify(mInflater.getContext().getString(R.string.custom));
              break;
            case 1:
              addTitleWithoutNotify(mInflater.getContext().getString(R.string.people));
              break;
            case 7:
              addTitleWithoutNotify(mInflater.getContext().getString(R.string.albums));
              break;
          }
        }

        // results.values is the list that performFiltering built, so the displayed rows are that
        // list after any title.
        addAll((List) results.values);
      }
    }
  }
}
