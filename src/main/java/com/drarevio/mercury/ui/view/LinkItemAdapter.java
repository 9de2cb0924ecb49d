/*
 * Builds a list of cloud-service link rows followed by fixed sync, setting and about rows, and
 * works out each row's kind only from its position relative to the number of service items.
 * Callers fill mLinkedItems through addPrimaryAccount and enableServiceItems. For n service items,
 * getCount, getItemViewType and getItem map position 0 to a separator and 1..n to service items.
 * Positions n+1 to n+6 are the sync row, a separator, two setting rows, a separator and the about
 * row. newView creates the view for a row type and bindView fills it, reading the sticky
 * SyncBatchProgressEvent from the bus to tell whether a sync is running.
 */
package com.drarevio.mercury.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarevio.mercury.R;
import com.drarevio.mercury.data.api.model.user.AuthData;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.data.api.model.user.User;
import com.drarevio.mercury.data.prefs.BooleanLocalSetting;
import com.drarevio.mercury.data.prefs.IntLocalSetting;
import com.drarevio.mercury.service.sync.SyncBatchProgressEvent;
import com.drarevio.mercury.service.user.ExpiredAccount;
import com.drarevio.mercury.service.user.UserManager;
import com.drarevio.mercury.ui.misc.BindableAdapter;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.htc.lib1.cc.util.res.HtcResUtil;
import com.htc.lib1.cc.widget.HtcListItemSeparator;
import com.squareup.phrase.Phrase;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LinkItemAdapter extends BindableAdapter<LinkItem> {
    private final Context mContext;
    /**
     * Service items in display order; index i is shown at list position i + 1 because position 0
     * is the services separator.
     */
    private final List<LinkItem> mLinkedItems;
    /**
     * Obtained from UserManager once in the constructor; bindView flags a service row as expired
     * when an entry here matches the row's type and external id.
     */
    private final List<ExpiredAccount> mExpiredAccount;
    private final BooleanLocalSetting mDataPlanSetting;
    private final IntLocalSetting mBatterySetting;
    private final EventBus mBus;

    public LinkItemAdapter(Context context, UserManager um, BooleanLocalSetting dataPlanSetting,
            IntLocalSetting batterySetting, EventBus bus) {
        super(context);
        mContext = context;
        mLinkedItems = Lists.newArrayList();
        mExpiredAccount = um.getTokenExpiredAccounts();
        mDataPlanSetting = dataPlanSetting;
        mBatterySetting = batterySetting;
        mBus = bus;
    }

    /**
     * Appends a LinkItem for the type with its flag set to true, which bindView reads back through
     * isPrimaryAccount; since items are appended, calling this before enableServiceItems puts this
     * row first, at position 1.
     */
    public void addPrimaryAccount(ExternalType type) {
        mLinkedItems.add(new LinkItem(type, true));
        notifyDataSetChanged();
    }

    /**
     * Converts integer service codes to ExternalType values, removes duplicates, sorts them by
     * enum name and appends one item with its flag set to false for each, skipping externalType.
     * Types outside the six handled cases are dropped. Example: codes for FLICKR, DROPBOX, FLICKR
     * with externalType DROPBOX append only FLICKR. Items are appended, not replaced, so a second
     * call without clearAdapter repeats the rows.
     */
    public void enableServiceItems(int[] source, ExternalType externalType) {
        List<ExternalType> allTypes = Lists.newArrayList();
        for (int type : source) {
            allTypes.add(ExternalType.get(type));
        }
        // Passing through a HashSet removes duplicate types but loses their order, which is why
        // the sort below is needed.
        allTypes = Lists.newArrayList(Sets.newHashSet(allTypes));

        // Sorting on name() gives a fixed alphabetical order such as DROPBOX, FACEBOOK, FLICKR,
        // GDRIVE, INSTAGRAM, PICASA, whatever order the codes arrived in.
        Collections.sort(allTypes, new Comparator<ExternalType>() {
            @Override
            public int compare(ExternalType e1, ExternalType e2) {
                return e1.name().compareTo(e2.name());
            }
        });

        for (ExternalType type : allTypes) {
            // Enum constants can be compared by identity; a null externalType matches no type, so
            // nothing is skipped.
            if (externalType == type) continue;
            switch (type) {
                case FACEBOOK:
                    mLinkedItems.add(new LinkItem(ExternalType.FACEBOOK, false));
                    break;
                case FLICKR:
                    mLinkedItems.add(new LinkItem(ExternalType.FLICKR, false));
                    break;
                case PICASA:
                    mLinkedItems.add(new LinkItem(ExternalType.PICASA, false));
                    break;
                case GDRIVE:
                    mLinkedItems.add(new LinkItem(ExternalType.GDRIVE, false));
                    break;
                case DROPBOX:
                    mLinkedItems.add(new LinkItem(ExternalType.DROPBOX, false));
                    break;
                case INSTAGRAM:
                    mLinkedItems.add(new LinkItem(ExternalType.INSTAGRAM, false));
                    break;
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Must exceed the largest value getItemViewType returns, which is 10, because ListView uses
     * the type as an index into its recycled-view storage; types run from 0 to 10.
     */
    @Override
    public int getViewTypeCount() {
        return 11;
    }

    /**
     * Creates an unfilled row for the position's view type, and bindView fills it afterwards.
     * Separators are built in code with their click listener cleared. The fixed rows and each
     * service type use their own layout, inflated without attaching so the list can add the view
     * itself.
     */
    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        View view = null;
        int type = getItemViewType(position);

        if (type == 1) {
            view = new HtcListItemSeparator(inflater.getContext(), 0, 0);
            view.setOnClickListener(null);
        } else if (type == 2) {
            view = inflater.inflate(R.layout.cloud_gallery_link_item_sync, container, false);
        } else if (type == 3) {
            view = inflater.inflate(R.layout.cloud_gallery_link_item_setting, container, false);
        } else if (type == 4) {
            view = inflater.inflate(R.layout.cloud_gallery_link_item_about, container, false);
        } else {
            // Service view types map one-to-one to layouts, matching the values getItemViewType
            // assigns: 5 Dropbox, 6 Facebook, 7 Flickr, 8 Google, 9 Instagram, 10 Picasa.
            switch (type) {
                case 6:
                    view = inflater.inflate(R.layout.cg_facebook_link_item, container, false);
                    break;
                case 7:
                    view = inflater.inflate(R.layout.cg_flickr_link_item, container, false);
                    break;
                case 10:
                    view = inflater.inflate(R.layout.cg_picasa_link_item, container, false);
                    break;
                case 8:
                    view = inflater.inflate(R.layout.cg_google_link_item, container, false);
                    break;
                case 5:
                    view = inflater.inflate(R.layout.cg_dropbox_link_item, container, false);
                    break;
                case 9:
                    view = inflater.inflate(R.layout.cg_instagram_link_item, container, false);
                    break;
            }
        }

        return view;
    }

    /**
     * Fills a new or recycled row. Rows are told apart by getItemViewType and, for separators and
     * settings, by position arithmetic on mLinkedItems.size(). A sync counts as running only when
     * a sticky SyncBatchProgressEvent exists and its state is 1.
     */
    @Override
    public void bindView(LinkItem serviceItem, int position, View view) {
        int type = getItemViewType(position);

        // A sticky event holds the last value posted, so this reflects the latest sync state even
        // if it was posted before the row was bound; null means none has been posted.
        SyncBatchProgressEvent syncProgress = mBus.getStickyEvent(SyncBatchProgressEvent.class);

        if (type == 2) {
            if (syncProgress != null && syncProgress.state == 1) {
                ((LinkSyncItemView) view).setSyncingNow();
            } else {
                ((LinkSyncItemView) view).stopSyncingNow();
            }
        } else if (type == 1) {
            Context context = getContext();
            // Separators sit at 0, n+2 and n+5, so the final else is the about header at n+5; with
            // n = 3 the headers are at 0, 5 and 8.
            if (position == 0) {
                ((HtcListItemSeparator) view).setText(0, HtcResUtil.toUpperCase(context,
                        context.getString(
                                R.string.services)));
            } else if (position == mLinkedItems.size() + 2) {
                ((HtcListItemSeparator) view).setText(0, HtcResUtil.toUpperCase(context,
                        context.getString(
                                R.string.sync)));
            } else {
                ((HtcListItemSeparator) view).setText(0, HtcResUtil.toUpperCase(context,
                        context.getString(
                                R.string.about)));
            }
        } else if (type == 3) {
            // Setting rows sit at n+3 for data usage and n+4 for battery. Type 0 keeps the divider
            // under the data row, and type 1 hides it under the battery row, the last row before
            // the about header.
            if (position == mLinkedItems.size() + 3) {
                int settingTextRes = R.string.wifi_only;
                if (mDataPlanSetting.isTrue()) {
                    settingTextRes = R.string.wifi_or_data_plan;
                }
                ((LinkSettingItemView) view).setSettingText(R.string.data_usage, settingTextRes);
                ((LinkSettingItemView) view).setSettingType(0);
            } else {
                int settingTextRes = R.string.unlimited;
                // Only the stored value 1 selects the charging-only label; any other value shows
                // unlimited.
                if (mBatterySetting.get() == 1) {
                    settingTextRes = R.string.only_when_charging;
                }
                ((LinkSettingItemView) view).setSettingText(R.string.battery_usage,
                        settingTextRes);
                ((LinkSettingItemView) view).setSettingType(1);
            }
        } else if (type == 4) {
            String appName = getContext().getString(R.string.application_name);
            // Phrase puts the application name into the app key of the about_app string.
            CharSequence aboutText = Phrase.from(getContext().getResources(), R.string.about_app)
                    .put("app", appName).format();
            ((LinkAboutItemView) view).setAboutText(aboutText);
        } else {
            switch (type) {
                // Facebook rows may be PrimaryLinkItemView and can stand for the primary account;
                // the instanceof guard leaves any other view class untouched.
                case 6:
                    if (view instanceof PrimaryLinkItemView) {
                        // A row in progress is only refreshed in that state, and its link,
                        // checkbox and expiry state stay as they are.
                        if (((PrimaryLinkItemView) view).isProgressing()) {
                            ((PrimaryLinkItemView) view).setProgressing();
                            break;
                        }
                        // The user comes from the row view, not from this adapter; when it is
                        // null, none of the link, checkbox or expiry state is set.
                        User user = ((PrimaryLinkItemView) view).getCurrentUser();
                        if (user != null) {
                            if (serviceItem.isPrimaryAccount()) {
                                ((PrimaryLinkItemView) view).setToPrimaryAccount(user);
                            } else {
                                // A non-primary row counts as linked when the user holds auth data
                                // for the row's own type.
                                AuthData authData = user
                                        .getLinkedAuthData(((PrimaryLinkItemView) view).getType());
                                ((PrimaryLinkItemView) view).setLinked(authData != null, user);
                            }

                            // Linked rows disable their checkbox while a sync runs (state 1), and
                            // unlinked rows always keep it enabled.
                            if (((PrimaryLinkItemView) view).isLinked()) {
                                ((PrimaryLinkItemView) view).enableCheckBox(
                                        syncProgress == null || syncProgress.state != 1);
                            } else {
                                ((PrimaryLinkItemView) view).enableCheckBox(true);
                            }

                            // An expired account matches only on both type and external id;
                            // TextUtils.equals treats two nulls as equal.
                            for (ExpiredAccount expiredAccount : mExpiredAccount) {
                                if (expiredAccount.type == ((PrimaryLinkItemView) view).getType()
                                        && TextUtils.equals(expiredAccount.externalId,
                                                        ((PrimaryLinkItemView) view)
                                                                .getExternalId())) {
                                    ((PrimaryLinkItemView) view).setExpired(user);
                                }
                            }
                        }
                    }
                    break;
                // Same binding as the Facebook case, applied to Google rows.
                case 8:
                    if (view instanceof PrimaryLinkItemView) {
                        if (((PrimaryLinkItemView) view).isProgressing()) {
                            ((PrimaryLinkItemView) view).setProgressing();
                            break;
                        }
                        User user = ((PrimaryLinkItemView) view).getCurrentUser();
                        if (user != null) {
                            if (serviceItem.isPrimaryAccount()) {
                                ((PrimaryLinkItemView) view).setToPrimaryAccount(user);
                            } else {
                                AuthData authData = user
                                        .getLinkedAuthData(((PrimaryLinkItemView) view).getType());
                                ((PrimaryLinkItemView) view).setLinked(authData != null, user);
                            }
                            if (((PrimaryLinkItemView) view).isLinked()) {
                                ((PrimaryLinkItemView) view).enableCheckBox(
                                        syncProgress == null || syncProgress.state != 1);
                            } else {
                                ((PrimaryLinkItemView) view).enableCheckBox(true);
                            }
                            for (ExpiredAccount expiredAccount : mExpiredAccount) {
                                if (expiredAccount.type == ((PrimaryLinkItemView) view).getType()
                                        && TextUtils.equals(expiredAccount.externalId,
                                                        ((PrimaryLinkItemView) view)
                                                                .getExternalId())) {
                                    ((PrimaryLinkItemView) view).setExpired(user);
                                }
                            }
                        }
                    }
                    break;
                // These four services use SecondaryLinkItemView and skip the primary-account
                // check, going straight to the linked test on the row's type.
                case 5:
                case 7:
                case 10:
                case 9:
                    if (view instanceof SecondaryLinkItemView) {
                        if (((SecondaryLinkItemView) view).isProgressing()) {
                            ((SecondaryLinkItemView) view).setProgressing();
                            break;
                        }
                        User user = ((SecondaryLinkItemView) view).getCurrentUser();
                        if (user != null) {
                            AuthData authData = user
                                    .getLinkedAuthData(((SecondaryLinkItemView) view).getType());
                            ((SecondaryLinkItemView) view).setLinked(authData != null, user);

                            if (((SecondaryLinkItemView) view).isLinked()) {
                                ((SecondaryLinkItemView) view).enableCheckBox(
                                        syncProgress == null || syncProgress.state != 1);
                            } else {
                                ((SecondaryLinkItemView) view).enableCheckBox(true);
                            }

                            for (ExpiredAccount expiredAccount : mExpiredAccount) {
                                if (expiredAccount.type == ((SecondaryLinkItemView) view).getType()
                                        && TextUtils.equals(expiredAccount.externalId,
                                                        ((SecondaryLinkItemView) view)
                                                                .getExternalId())) {
                                    ((SecondaryLinkItemView) view).setExpired(user);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Fixed rows are matched by position first, so their types hold even though getItem returns
     * null for them. Service rows take a type from their ExternalType. Example with n = 2: 0→1, 1
     * and 2→service, 3→2, 4→1, 5 and 6→3, 7→1, 8→4. With an empty list, the single row at 0 is a
     * separator.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 || position == mLinkedItems.size() + 2
                || position == mLinkedItems.size() + 5) {
            return 1;
        } else if (position == mLinkedItems.size() + 1) {
            return 2;
        } else if (position == mLinkedItems.size() + 3 || position == mLinkedItems.size() + 4) {
            return 3;
        } else if (position == mLinkedItems.size() + 6) {
            return 4;
        } else {
            LinkItem item = getItem(position);
            // getItem returns null outside positions 1..n, and 0 then stands for a row with no
            // known type.
            if (item == null) {
                return 0;
            }
            switch (item.getExternalType()) {
                case FACEBOOK:
                    return 6;
                case FLICKR:
                    return 7;
                case PICASA:
                    return 10;
                case GDRIVE:
                    return 8;
                case DROPBOX:
                    return 5;
                case INSTAGRAM:
                    return 9;
            }
        }

        return 0;
    }

    /**
     * An empty list shows one separator at position 0; any items add the seven fixed rows, so 3
     * items give 10 rows.
     */
    @Override
    public int getCount() {
        int size = mLinkedItems.size();
        return size == 0 ? 1 : size + 7;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id shifts whenever items are inserted before it.
        return position;
    }

    @Override
    public LinkItem getItem(int position) {
        int size = mLinkedItems.size();
        // Only positions 1..n map to items, at index position - 1; every fixed row returns null.
        if (position < 1 || position >= size + 1) return null;
        return mLinkedItems.get(position - 1);
    }

    @Override
    public boolean isEnabled(int position) {
        // Fixed rows defer to the base adapter, and service rows take their enabled state from
        // LinkItem.isClickable.
        if (position < 1 || position >= mLinkedItems.size() + 1) {
            return super.isEnabled(position);
        }

        return mLinkedItems.get(position - 1).isClickable();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes ListView ask isEnabled for each row instead of treating every row
        // as enabled.
        return false;
    }

    public void clearAdapter() {
        // Empties the service list without notifying observers; the shown rows change at the next
        // notifyDataSetChanged, such as the one addPrimaryAccount makes.
        mLinkedItems.clear();
    }

    public List<LinkItem> getItemList() {
        // Returns the backing list itself, so changes made through it alter positions and counts
        // directly.
        return mLinkedItems;
    }
}
