/*
 * Checks that DumpFileActivity zips the app's data directory only for a caller from the sample
 * package. It writes a known file, starts the activity with the sample's MainActivity as caller,
 * polls until it finishes, then opens the zip named after the package and looks for that file's
 * entry. A second activity with a foreign caller must be finishing with RESULT_CANCELED as soon as
 * setup returns.
 */
package com.drarevio.mercury.ui.dump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Environment;
import android.os.Looper;

import com.drarevio.mercury.ui.DumpFileActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The data folder zipped for the sample app, and for no other caller. */
@RunWith(RobolectricTestRunner.class)
public class DumpFileActivityTest {
  @Test public void zipsDataForTheSampleAppOnly() throws Exception {
    // Written before the activity starts, so the zip has a known entry to look for.
    File note = new File(RuntimeEnvironment.getApplication().getFilesDir(), "note.txt");
    try (FileOutputStream out = new FileOutputStream(note)) {
      out.write("kept".getBytes("UTF-8"));
    }

    ActivityController<DumpFileActivity> sample = Robolectric.buildActivity(DumpFileActivity.class);
    // The caller goes on the shadow before setup(). The refused case below is already finishing
    // when setup returns, so the caller is judged during setup.
    shadowOf(sample.get()).setCallingActivity(new ComponentName(
        "com.drarevio.mercury.sample", "com.drarevio.mercury.sample.MainActivity"));
    Activity dumping = sample.setup().get();
    // Up to 100 passes of 50 ms, about 5 s; each pass idles the main looper so that work posted
    // there, such as setting the result and finishing, can run.
    for (int i = 0; i < 100 && !dumping.isFinishing(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // If the loop ran out without the activity finishing, the test fails here, before any zip is
    // read.
    assertEquals(Activity.RESULT_OK, shadowOf(dumping).getResultCode());
    List<String> entries = new ArrayList<>();
    // The name is "pp_dump_" plus the package plus ".zip"; for a package "a.b" that is
    // pp_dump_a.b.zip in the external storage root.
    try (ZipFile zip = new ZipFile(new File(Environment.getExternalStorageDirectory(),
        "pp_dump_" + dumping.getPackageName() + ".zip"))) {
      for (java.util.zip.ZipEntry entry : Collections.list(zip.entries())) {
        entries.add(entry.getName());
      }
    }
    String dataDir = new File(dumping.getApplicationInfo().dataDir).getName();
    // Entries are rooted at the data directory's last path segment, so getFilesDir()/note.txt
    // appears as that name + "/files/note.txt".
    assertTrue(entries.toString(), entries.contains(dataDir + "/files/note.txt"));

    ActivityController<DumpFileActivity> other = Robolectric.buildActivity(DumpFileActivity.class);
    shadowOf(other.get()).setCallingActivity(new ComponentName("com.example", "com.example.Main"));
    Activity refused = other.setup().get();
    // No polling here: the refusal is already done when setup returns.
    assertTrue(refused.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());
  }
}
