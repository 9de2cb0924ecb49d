/*
 * Checks that the geocoder update gives a geotagged photo its place tags and caches the place in
 * shared preferences. The test indexes one photo and gives it coordinates. It then triggers the
 * update through its receiver, first with no address known and then with a stubbed address on the
 * shadow geocoder. Tags are read back through the provider. The private field chain inside the
 * running service leads to the Geocoder that gets stubbed.
 */
package com.drarevio.mercury.service.location;

import static com.drarevio.mercury.provider.Fixtures.column;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;

import com.drarevio.mercury.data.Serializers;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.data.location.GeoGroup;
import com.drarevio.mercury.data.prefs.GsonLocalSetting;
import com.drarevio.mercury.host.AppHost;
import com.drarevio.mercury.provider.Fixtures;
import com.drarevio.mercury.provider.PhotoPlatformContract;
import com.drarevio.mercury.service.user.SignedIn;

import java.lang.reflect.Field;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: the daily geocoder update gives geotagged photos their place tags and caches the place. */
@RunWith(RobolectricTestRunner.class)
public class GeocoderUpdateServiceTest {
  @Rule public final AppHost host = new AppHost();

  private final Application app = RuntimeEnvironment.getApplication();

  @Test public void geotaggedPhotosGetTheirPlaceAndTheCacheKeepsIt() throws Exception {
    AppHost.takeStartedServices(); // the app's start asks for the local server, not needed here
    SignedIn.as(app, ExternalType.DROPBOX);
    AppHost.network(ConnectivityManager.TYPE_WIFI);
    // Only one document is indexed, so the tag queries below concern p1:2 alone.
    Fixtures.index(app, Fixtures.json("p1:2", "dropbox-1", "http://h/p1", "http://h/t1", ""));
    ContentValues place = new ContentValues();
    place.put("latitude", 25.03);
    place.put("longitude", 121.56);
    // With no selection the update writes the coordinates to every indexed document, which here is
    // only p1:2.
    app.getContentResolver().update(PhotoPlatformContract.Documents.CONTENT_URI, place, null, null);

    // The daily alarm's broadcast; the geocoder knows no address yet.
    app.sendBroadcast(new Intent(app, GeocoderUpdateReceiver.class));
    // The wait ends once the service instance exists; with no address known, the photo gets no
    // tags.
    AppHost.waitUntil("the update ran", () -> AppHost.running(GeocoderUpdateService.class) != null);
    assertEquals(asList(), tags());

    Address address = new Address(Locale.US);
    address.setCountryName("Taiwan");
    address.setAdminArea("Taipei");
    address.setAddressLine(0, "Xinyi Road");
    // The stub goes on the geocoder inside the running service, and only the second broadcast sees
    // it.
    shadowOf(geocoder(AppHost.running(GeocoderUpdateService.class))).setFromLocation(asList(address));
    app.sendBroadcast(new Intent(app, GeocoderUpdateReceiver.class));
    // The update adds three tags, the admin area, the country and the first address line, which
    // come back sorted by tag_name.
    AppHost.waitUntil("the photo has its place tags", () -> tags().size() == 3);
    assertEquals(asList("Taipei", "Taiwan", "Xinyi Road"), tags());

    // Read back as the geocoder loads its cache.
    GeoGroup[] groups = new GsonLocalSetting(Serializers.getGson(),
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE), "geo_group")
        .get(GeoGroup[].class);
    // The single stubbed address yields one cached group holding the country and address line.
    assertEquals(1, groups.length);
    assertEquals("Taiwan", groups[0].getAddress().getCountryName());
    assertEquals("Xinyi Road", groups[0].getAddress().getAddressLine(0));
  }

  /** The app's geocoder, as the update service was injected with it. */
  private static Geocoder geocoder(GeocoderUpdateService service) throws Exception {
    // Walks private fields by name from the service's implementation to the Geocoder. Each name
    // must be declared on the exact class of the object reached at that step, since
    // getDeclaredField ignores superclasses.
    Object object = service.mGeocoderUpdateServiceImpl;
    for (String name : asList("mGeoTagPreparer", "mCachedGeocoder", "mGeocoder")) {
      Field field = object.getClass().getDeclaredField(name);
      field.setAccessible(true);
      object = field.get(object);
    }
    return (Geocoder) object;
  }

  private java.util.List<String> tags() {
    // Reads the tags linked to p1:2, sorted by name so assertions compare a stable order.
    return column(app.getContentResolver().query(
        PhotoPlatformContract.Tags.uriDocument("p1:2"), null, null, null, "tag_name"), "tag_name");
  }
}
