/*
 * Holds the navigation drawer's dependency module and presenter. When it loads, the presenter, one
 * per graph, fills the drawer header with the user's name, email, avatar and cover image. Its
 * replaceTo methods swap the main Flow's screen for the search, calendar, album or timeline
 * screen. The profile is fetched off the main thread and written to the view only if a view is
 * still attached.
 */
package com.drarevio.mercury.ui.screen;

import android.os.Bundle;

import com.drarevio.mercury.data.Profiles;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.data.api.model.user.User;
import com.drarevio.mercury.data.rx.OneshotErrorlessObserver;
import com.drarevio.mercury.service.user.UserManager;
import com.drarevio.mercury.ui.MainActivity;
import com.drarevio.mercury.ui.core.MainScope;
import com.drarevio.mercury.ui.view.NavigationDrawerContentView;

import flow.Flow;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NavigationDrawerContentScreen {

    /**
     * Marked incomplete and library, so bindings it needs may come from the enclosing graph and
     * unused ones are not reported; it makes MainActivity and the drawer view injectable.
     */
    @dagger.Module(
            complete = false,
            library = true,
            injects = {
                    MainActivity.class,
                    NavigationDrawerContentView.class
            }
    )
    public static class Module {
    }

    @Singleton
    public static class Presenter extends BasePresenter<NavigationDrawerContentView> {

        private final Flow mFlow;
        private final UserManager mUserManager;

        @Inject
        Presenter(@MainScope Flow flow, UserManager userManager) {
            mFlow = flow;
            mUserManager = userManager;
        }

        @Override
        protected void onLoadSafely(Bundle savedInstanceState) {
            // getProfile is called with true; the result is fetched on an io thread and delivered
            // on the main thread, where the view is checked again before the header is filled.
            mUserManager.getProfile(true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new OneshotErrorlessObserver<User>() {
                        @Override
                        public void onNext(User user) {
                            NavigationDrawerContentView view = getView();
                            if (view != null) {
                                view.setUserProfileText(
                                    Profiles.getName(user), Profiles.getEmail(user));
                                view.loadUserProfilePicture(
                                    Profiles.getAvatarUrl(user), Profiles.getAvatarCoverUrl(user));
                            }
                        }
                    });
        }

        public void replaceToSearchScreen() {
            mFlow.replaceTo(new SearchContentScreen());
        }

        public void replaceToCalendarScreen() {
            mFlow.replaceTo(new CalendarContentScreen());
        }

        /**
         * The album screen is parametrized by the given ExternalType, so one method serves every
         * service's album.
         */
        public void replaceToAlbumScreen(ExternalType type) {
            mFlow.replaceTo(new AlbumScreen(type));
        }

        public void replaceToTimelineScreen() {
            mFlow.replaceTo(new TimelineScreen());
        }
    }
}
