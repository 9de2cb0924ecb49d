/*
 * Static helpers that post, delay or remove Handler messages identified only by their what code.
 * Each helper does nothing when the Handler is null.
 */
package com.htc.video.utilities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class MessageFactory {
	
	public static void sendMessage(int what, Handler handler) {
		Message msg = new Message();
		msg.what = what;
		if (handler != null)
			handler.sendMessage(msg);
	}
	
	public static void sendMessageDelay(int what, Handler handler, int nDelayMills) {
		Message msg = new Message();
		msg.what = what;
		if (handler != null)
			handler.sendMessageDelayed(msg, nDelayMills);
	}	
	
	public static void sendMessageWithInt(int what, int arg, Handler handler) {
		Message msg = new Message();
		msg.what = what;
		// The int travels in the data Bundle under the key "int", so the receiver must read it
		// there rather than from arg1.
		Bundle data = new Bundle();
		data.putInt("int", arg);
		msg.setData(data);
		if (handler != null)
			handler.sendMessage(msg);
	}
	
	public static void removeMessage (int what, Handler handler) {
		if (handler != null)
			handler.removeMessages(what);
	}	
}
