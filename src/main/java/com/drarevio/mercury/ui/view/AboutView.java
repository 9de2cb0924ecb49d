/*
 * Screen view that lists the app's about entries and reacts to taps on them. The constructor
 * injects dependencies from the Mortar scope and caches the owning activity. onFinishInflate binds
 * the child views, hands the view to the presenter, fills the nested adapter with label strings
 * and installs it. A tap is matched by comparing the tapped label with each resource string, so a
 * label's text is also its identity; each matched branch shows a dialog or the feedback screen and
 * logs a click event. Attach and detach log screen start and stop, and detach also releases the
 * presenter.
 */
package com.drarevio.mercury.ui.view;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;
import butterknife.Optional;

import com.drarevio.mercury.R;
import com.drarevio.mercury.data.api.SessionToken;
import com.drarevio.mercury.data.api.model.user.User;
import com.drarevio.mercury.data.prefs.GsonLocalSetting;
import com.drarevio.mercury.data.prefs.StringLocalSetting;
import com.drarevio.mercury.service.user.LocalUserProfile;
import com.drarevio.mercury.ui.LinkActivity;
import com.drarevio.mercury.ui.android.ActivityOwner;
import com.drarevio.mercury.ui.misc.AlertDialogBuilderWrapper;
import com.drarevio.mercury.ui.misc.BindableAdapter;
import com.drarevio.mercury.ui.misc.TranslucentFrameLayout;
import com.drarevio.mercury.ui.screen.AboutPresenter;
import com.drarevio.mercury.util.BDILogs;
import com.drarevio.mercury.util.Dialogs;
import com.drarevio.mercury.util.Strings;
import com.drarevio.mercury.util.Versions;
import com.google.common.collect.Lists;
import com.squareup.phrase.Phrase;

import java.util.List;

import javax.inject.Inject;

import mortar.Mortar;

import net.hockeyapp.android.FeedbackManager;

import timber.log.Timber;

public class AboutView extends FrameLayout {

    @Inject AboutPresenter mPresenter;
    @Inject AboutListAdapter mAdapter;
    @InjectView(android.R.id.list) ListView mListView;
    @Inject ActivityOwner mActivityOwner;
    @InjectView(R.id.about_main) @Optional TranslucentFrameLayout mTranslucentFrameLayout;
    @LocalUserProfile @Inject GsonLocalSetting mLocalUserProfile;
    @SessionToken @Inject StringLocalSetting mSession;
    @Inject BDILogs mLogger;

    /**
     * Null in layout-editor mode, when no injection happens; onAboutItemClicked and
     * onFinishInflate check for that.
     */
    private final LinkActivity mActivity;

    @OnItemClick(android.R.id.list)
    void onAboutItemClicked(int position) {
        final Resources res = getResources();
        // The label text itself, as stored by appendAboutItem; the branches below identify the row
        // by comparing it to resource strings.
        final String item = (String) mAdapter.getItem(position);
        if (mActivity == null || res == null) return;
        if (Strings.isBlank(item)) {
            return;
        }
        // Labels are compared by text, so if two entries resolved to the same string the first
        // matching branch would win.
        if (TextUtils.equals(item, res.getString(R.string.copyright_notice))) {
            new AlertDialogBuilderWrapper(getContext(), true)
                    .setTitle(R.string.copyright_notice)
                    .setMessage(R.string.copyright_notice_detail)
                    .show();
            mLogger.event("ui", "click",
                    BDILogs.Label.item("copyright_notice"));
        } else if (TextUtils.equals(item, res.getString(R.string.privacy_policy))) {
            Dialogs.showRawFileWebViewDialog(mActivity, this, R.string.privacy_policy,
                    R.raw.privacy, true);
            mLogger.event("ui", "click",
                    BDILogs.Label.item("privacy_policy"));
        } else if (TextUtils.equals(item, res.getString(R.string.terms_of_condition))) {
            Dialogs.showRawFileWebViewDialog(mActivity, this, R.string.terms_of_condition,
                    R.raw.term, true);
            mLogger.event("ui", "click",
                    BDILogs.Label.item("terms_and_conditions"));
        } else if (TextUtils.equals(item, res.getString(R.string.open_source_license))) {
            Dialogs.showAssetFileWebViewDialog(mActivity, this,
                    R.string.open_source_license, "file:///android_asset/licenses.html",
                    true);
            mLogger.event("ui", "click",
                    BDILogs.Label.item("open_source_license"));
        } else if (TextUtils.equals(item, res.getString(R.string.others))) {
            new AlertDialogBuilderWrapper(getContext(), true)
                    .setTitle(R.string.filckr_license)
                    .setMessage(R.string.filckr_license_detail)
                    .show();
            mLogger.event("ui", "click",
                    BDILogs.Label.item("about_others"));
        } else if (TextUtils.equals(item, res.getString(R.string.feedback))) {
            // An empty app id resource skips the feedback screen entirely, but the click is still
            // logged below.
            String id = mActivity.getString(R.string.hockeyapp_app_id);
            if (!Strings.isEmpty(id)) {
                FeedbackManager.register(mActivity, id);
                String session = mSession.get();
                String userName = null;
                try {
                    // Any exception while reading the stored profile or its primary entry is
                    // swallowed, leaving userName null.
                    userName = mLocalUserProfile.get(User.class).getPrimaryUserProfile().name;
                } catch (Exception e) {
                    // Without a stored profile the feedback is sent without a user name
                }
                FeedbackManager.showFeedbackActivity(mActivity, userName, null, session);
            }
            mLogger.event("ui", "click",
                    BDILogs.Label.item("submit_feedback"));
        }
    }

