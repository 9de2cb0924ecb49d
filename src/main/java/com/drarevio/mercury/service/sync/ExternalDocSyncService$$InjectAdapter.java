/*
 * Lets the injection framework build an ExternalDocSyncService and fill its @Inject fields,
 * through one object that acts as both the Provider and the MembersInjector for it. attach must
 * run first: it asks the Linker for one binding per injected field, plus a members-only binding
 * for ScopedIntentService, and stores them in the fields below. getDependencies then reports all
 * of those bindings as members dependencies. get or injectMembers takes a value from each binding
 * into the matching service field, then hands the parent class's fields to the supertype binding.
 */
package com.drarevio.mercury.service.sync;

import android.net.ConnectivityManager;

import com.drarevio.mercury.data.api.LocalServerService;
import com.drarevio.mercury.data.prefs.IntLocalSetting;
import com.drarevio.mercury.data.prefs.StringLocalSetting;
import com.drarevio.mercury.service.ScopedIntentService;
import com.drarevio.mercury.service.sync.transforms.BatchGetDocs;
import com.drarevio.mercury.service.sync.transforms.DocKeysOnly;
import com.drarevio.mercury.service.sync.transforms.ExternalDocOnly;
import com.drarevio.mercury.service.sync.transforms.FlattenDocs;
import com.drarevio.mercury.service.sync.transforms.IndexDocuments;
import com.drarevio.mercury.service.sync.transforms.PreProcessDateTime;
import com.drarevio.mercury.service.sync.transforms.PreProcessThumbnails;
import com.drarevio.mercury.service.sync.transforms.SafeDocDifference;
import com.drarevio.mercury.service.sync.transforms.SyncCursorUpdater;
import com.drarevio.mercury.service.sync.transforms.SyncVersions;
import com.drarevio.mercury.service.user.UserManager;
import com.drarevio.mercury.util.DocSyncs;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for Dagger to help inject member variables into {@link ExternalDocSyncService} instances.
 */
