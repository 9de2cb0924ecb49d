/*
 * Sets up a PhotoPlatformProvider through Dagger 1 field injection. The Linker first calls attach,
 * which looks up one binding for each injected field plus one for the fields of the
 * ScopedContentProvider superclass. getDependencies then reports all of these as members-injection
 * dependencies so the graph can be checked. After linking, get builds an instance with the
 * no-argument constructor and passes it to injectMembers. injectMembers fills each field from its
 * binding and then lets the superclass binding fill the inherited fields. Calling get or
 * injectMembers before attach fails, because the binding fields are still null.
 */
package com.drarevio.mercury.provider;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.graphics.Bitmap;

import com.drarevio.mercury.data.TwoLevelDiskCache;
import com.drarevio.mercury.data.api.LocalServerService;
import com.drarevio.mercury.service.sync.transforms.NonEmptyStringFilter;
import com.drarevio.mercury.service.user.UserManager;
import com.drarevio.mercury.util.AccessAuthority;
import com.drarevio.mercury.util.BDILogs;
import com.drarevio.mercury.util.DocSyncs;
import com.squareup.picasso.OkHttpDownloader;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

public final class PhotoPlatformProvider$$InjectAdapter extends Binding<PhotoPlatformProvider> implements MembersInjector<PhotoPlatformProvider>, Provider<PhotoPlatformProvider> {
  /**
   * Each binding field is the source for the PhotoPlatformProvider field with the same name, and
   * all of them stay null until attach assigns them.
   */
  private Binding<SafeDatabaseHelper> mDbHelper;
  private Binding<ContentResolver> mContentResolver;
  private Binding<DownloadManager> mDownloadManager;
  private Binding<UserManager> mUserManager;
  private Binding<LocalServerService> mLocalServerService;
  private Binding<EventBus> mBus;
  private Binding<String> mApplicationId;
  private Binding<String> mApiKey;
  private Binding<TwoLevelDiskCache<Bitmap>> mCache;
  private Binding<OkHttpDownloader> mDownloader;
  private Binding<AccessAuthority> mAuthority;
  private Binding<NonEmptyStringFilter> mEmptyStringFilter;
  private Binding<DocSyncs> mDocSyncs;
  private Binding<BDILogs> mLogger;
  /**
   * This binding fills the fields declared by ScopedContentProvider, so inherited dependencies get
   * injected without this adapter listing them.
   */
  private Binding<ScopedContentProvider> supertype;

  public PhotoPlatformProvider$$InjectAdapter() {
    // The arguments are the provide key, the members key that modules name in their injects lists,
    // singleton false so each get builds a new instance, and the class that needs these bindings.
    super("com.drarevio.mercury.provider.PhotoPlatformProvider", "members/com.drarevio.mercury.provider.PhotoPlatformProvider", false, PhotoPlatformProvider.class);
  }

