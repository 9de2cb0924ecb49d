/*
 * Supplies PhotoPlatformClientImpl instances to the Dagger 1 object graph. attach() resolves
 * bindings for UserManager, AccessAuthority and the members of the IPhotoPlatformClient.Stub
 * superclass, and getDependencies() reports them to the graph. get() builds the object from the
 * first two bindings and then injects the superclass members. attach() must run before get() or
 * injectMembers(), since both read the binding fields it fills.
 */
package com.drarevio.mercury.service.remote;

import com.drarevio.mercury.IPhotoPlatformClient;
import com.drarevio.mercury.service.user.UserManager;
import com.drarevio.mercury.util.AccessAuthority;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PhotoPlatformClientImpl$$InjectAdapter extends Binding<PhotoPlatformClientImpl> implements MembersInjector<PhotoPlatformClientImpl>, Provider<PhotoPlatformClientImpl> {
    private Binding<UserManager> userManager;
    private Binding<AccessAuthority> accessAuthority;
    private Binding<IPhotoPlatformClient.Stub> supertype;

    public PhotoPlatformClientImpl$$InjectAdapter() {
        // The true flag marks the binding as a singleton, matching the @Singleton on the class, so
        // the graph hands out one shared client.
        super("com.drarevio.mercury.service.remote.PhotoPlatformClientImpl", "members/com.drarevio.mercury.service.remote.PhotoPlatformClientImpl", true, PhotoPlatformClientImpl.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        userManager = (Binding<UserManager>) linker.requestBinding("com.drarevio.mercury.service.user.UserManager", PhotoPlatformClientImpl.class, getClass().getClassLoader());
        accessAuthority = (Binding<AccessAuthority>) linker.requestBinding("com.drarevio.mercury.util.AccessAuthority", PhotoPlatformClientImpl.class, getClass().getClassLoader());
        // The supertype is requested by its members key, so only its injectable fields are
        // handled; the trailing flags do not require the Stub to declare any.
        supertype = (Binding<IPhotoPlatformClient.Stub>) linker.requestBinding("members/com.drarevio.mercury.IPhotoPlatformClient$Stub", PhotoPlatformClientImpl.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(userManager);
        getBindings.add(accessAuthority);
        // Constructor arguments go in the first set and member injection in the second, mirroring
        // how get() and injectMembers() use them.
        injectMembersBindings.add(supertype);
    }

    @Override
    public PhotoPlatformClientImpl get() {
        PhotoPlatformClientImpl result = new PhotoPlatformClientImpl(userManager.get(), accessAuthority.get());
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(PhotoPlatformClientImpl object) {
        supertype.injectMembers(object);
    }

}
