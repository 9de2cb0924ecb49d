/*
 * Supplies PhotoPlatformRemoteService instances to the Dagger 1 graph by field injection. attach()
 * resolves EventBus, PhotoPlatformClientImpl and the ScopedService members binding.
 * injectMembers() writes the first two into the service's fields and then delegates to the
 * superclass members. attach() must run first, or the binding fields are null.
 */
package com.drarevio.mercury.service.remote;

import com.drarevio.mercury.service.ScopedService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

public final class PhotoPlatformRemoteService$$InjectAdapter extends Binding<PhotoPlatformRemoteService> implements MembersInjector<PhotoPlatformRemoteService>, Provider<PhotoPlatformRemoteService> {
    private Binding<EventBus> mBus;
    private Binding<PhotoPlatformClientImpl> mPhotoPlatformClientImpl;
    private Binding<ScopedService> supertype;

    public PhotoPlatformRemoteService$$InjectAdapter() {
        // The false flag makes this not a singleton, so each get() builds a new service object.
        super("com.drarevio.mercury.service.remote.PhotoPlatformRemoteService", "members/com.drarevio.mercury.service.remote.PhotoPlatformRemoteService", false, PhotoPlatformRemoteService.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        mBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", PhotoPlatformRemoteService.class, getClass().getClassLoader());
        mPhotoPlatformClientImpl = (Binding<PhotoPlatformClientImpl>) linker.requestBinding("com.drarevio.mercury.service.remote.PhotoPlatformClientImpl", PhotoPlatformRemoteService.class, getClass().getClassLoader());
        supertype = (Binding<ScopedService>) linker.requestBinding("members/com.drarevio.mercury.service.ScopedService", PhotoPlatformRemoteService.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // The service has a no-argument constructor, so every dependency is a member injection and
        // the first set stays empty.
        injectMembersBindings.add(mBus);
        injectMembersBindings.add(mPhotoPlatformClientImpl);
        injectMembersBindings.add(supertype);
    }

    @Override
    public PhotoPlatformRemoteService get() {
        PhotoPlatformRemoteService result = new PhotoPlatformRemoteService();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(PhotoPlatformRemoteService object) {
        // The service's own fields are assigned before the ScopedService members are injected.
        object.mBus = mBus.get();
        object.mPhotoPlatformClientImpl = mPhotoPlatformClientImpl.get();
        supertype.injectMembers(object);
    }

}
