/*
 * Serves the IPhotoPlatformClient binder interface to other processes and pushes state changes
 * back to them. Each incoming call first asks AccessAuthority whether the caller is authorized,
 * and if not it does nothing or returns null or -1. Registered listeners live in one HashSet that
 * every reader and writer guards by synchronizing on the set itself. PhotoPlatformRemoteService
 * calls the on...Changed methods as bus events arrive, and each fans the change out to every
 * listener. User lookups hold UserManager's monitor, so concurrent binder threads query it one at
 * a time.
 */
package com.drarevio.mercury.service.remote;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.drarevio.mercury.IPhotoPlatformClient;
import com.drarevio.mercury.IPhotoPlatformClientListener;
import com.drarevio.mercury.data.UserData;
import com.drarevio.mercury.data.UserProfile;
import com.drarevio.mercury.data.api.model.user.ExternalProfile;
import com.drarevio.mercury.data.api.model.user.User;
import com.drarevio.mercury.service.user.UserManager;
import com.drarevio.mercury.util.AccessAuthority;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public final class PhotoPlatformClientImpl extends IPhotoPlatformClient.Stub {
    final AccessAuthority mAuthority;
    final UserManager mUserManager;
    /**
     * Remote callbacks registered over IPC; dead ones are dropped while notifying, not only on
     * unregister.
     */
    final Set<IPhotoPlatformClientListener> mListeners;

    @Inject
    public PhotoPlatformClientImpl(UserManager userManager, AccessAuthority authority) {
        mUserManager = userManager;
        mAuthority = authority;
        mListeners = Sets.newHashSet();
    }

    @Override
    public void registerListener(IPhotoPlatformClientListener listener) throws RemoteException {
        // Unauthorized callers return without error, so the registration silently has no effect.
        if (!mAuthority.isAuthorizedCaller()) {
            return;
        }

        synchronized (mListeners) {
            // A listener already present leaves the set unchanged, so registering twice still
            // yields one callback per event.
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    @Override
    public void unregisterListener(IPhotoPlatformClientListener listener)
            throws RemoteException {
        if (!mAuthority.isAuthorizedCaller()) {
            return;
        }

        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    @Override
    public UserData getUserData() throws RemoteException {
        if (!mAuthority.isAuthorizedCaller()) {
            return null;
        }

        // Use mUserManager to get (possibly blocking) user data
        User user = null;
        // The lock is held across the blocking profile fetch, so getUserState() and other
        // getUserData() calls wait until it finishes.
        synchronized (mUserManager) {
            if (!mUserManager.isLoggedInOrSessionExpired()) {
                return null;
            }
            try {
                // toBlocking().first() waits on this binder thread for the first User emitted; any
                // failure is logged and leaves user null, which the caller receives as null.
                user = mUserManager.getProfile(true)
                        .toBlocking()
                        .first();
            } catch (Exception e) {
                Timber.d(e, "Error in getUserData");
            }
        }
        if (user == null) {
            return null;
        }

        // Transform User to UserData then send it to client
        List<UserProfile> userProfiles = Lists.newArrayList();
        if (user.externalProfiles != null) {
            for (ExternalProfile externalProfile : user.externalProfiles) {
                // Each linked account gets its own token-expiry check, passed into the conversion
                // so the client sees an expiry flag per account.
                boolean isExpired = mUserManager.isAccountTokenExpired(externalProfile.type,
                        externalProfile.externalId);
                UserProfile userProfile = externalProfile.transformToUserProfile(isExpired);
                // Unconvertible profiles are skipped: three external profiles with one converting
                // to null give two entries. A null externalProfiles list yields an empty UserData,
                // not null.
                if (userProfile != null) {
                    userProfiles.add(userProfile);
                }
            }
        }

        return new UserData(userProfiles);
    }

    @Override
    public int getUserState() throws RemoteException {
        if (!mAuthority.isAuthorizedCaller()) {
            // -1 marks an unauthorized caller and is returned before any UserManager lookup.
            return -1;
        }

        synchronized (mUserManager) {
            return mUserManager.getUserState();
        }
    }

    /**
     * Remote calls run while mListeners is locked, so register and unregister wait until every
     * listener has been notified.
     */
    public void onUserStateChanged(int state) {
        synchronized (mListeners) {
            if (mListeners.isEmpty()) {
                return;
            }

            Iterator<IPhotoPlatformClientListener> iter = mListeners.iterator();
            // Removing through the iterator keeps the loop valid while pruning: with listeners A,
            // B, C where B's process has died, B is removed and C is still notified. Other
            // RemoteExceptions are only logged, so that listener stays for the next event.
            while (iter.hasNext()) {
                IPhotoPlatformClientListener listener = iter.next();
                try {
                    listener.onUserStateChanged(state);
                } catch (DeadObjectException e) {
                    Timber.d("Remove dead remote listener %s", listener);
                    iter.remove();
                } catch (RemoteException e) {
                    Timber.d(e, "Error while callback");
                }
            }
        }
    }

    /**
     * Uses the same locking and dead-listener pruning as onUserStateChanged.
     */
    public void onSyncStateChanged(boolean syncState) {
        synchronized (mListeners) {
            if (mListeners.isEmpty()) {
                return;
            }

            Iterator<IPhotoPlatformClientListener> iter = mListeners.iterator();
            while (iter.hasNext()) {
                IPhotoPlatformClientListener listener = iter.next();
                try {
                    listener.onSyncStateChanged(syncState);
                } catch (DeadObjectException e) {
                    Timber.d("Remove dead remote listener %s", listener);
                    iter.remove();
                } catch (RemoteException e) {
                    Timber.d(e, "Error while callback");
                }
            }
        }
    }

    public void onLinkStateChanged(boolean inLinking, int type) {
        synchronized (mListeners) {
            if (mListeners.isEmpty()) {
                return;
            }

            Iterator<IPhotoPlatformClientListener> iter = mListeners.iterator();
            while (iter.hasNext()) {
                IPhotoPlatformClientListener listener = iter.next();
                try {
                    listener.onLinkStateChanged(inLinking, type);
                } catch (DeadObjectException e) {
                    Timber.d("Remove dead remote listener %s", listener);
                    iter.remove();
                } catch (RemoteException e) {
                    Timber.d(e, "Error while callback");
                }
            }
        }
    }

    /**
     * Same-named overload that calls onLinkStateChangedWithId on each listener, carrying the code,
     * external id and link status of one account.
     */
    public void onLinkStateChanged(int apiRequestCode, String userExternalId,
            int linkStatus) {
        synchronized (mListeners) {
            if (mListeners.isEmpty()) {
                return;
            }


            Iterator<IPhotoPlatformClientListener> iter = mListeners.iterator();
            while (iter.hasNext()) {
                IPhotoPlatformClientListener listener = iter.next();
                try {
                    listener.onLinkStateChangedWithId(apiRequestCode, userExternalId,
                            linkStatus);
                } catch (DeadObjectException e) {
                    Timber.d("Remove dead remote listener %s", listener);
                    iter.remove();
                } catch (RemoteException e) {
                    Timber.d(e, "Error while callback");
                }
            }
        }
    }
}
