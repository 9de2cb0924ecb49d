package com.htc.video.videowidget.videoview.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarevio.mercury.util.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.LinkedList;

/**
 * Keeps the paths whose last position PreferenceHelper saved in least-recently-used order, one per
 * line of a file in the app's files directory, most recent first. Once more than MAX_ENTRIES paths
 * are listed, the oldest drop out and their saved positions are removed, so the position
 * preferences stay bounded.
 */
public class LRUPreference {
	private static final String TAG = "LRUPreference";

	/** The preferences file holding one position per path (PreferenceHelper's). */
	private static final String POSITION_PREFERENCE_NAME = "pref_player_position";
	private static final int MAX_ENTRIES = 100;

	private final Context mContext;
	private final String mFileName;

	public LRUPreference(Context context, String fileName) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		mFileName = fileName;
	}

	/**
	 * Moves path to the front of the list. The file work runs on ThreadHelper's single worker, so
	 * updates are applied one at a time in the order they were made.
	 */
	public void execute(final String path) {
		if (path == null) {
			return;
		}
		ThreadHelper.postToBackGround(new Runnable() {
			@Override
			public void run() {
				update(path);
			}
		}, TAG);
	}

	private void update(String path) {
		File file = new File(mContext.getFilesDir(), mFileName);
		LinkedList<String> paths = read(file);
		paths.remove(path);
		paths.addFirst(path);

		SharedPreferences.Editor editor = null;
		while (paths.size() > MAX_ENTRIES) {
			String oldest = paths.removeLast();
			if (editor == null) {
				editor = mContext.getSharedPreferences(POSITION_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
			}
			editor.remove(oldest);
			if (LOG.isDebug()) {
				LOG.D(TAG, "drop position of " + oldest);
			}
		}
		if (editor != null) {
			editor.apply();
		}

		write(file, paths);
	}

	private static LinkedList<String> read(File file) {
		LinkedList<String> paths = new LinkedList<String>();
		if (!file.exists()) {
			return paths;
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.length() > 0) {
					paths.add(line);
				}
			}
		} catch (IOException e) {
			LOG.W(TAG, e);
		} finally {
			IOUtils.closeQuietly(reader);
		}
		return paths;
	}

	private static void write(File file, LinkedList<String> paths) {
		Writer writer = null;
		try {
			writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			for (String path : paths) {
				writer.write(path);
				writer.write('\n');
			}
		} catch (IOException e) {
			LOG.W(TAG, e);
		} finally {
			IOUtils.closeQuietly(writer);
		}
	}
}
