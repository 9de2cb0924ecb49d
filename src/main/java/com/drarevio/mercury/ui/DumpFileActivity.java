/*
 * Zips the app's whole data directory into a file on external storage, but only when started for
 * result by one specific sample activity. onCreate checks the caller and then runs FileDumper.
 * FileDumper shows a non-cancelable progress dialog and writes every file under the data directory
 * into the archive on a background thread. It then reports success or failure with a toast, sets a
 * result code and finishes the activity.
 */
package com.drarevio.mercury.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DumpFileActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ComponentName sampleApp = new ComponentName(
        "com.drarevio.mercury.sample", "com.drarevio.mercury.sample.MainActivity");
    // getCallingActivity is null unless the activity was started with startActivityForResult, so
    // any other launch or caller is refused with RESULT_CANCELED.
    if (!sampleApp.equals(getCallingActivity())) {
      setResult(RESULT_CANCELED);
      finish();
      return;
    }
    new FileDumper(this).execute();
  }

  private static class FileDumper extends AsyncTask<Void, Void, Void> {
    ProgressDialog mProgressDialog;
    Activity mActivity;
    String mPackageName;
    /**
     * Set on the background thread and read in onPostExecute, which AsyncTask runs on the main
     * thread after doInBackground returns.
     */
    boolean mFailed;

    public FileDumper(Activity activity) {
      mActivity = activity;
      mPackageName = mActivity.getPackageName();
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      mProgressDialog = new ProgressDialog(mActivity);
      mProgressDialog.setCancelable(false);
      mProgressDialog.setMessage("Dump...");
      mProgressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... voids) {
      try {
        // The target is <external storage>/pp_dump_<package>.zip, and any exception from zipping
        // becomes the failure flag instead of crashing the task.
        zipFolder(mActivity.getApplicationInfo().dataDir,
            TextUtils.concat(Environment.getExternalStorageDirectory().getAbsolutePath(), "/pp_dump_"
                + mPackageName + ".zip")
                .toString());
      } catch (Exception e) {
        Log.e("fail", "fail to dump files", e);
        mFailed = true;
      }
      return null;
    }

    protected void onPostExecute(Void v) {
      super.onPostExecute(v);
      // If the activity is already destroyed, no toast is shown, the dialog is not dismissed and
      // no result is set.
      if (!mActivity.isDestroyed()) {
        if (mFailed) {
          Toast.makeText(mActivity, "Fail to dump files", Toast.LENGTH_LONG).show();
          mProgressDialog.dismiss();
          mActivity.setResult(RESULT_CANCELED);
          mActivity.finish();
          return;
        }
        Toast.makeText(mActivity, TextUtils.concat("Dump files to",
            Environment.getExternalStorageDirectory().getAbsolutePath(), "/pp_dump_",
            mPackageName, ".zip")
            .toString(), Toast.LENGTH_LONG)
            .show();
        mProgressDialog.dismiss();
        mActivity.setResult(RESULT_OK);
        mActivity.finish();
      }
    }

    public void zipFolder(String srcFolder, String destZipFile) throws Exception {
      ZipOutputStream zip = null;
      FileOutputStream fileWriter = null;

      try {
        fileWriter = new FileOutputStream(destZipFile);
        zip = new ZipOutputStream(fileWriter);

        // An empty prefix makes every entry start with the data directory's own name. For example,
        // dataDir/files/a.txt becomes the entry <dataDir name>/files/a.txt after one recursive
        // step through addFileToZip and addFolderToZip.
        addFolderToZip("", srcFolder, zip);
        zip.flush();
      } finally {
        if (zip != null) {
          zip.close();
        }
        if (fileWriter != null) {
          fileWriter.close();
        }
      }
    }

    private void addFileToZip(String path, String srcFile, ZipOutputStream zip)
        throws Exception {
      File folder = new File(srcFile);

      if (folder.isDirectory()) {
        addFolderToZip(path, srcFile, zip);
      } else {
        // Copies in 1024-byte chunks until read returns -1. An empty file still gets an entry with
        // no data.
        byte[] buf = new byte[1024];
        int len;
        FileInputStream in = new FileInputStream(srcFile);
        try {
          zip.putNextEntry(new ZipEntry(path + "/" + folder.getName()));
          while ((len = in.read(buf)) > 0) {
            zip.write(buf, 0, len);
          }
        } finally {
          in.close();
        }
      }
    }

    private void addFolderToZip(String path, String srcFolder, ZipOutputStream zip)
        throws Exception {
      File folder = new File(srcFolder);

      // list returns null when the path is not a readable directory, so such folders are skipped,
      // and an empty directory adds no entry at all.
      if (folder.list() != null) {
        for (String fileName : folder.list()) {
          if (path.equals("")) {
            addFileToZip(folder.getName(), srcFolder + "/" + fileName, zip);
          } else {
            addFileToZip(path + "/" + folder.getName(), srcFolder + "/" + fileName, zip);
          }
        }
      }
    }
  }
}
