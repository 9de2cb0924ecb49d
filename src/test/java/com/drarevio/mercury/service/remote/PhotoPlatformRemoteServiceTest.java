/*
 * Checks that a client bound to PhotoPlatformRemoteService can read the user's state and data and
 * hears state changes. The service's binder is wrapped in a plain Binder that forwards each
 * transact, so every call is marshalled through parcels, and a second listener is wrapped the same
 * way. SignedIn.as drives the state change that the listeners record. After one listener is
 * unregistered, only the other keeps hearing changes. Changing the calling uid then shows what an
 * unknown caller gets.
 */
package com.drarevio.mercury.service.remote;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.drarevio.mercury.IPhotoPlatformClient;
import com.drarevio.mercury.IPhotoPlatformClientListener;
import com.drarevio.mercury.data.UserData;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.service.user.SignedIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

@RunWith(RobolectricTestRunner.class)
public class PhotoPlatformRemoteServiceTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Test public void aBoundClientReadsTheUserAndHearsItsStateChange() throws Exception {
    Intent intent = new Intent(app, PhotoPlatformRemoteService.class);
    // onBind hands back the service's own binder. The wrapper below has no attached interface, so
    // asInterface builds a proxy over it instead of returning the service object.
    final IBinder binder =
        Robolectric.buildService(PhotoPlatformRemoteService.class, intent).create().get()
            .onBind(intent);
    // What another app holds: a binder whose calls arrive as parcels.
    IPhotoPlatformClient client = IPhotoPlatformClient.Stub.asInterface(new Binder() {
      @Override protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
          throws RemoteException {
        return binder.transact(code, data, reply, flags);
      }
    });
    Listener local = new Listener();
    // The local listener is a Stub itself, so it goes to the service as its own object.
    client.registerListener(local);
    // A listener of another app reaches the service as a binder that answers no local interface.
    final Listener listener = new Listener();
    IPhotoPlatformClientListener far = IPhotoPlatformClientListener.Stub.asInterface(new Binder() {
      @Override protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
          throws RemoteException {
        return listener.transact(code, data, reply, flags);
      }
    });
    // Registering the same far listener twice still yields one callback per change:
    // listener.states holds a single 0 after the first sign-in.
    client.registerListener(far);
    client.registerListener(far);
    // Before any sign-in the service reports state 3 and no user data.
    assertEquals(3, client.getUserState());
    assertNull(client.getUserData());

    // SignedIn.as stores a profile and calls changeUserState(0), which both registered listeners
    // receive as 0.
    SignedIn.as(app, ExternalType.DROPBOX);
    assertEquals(asList(0), local.states);
    assertEquals(asList(0), listener.states);
    assertEquals(0, client.getUserState());
    UserData data = client.getUserData();
    // One profile comes back, the Dropbox account SignedIn links, under the name SignedIn writes.
    assertEquals(1, data.profiles.size());
    assertEquals(2, data.profiles.get(0).type);
    assertEquals("Ann", data.profiles.get(0).name);

    client.unregisterListener(far);
    // With far unregistered, the second change reaches only the local listener.
    SignedIn.as(app, ExternalType.DROPBOX);
    assertEquals(asList(0, 0), local.states);
    assertEquals(asList(0), listener.states);

    // An app this build does not know is told nothing.
    ShadowBinder.setCallingUid(20001);
    // Once the calling uid is one the service does not recognise, it answers -1 and null.
    assertEquals(-1, client.getUserState());
    assertNull(client.getUserData());
  }

  /** Records the user states it hears. */
  private static class Listener extends IPhotoPlatformClientListener.Stub {
    final List<Integer> states = new ArrayList<>();

    @Override public void onUserStateChanged(int state) {
      states.add(state);
    }

    /**
     * Left empty because the test only checks user states.
     */
    @Override public void onSyncStateChanged(boolean syncing) {
    }

    @Override public void onLinkStateChanged(boolean linking, int state) {
    }

    @Override public void onLinkStateChangedWithId(int type, String id, int state) {
    }
  }
}