    public AboutView(Context context) {
        this(context, null);
    }

    public AboutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AboutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            // Injection must come first, because the next line reads mActivityOwner, which only
            // this call sets.
            Mortar.inject(context, this);
        }
        // In edit mode injection is skipped, so mActivityOwner is null and the activity is left
        // null instead.
        mActivity = isInEditMode() ? null : (LinkActivity) mActivityOwner.getActivity();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binds mListView and mTranslucentFrameLayout and wires the click handler; both fields are
        // used further down, so this call must precede them.
        ButterKnife.inject(this);
        mPresenter.takeView(this);

        final Resources res = getResources();
        if (res != null) {
            // The order here is the order of rows on screen; version comes first, and the adapter
            // shows it disabled with a value.
            List<String> settings = Lists.newArrayList(
                    res.getString(R.string.version),
                    res.getString(R.string.copyright_notice),
                    res.getString(R.string.privacy_policy),
                    res.getString(R.string.terms_of_condition),
                    res.getString(R.string.open_source_license),
                    res.getString(R.string.others));
            // Build type is "release"
            if ((!"release".equals("debug")
                    && !Versions.isAfterOfficialRelease())) {
                // Reached only when Versions.isAfterOfficialRelease() returns false, since the
                // other test compares two unequal literals.
                settings.add(res.getString(R.string.feedback));
            }
            if (!"release".equals("release")) {
                settings.add(res.getString(R.string.git_sha));
            }

            // Appends to whatever the adapter already holds rather than replacing it.
            mAdapter.appendAboutItem(settings);
        }
        mListView.setAdapter(mAdapter);

        if (mTranslucentFrameLayout != null && mActivity != null) {
            // Pads the layout by whatever setInsetStatusBar returns, then titles the action bar
            // with the about_app pattern, its app placeholder filled with the application name.
            mTranslucentFrameLayout.adjustLayout(mActivity.setInsetStatusBar());
            mActivity.setHTCActionBarText(Phrase.from(getResources(), R.string.about_app)
                    .put("app", getResources().getString(R.string.application_name))
                    .format().toString());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mLogger.screenStart(AboutView.class.getSimpleName());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the presenter's hold on this view, pairing with takeView in onFinishInflate.
        mPresenter.dropView(this);
        mLogger.screenStop(AboutView.class.getSimpleName());
    }

    /**
     * Adapter over a list of label strings; each row shows its label and, for the version and
     * git_sha rows, a value.
     */
    public static final class AboutListAdapter extends BindableAdapter<String> {
        private final List<String> mItems = Lists.newArrayList();

        @Inject
        AboutListAdapter(Application app, ActivityOwner activityOwner) {
            super(app);
        }

        public void appendAboutItem(List<String> settings) {
            // Null or empty input returns without notifying the list, so no redraw is triggered.
            if (settings == null || settings.isEmpty()) {
                return;
            }

            mItems.addAll(settings);
            notifyDataSetChanged();
        }

        @Override
        public String getItem(int i) {
            return mItems.get(i);
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public long getItemId(int i) {
            // Row id equals the position, since labels carry no separate id.
            return i;
        }

        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup container) {
            return inflater.inflate(R.layout.cg_about_item, container, false);
        }

        @Override
        public void bindView(String item, int position, View view) {
            final Resources res = getContext().getResources();
            // A missing resource set or view is logged as a warning, and the row is left unbound.
            if (res == null || view == null) {
                Timber.w("Unable to bindView %s %s", res, view);
                return;
            }
            // Stays null for every row but version and git_sha, so AboutItemView gets a null value
            // for the enabled entries.
            String value = null;
            if (TextUtils.equals(item, res.getString(R.string.version))) {
                value = "1.1.2 (201010200)";
            } else if (TextUtils.equals(item, res.getString(R.string.git_sha))) {
                value = "5622a54";
            }
            ((AboutItemView) view).bindTo(item, value);
        }

        @Override
        public boolean isEnabled(int position) {
            final Resources res = getContext().getResources();
            // Disables the version and git_sha rows, so taps on them do not reach
            // onAboutItemClicked; every other row is enabled.
            return !TextUtils.equals(getItem(position), res.getString(R.string.version))
                    && !TextUtils.equals(getItem(position), res.getString(R.string.git_sha));
        }
    }
}
