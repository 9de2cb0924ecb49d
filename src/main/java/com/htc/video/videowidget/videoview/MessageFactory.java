package com.htc.video.videowidget.videoview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Customized message api
 */
public class MessageFactory {

	/**
	 * Take handler as a message factory, send a message by specified parameter.
	 * <br>handler is already defined its behaviors outside.
	 * @param what define the message
	 * @param handler message factory
	 */
	public static void sendMessage(int what, Handler handler) {
		// Every send helper builds the message first and silently drops it when handler is null;
		// no error is reported.
		Message msg = new Message();
		msg.what = what;
		if (handler != null)
			handler.sendMessage(msg);
	}

	/**
	 * Take handler as a message factory, send a message with error handling by specified parameters.
	 * @param what define the message
	 * @param extra extra information
	 * @param frameworkErr framework error text id
	 * @param implErr implement error text id
	 * @param handler message factory
	 */
	public static void sendMessageWithError(int what, int extra, int frameworkErr, int implErr, Handler handler) {
		Message msg = new Message();
		msg.what = what;
		Bundle bundle = new Bundle();
		// Same "int" key as sendMessageWithInt, so a handler reads extra the same way for both.
		bundle.putInt("int", extra);
		bundle.putInt("framework_err", frameworkErr);
		bundle.putInt("impl_err", implErr);

		// Data is attached before sending, because changing a message after sendMessage would race
		// with the handler thread.
		msg.setData(bundle);
		if (handler != null)
			handler.sendMessage(msg);
	}

	/**
	 * Take handler as a message factory, send a message with delay by specified parameter.
	 * <br>handler is already defined its behaviors outside.
	 * @param what define the message
	 * @param handler message factory
	 * @param delayMillis delay time
	 */
	public static void sendMessageDelay(int what, Handler handler, long delayMillis) {
		Message msg = new Message();
		msg.what = what;
		// The delay is relative to now; Handler treats a negative delay as zero.
		if (handler != null)
			handler.sendMessageDelayed(msg, delayMillis);
	}

	/**
	 * Take handler as a message factory, send a message with string by specified parameter.
	 * <br>handler is already defined its behaviors outside.
	 * @param what define the message
	 * @param handler message factory
	 * @param str extra information
	 */
	public static void sendMessageWithString(int what, String str, Handler handler) {
		Message msg = new Message();
		msg.what = what;
		Bundle bundle = new Bundle();
		bundle.putString("str", str);
		msg.setData(bundle);
		if (handler != null)
			handler.sendMessage(msg);
	}

	/**
	 * Take handler as a message factory, send a message with integer by specified parameter.
	 * <br>handler is already defined its behaviors outside.
	 * @param what define the message
	 * @param extra extra information
	 * @param handler message factory
	 */
	public static void sendMessageWithInt(int what, int extra, Handler handler) {
		Message msg = new Message();
		msg.what = what;
		Bundle bundle = new Bundle();
		bundle.putInt("int", extra);
		msg.setData(bundle);
		if (handler != null)
			handler.sendMessage(msg);
	}

	/**
	 * Sends two ints under the keys "int" and "int2". The first matches the key used by
	 * sendMessageWithInt.
	 */
	public static void sendMessageWith2Int(int what, int int1, int int2, Handler handler) {
		Message msg = new Message();
		msg.what = what;
		Bundle bundle = new Bundle();
		bundle.putInt("int", int1);
		bundle.putInt("int2", int2);
		msg.setData(bundle);
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	/**
	 * Take handler as a message factory, send a message with boolean by specified parameter.
	 * <br>handler is already defined its behaviors outside.
	 * @param what define the message
	 * @param b extra information
	 * @param handler message factory
	 */
	public static void sendMessageWithBoolean(int what, boolean b, Handler handler) {
		Message msg = new Message();
		msg.what = what;
		Bundle bundle = new Bundle();
		// The "boolean" key is shared with sendMessageWithBooleanDelay and
		// sendMessageWithIntBoolean.
		bundle.putBoolean("boolean", b);
		msg.setData(bundle);
		if (handler != null)
			handler.sendMessage(msg);
	}

	/**
	 * Take handler as a message factory, send a message with boolean by specified parameter.
	 * <br>handler is already defined its behaviors outside.
	 * @param what define the message
	 * @param b extra information
	 * @param handler message factory
	 * @param delayMillis delay issue time
	 */
	public static void sendMessageWithBooleanDelay(int what, boolean b, Handler handler, long delayMillis) {
		Message msg = new Message();
		msg.what = what;
		Bundle bundle = new Bundle();
		bundle.putBoolean("boolean", b);
		msg.setData(bundle);
		if (handler != null)
			handler.sendMessageDelayed(msg, delayMillis);
	}

	/**
	 * Take handler as a message factory, send a message with integer and boolean by specified parameters.
	 * <br>handler is already defined its behaviors outside.
	 * @param what define the message
	 * @param extra extra information
	 * @param b extra information
	 * @param handler message factory
	 */
	public static void sendMessageWithIntBoolean(int what, int extra, boolean b, Handler handler) {
		Message msg = new Message();
		msg.what = what;
		Bundle bundle = new Bundle();
		bundle.putInt("int", extra);
		bundle.putBoolean("boolean", b);
		msg.setData(bundle);
		if (handler != null)
			handler.sendMessage(msg);
	}

	/**
	 * remove specified message
	 * @param what specified message id
	 * @param handler handler
	 */
	public static void removeMessage(int what, Handler handler) {
		// Removes every pending message with this what, including delayed ones. A null handler
		// makes this a no-op.
		if (handler != null)
			handler.removeMessages(what);
	}
}
