package com.htc.video.videowidget.videoview.utilities;

import com.drarevio.mercury.util.Applications;

import timber.log.Timber;

/**
 * Static logger of the player library. Each call goes to Timber under the given tag, so it reaches
 * the trees the app plants. isDebug() guards the verbose calls.
 */
public final class LOG {

	private LOG() {
	}

	/** True where the app plants its debug tree. */
	public static boolean isDebug() {
		return Applications.shouldEnableDebugLog();
	}

	/**
	 * The file, line and method of the caller, e.g. "(PlayerState.java:254) enableSeekable".
	 */
	public static String getLineInfo() {
		StackTraceElement[] trace = new Throwable().getStackTrace();
		if (trace.length < 2) {
			return "";
		}
		StackTraceElement caller = trace[1];
		return "(" + caller.getFileName() + ":" + caller.getLineNumber() + ") " + caller.getMethodName();
	}

	// The message is passed as an argument of "%s", so a '%' inside it is never read as a format.
	// With a throwable and an empty message, Timber logs the stack trace alone.

	public static void V(String tag, String msg) {
		Timber.tag(tag).v("%s", msg);
	}

	public static void D(String tag, String msg) {
		Timber.tag(tag).d("%s", msg);
	}

	public static void I(String tag, String msg) {
		Timber.tag(tag).i("%s", msg);
	}

	public static void I(String tag, Throwable tr) {
		Timber.tag(tag).i(tr, "");
	}

	public static void W(String tag, String msg) {
		Timber.tag(tag).w("%s", msg);
	}

	public static void W(String tag, Throwable tr) {
		Timber.tag(tag).w(tr, "");
	}

	public static void E(String tag, String msg) {
		Timber.tag(tag).e("%s", msg);
	}
}