public final class ExternalDocSyncService$$InjectAdapter extends Binding<ExternalDocSyncService>
    implements Provider<ExternalDocSyncService>, MembersInjector<ExternalDocSyncService> {
  /**
   * Each field holds the Linker's binding for the same-named field on the service. All of them are
   * null until attach runs, so calling get or injectMembers before attach would throw a
   * NullPointerException.
   */
  private Binding<ConnectivityManager> mConnectivityManager;
  private Binding<EventBus> mBus;
  private Binding<UserManager> mUserManager;
  private Binding<LocalServerService> mLocalService;
  /**
   * mNextSyncSinceVersion and mNextSyncToVersion share the type IntLocalSetting, and only the
   * qualifier prefix in the keys requested in attach tells them apart. Those key strings must
   * therefore match the qualifier annotations on the service's fields.
   */
  private Binding<IntLocalSetting> mNextSyncSinceVersion;
  private Binding<IntLocalSetting> mNextSyncToVersion;
  private Binding<StringLocalSetting> mNextSyncCursor;
  private Binding<SafeDocDifference> mSafeDocDifferenceTransform;
  private Binding<DocKeysOnly> mDocKeysOnlyTransform;
  private Binding<ExternalDocOnly> mExternalDocOnlyFilter;
  private Binding<BatchGetDocs> mBatchGetDocsTransform;
  private Binding<FlattenDocs> mFlattenDocs;
  private Binding<PreProcessDateTime> mPreProcessDateTimeTransform;
  private Binding<PreProcessThumbnails> mPreProcessThumbnailsTransform;
  private Binding<IndexDocuments> mIndexDocumentsTransform;
  private Binding<DocSyncs> mDocSyncs;
  private Binding<PullState> mPullState;
  private Binding<SyncProgressUpdater> mDocProgress;
  private Binding<SyncVersions> mSyncVersions;
  private Binding<SyncCursorUpdater> mSyncCursorUpdater;
  /**
   * Binding for ScopedIntentService's own members; it provides no instance and is used only to
   * inject the inherited fields.
   */
  private Binding<ScopedIntentService> supertype;

  public ExternalDocSyncService$$InjectAdapter() {
    // The first key lets the service be requested as a type, and the second lets it be requested
    // as a members-injection target. false marks it as not a singleton, so each get call builds a
    // new service, and the class is passed as the one these bindings are required by.
    super("com.drarevio.mercury.service.sync.ExternalDocSyncService", "members/com.drarevio.mercury.service.sync.ExternalDocSyncService", false, ExternalDocSyncService.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each request names the service class as the requirer and uses this adapter's class loader. A
    // key is the fully qualified type name, so renaming or moving a dependency type means updating
    // the string here as well.
    mConnectivityManager = (Binding<ConnectivityManager>) linker.requestBinding("android.net.ConnectivityManager", ExternalDocSyncService.class, getClass().getClassLoader());
    mBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", ExternalDocSyncService.class, getClass().getClassLoader());
    mUserManager = (Binding<UserManager>) linker.requestBinding("com.drarevio.mercury.service.user.UserManager", ExternalDocSyncService.class, getClass().getClassLoader());
    mLocalService = (Binding<LocalServerService>) linker.requestBinding("com.drarevio.mercury.data.api.LocalServerService", ExternalDocSyncService.class, getClass().getClassLoader());
    // A qualified key is "@" plus the annotation name, "()/" and then the type name; this one
    // pairs the NextSyncSinceVersion qualifier with IntLocalSetting, and the next two keys follow
    // the same form.
    mNextSyncSinceVersion = (Binding<IntLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.sync.NextSyncSinceVersion()/com.drarevio.mercury.data.prefs.IntLocalSetting", ExternalDocSyncService.class, getClass().getClassLoader());
    mNextSyncToVersion = (Binding<IntLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.sync.NextSyncToVersion()/com.drarevio.mercury.data.prefs.IntLocalSetting", ExternalDocSyncService.class, getClass().getClassLoader());
    mNextSyncCursor = (Binding<StringLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.sync.NextSyncCursor()/com.drarevio.mercury.data.prefs.StringLocalSetting", ExternalDocSyncService.class, getClass().getClassLoader());
    mSafeDocDifferenceTransform = (Binding<SafeDocDifference>) linker.requestBinding("com.drarevio.mercury.service.sync.transforms.SafeDocDifference", ExternalDocSyncService.class, getClass().getClassLoader());
    mDocKeysOnlyTransform = (Binding<DocKeysOnly>) linker.requestBinding("com.drarevio.mercury.service.sync.transforms.DocKeysOnly", ExternalDocSyncService.class, getClass().getClassLoader());
    mExternalDocOnlyFilter = (Binding<ExternalDocOnly>) linker.requestBinding("com.drarevio.mercury.service.sync.transforms.ExternalDocOnly", ExternalDocSyncService.class, getClass().getClassLoader());
    mBatchGetDocsTransform = (Binding<BatchGetDocs>) linker.requestBinding("com.drarevio.mercury.service.sync.transforms.BatchGetDocs", ExternalDocSyncService.class, getClass().getClassLoader());
    mFlattenDocs = (Binding<FlattenDocs>) linker.requestBinding("com.drarevio.mercury.service.sync.transforms.FlattenDocs", ExternalDocSyncService.class, getClass().getClassLoader());
    mPreProcessDateTimeTransform = (Binding<PreProcessDateTime>) linker.requestBinding("com.drarevio.mercury.service.sync.transforms.PreProcessDateTime", ExternalDocSyncService.class, getClass().getClassLoader());
    mPreProcessThumbnailsTransform = (Binding<PreProcessThumbnails>) linker.requestBinding("com.drarevio.mercury.service.sync.transforms.PreProcessThumbnails", ExternalDocSyncService.class, getClass().getClassLoader());
    mIndexDocumentsTransform = (Binding<IndexDocuments>) linker.requestBinding("com.drarevio.mercury.service.sync.transforms.IndexDocuments", ExternalDocSyncService.class, getClass().getClassLoader());
    mDocSyncs = (Binding<DocSyncs>) linker.requestBinding("com.drarevio.mercury.util.DocSyncs", ExternalDocSyncService.class, getClass().getClassLoader());
    mPullState = (Binding<PullState>) linker.requestBinding("com.drarevio.mercury.service.sync.PullState", ExternalDocSyncService.class, getClass().getClassLoader());
    mDocProgress = (Binding<SyncProgressUpdater>) linker.requestBinding("com.drarevio.mercury.service.sync.SyncProgressUpdater", ExternalDocSyncService.class, getClass().getClassLoader());
    mSyncVersions = (Binding<SyncVersions>) linker.requestBinding("com.drarevio.mercury.service.sync.transforms.SyncVersions", ExternalDocSyncService.class, getClass().getClassLoader());
    mSyncCursorUpdater = (Binding<SyncCursorUpdater>) linker.requestBinding("com.drarevio.mercury.service.sync.transforms.SyncCursorUpdater", ExternalDocSyncService.class, getClass().getClassLoader());
    // The "members/" prefix asks only for member injection of the parent class, not for an
    // instance of it. The false argument means the parent need not declare any @Inject fields of
    // its own.
    supertype = (Binding<ScopedIntentService>) linker.requestBinding("members/com.drarevio.mercury.service.ScopedIntentService", ExternalDocSyncService.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into the members set and getBindings is left empty, because get builds
    // the service with its no-argument constructor and so has no constructor dependencies. The
    // framework uses these sets for dependency checks such as cycle detection.
    injectMembersBindings.add(mConnectivityManager);
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mUserManager);
    injectMembersBindings.add(mLocalService);
    injectMembersBindings.add(mNextSyncSinceVersion);
    injectMembersBindings.add(mNextSyncToVersion);
    injectMembersBindings.add(mNextSyncCursor);
    injectMembersBindings.add(mSafeDocDifferenceTransform);
    injectMembersBindings.add(mDocKeysOnlyTransform);
    injectMembersBindings.add(mExternalDocOnlyFilter);
    injectMembersBindings.add(mBatchGetDocsTransform);
    injectMembersBindings.add(mFlattenDocs);
    injectMembersBindings.add(mPreProcessDateTimeTransform);
    injectMembersBindings.add(mPreProcessThumbnailsTransform);
    injectMembersBindings.add(mIndexDocumentsTransform);
    injectMembersBindings.add(mDocSyncs);
    injectMembersBindings.add(mPullState);
    injectMembersBindings.add(mDocProgress);
    injectMembersBindings.add(mSyncVersions);
    injectMembersBindings.add(mSyncCursorUpdater);
    injectMembersBindings.add(supertype);
  }

  /**
   * Builds a new service with its no-argument constructor and injects it before returning, so the
   * caller never receives an instance whose dependencies are still null.
   */
  @Override
  public ExternalDocSyncService get() {
    ExternalDocSyncService result = new ExternalDocSyncService();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(ExternalDocSyncService object) {
    // Fields are assigned in declaration order from the bindings linked in attach; the service's
    // own fields are filled before its parent's.
    object.mConnectivityManager = mConnectivityManager.get();
    object.mBus = mBus.get();
    object.mUserManager = mUserManager.get();
    object.mLocalService = mLocalService.get();
    object.mNextSyncSinceVersion = mNextSyncSinceVersion.get();
    object.mNextSyncToVersion = mNextSyncToVersion.get();
    object.mNextSyncCursor = mNextSyncCursor.get();
    object.mSafeDocDifferenceTransform = mSafeDocDifferenceTransform.get();
    object.mDocKeysOnlyTransform = mDocKeysOnlyTransform.get();
    object.mExternalDocOnlyFilter = mExternalDocOnlyFilter.get();
    object.mBatchGetDocsTransform = mBatchGetDocsTransform.get();
    object.mFlattenDocs = mFlattenDocs.get();
    object.mPreProcessDateTimeTransform = mPreProcessDateTimeTransform.get();
    object.mPreProcessThumbnailsTransform = mPreProcessThumbnailsTransform.get();
    object.mIndexDocumentsTransform = mIndexDocumentsTransform.get();
    object.mDocSyncs = mDocSyncs.get();
    object.mPullState = mPullState.get();
    object.mDocProgress = mDocProgress.get();
    object.mSyncVersions = mSyncVersions.get();
    object.mSyncCursorUpdater = mSyncCursorUpdater.get();
    // Runs last, so ScopedIntentService's inherited fields are filled through the members-only
    // binding requested in attach.
    supertype.injectMembers(object);
  }
}