  @Override
  public void attach(Linker linker) {
    // PhotoPlatformProvider is passed as the requiring class so an unresolved key is reported
    // against it, and this adapter's class loader is used to load the bound type.
    mDbHelper = (Binding<SafeDatabaseHelper>) linker.requestBinding("com.drarevio.mercury.provider.SafeDatabaseHelper", PhotoPlatformProvider.class, getClass().getClassLoader());
    mContentResolver = (Binding<ContentResolver>) linker.requestBinding("android.content.ContentResolver", PhotoPlatformProvider.class, getClass().getClassLoader());
    mDownloadManager = (Binding<DownloadManager>) linker.requestBinding("android.app.DownloadManager", PhotoPlatformProvider.class, getClass().getClassLoader());
    mUserManager = (Binding<UserManager>) linker.requestBinding("com.drarevio.mercury.service.user.UserManager", PhotoPlatformProvider.class, getClass().getClassLoader());
    mLocalServerService = (Binding<LocalServerService>) linker.requestBinding("com.drarevio.mercury.data.api.LocalServerService", PhotoPlatformProvider.class, getClass().getClassLoader());
    mBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", PhotoPlatformProvider.class, getClass().getClassLoader());
    // ApplicationId and ApiKey are both Strings, so each key starts with its qualifier annotation;
    // that makes them two separate bindings and not one shared String.
    mApplicationId = (Binding<String>) linker.requestBinding("@com.drarevio.mercury.data.api.ApplicationId()/java.lang.String", PhotoPlatformProvider.class, getClass().getClassLoader());
    mApiKey = (Binding<String>) linker.requestBinding("@com.drarevio.mercury.data.api.ApiKey()/java.lang.String", PhotoPlatformProvider.class, getClass().getClassLoader());
    mCache = (Binding<TwoLevelDiskCache<Bitmap>>) linker.requestBinding("com.drarevio.mercury.data.TwoLevelDiskCache<android.graphics.Bitmap>", PhotoPlatformProvider.class, getClass().getClassLoader());
    mDownloader = (Binding<OkHttpDownloader>) linker.requestBinding("com.squareup.picasso.OkHttpDownloader", PhotoPlatformProvider.class, getClass().getClassLoader());
    mAuthority = (Binding<AccessAuthority>) linker.requestBinding("com.drarevio.mercury.util.AccessAuthority", PhotoPlatformProvider.class, getClass().getClassLoader());
    mEmptyStringFilter = (Binding<NonEmptyStringFilter>) linker.requestBinding("com.drarevio.mercury.service.sync.transforms.NonEmptyStringFilter", PhotoPlatformProvider.class, getClass().getClassLoader());
    mDocSyncs = (Binding<DocSyncs>) linker.requestBinding("com.drarevio.mercury.util.DocSyncs", PhotoPlatformProvider.class, getClass().getClassLoader());
    mLogger = (Binding<BDILogs>) linker.requestBinding("com.drarevio.mercury.util.BDILogs", PhotoPlatformProvider.class, getClass().getClassLoader());
    // The last two flags ask for members injection without requiring the superclass to have
    // injectable members, and mark the request as library. A superclass with nothing to inject is
    // therefore still accepted.
    supertype = (Binding<ScopedContentProvider>) linker.requestBinding("members/com.drarevio.mercury.provider.ScopedContentProvider", PhotoPlatformProvider.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into the members set, and none into the get set, because the provider
    // is built by a plain constructor and only its fields are injected.
    injectMembersBindings.add(mDbHelper);
    injectMembersBindings.add(mContentResolver);
    injectMembersBindings.add(mDownloadManager);
    injectMembersBindings.add(mUserManager);
    injectMembersBindings.add(mLocalServerService);
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mApplicationId);
    injectMembersBindings.add(mApiKey);
    injectMembersBindings.add(mCache);
    injectMembersBindings.add(mDownloader);
    injectMembersBindings.add(mAuthority);
    injectMembersBindings.add(mEmptyStringFilter);
    injectMembersBindings.add(mDocSyncs);
    injectMembersBindings.add(mLogger);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PhotoPlatformProvider get() {
    PhotoPlatformProvider result = new PhotoPlatformProvider();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PhotoPlatformProvider object) {
    // Each get call on a binding returns its value at call time, so a non-singleton binding yields
    // a fresh object for every injected provider.
    object.mDbHelper = mDbHelper.get();
    object.mContentResolver = mContentResolver.get();
    object.mDownloadManager = mDownloadManager.get();
    object.mUserManager = mUserManager.get();
    object.mLocalServerService = mLocalServerService.get();
    object.mBus = mBus.get();
    object.mApplicationId = mApplicationId.get();
    object.mApiKey = mApiKey.get();
    object.mCache = mCache.get();
    object.mDownloader = mDownloader.get();
    object.mAuthority = mAuthority.get();
    object.mEmptyStringFilter = mEmptyStringFilter.get();
    object.mDocSyncs = mDocSyncs.get();
    object.mLogger = mLogger.get();
    // The superclass fields are injected last, after all of this class's own fields are set.
    supertype.injectMembers(object);
  }
}
