/*
 * Static wrappers for a remote "service" side: each one writes its arguments in a fixed order into
 * an input Seq, calls Seq.send with the shared descriptor and its own call code, then reads the
 * reply from an output Seq. Replies that can fail carry two slots, a result string followed by an
 * exception string, where null means success. The nested Client interface goes in both directions.
 * Proxy forwards Java calls to an object held by reference elsewhere, and Stub gives a Java
 * implementation a reference and answers incoming calls in the same result-then-exception layout
 * that Proxy reads. Methods taking a Client send only listener.ref(), so the object itself stays
 * on this side.
 */
package go.service;

import android.util.Base64;

import go.Seq;

public abstract class Service {
	private Service() {
	} // uninstantiable

	/**
	 * Routing name shared by every static wrapper below; Client calls use their own descriptor
	 * instead.
	 */
	private static final String DESCRIPTOR = "service";
	/**
	 * Each wrapper pairs this descriptor with its own code; the codes run from 1 to 16 in the
	 * order the methods appear.
	 */
	private static final int CALL_BatchGet = 1;
	/**
	 * Sends the argument as a single string and returns the single string in the reply; an error
	 * reported in the reply is rethrown here.
	 */
	public static String BatchGet(String dockeybytes) throws Exception {
		Seq _in = new Seq();
		Seq _out = new Seq();
		_in.writeString(dockeybytes);
		Seq.send(DESCRIPTOR, CALL_BatchGet, _in, _out);
		String _result;
		_result = _out.readString();
		// The exception slot comes after the result, so the reads must stay in this order; null
		// here means the call succeeded.
		String _exc = _out.readString();
		if (_exc != null) {
			Exception e = null;
			try {
				// If the Base64 decode or readException fails, that failure is swallowed and e
				// stays null, so the raw text is wrapped in a plain Exception instead.
				e = Seq.readException(Base64.decode(_exc, Base64.NO_WRAP));
			} catch (Exception _e) {}
			// Example: a reply whose exception text cannot be decoded surfaces as new
			// Exception(thatText) rather than being lost.
			if (e != null) throw e;
			else throw new Exception(_exc);
		}
		return _result;
	}
	private static final int CALL_DisableDebug = 2;
	/**
	 * Sends only the call code and reads nothing back, so no failure from the other side can reach
	 * the caller; Reset and Stop behave the same way.
	 */
	public static void DisableDebug() {
		Seq _in = new Seq();
		Seq _out = new Seq();
		Seq.send(DESCRIPTOR, CALL_DisableDebug, _in, _out);
	}
	private static final int CALL_Get = 3;
	public static String Get(String dockey) throws Exception {
		Seq _in = new Seq();
		Seq _out = new Seq();
		_in.writeString(dockey);
		Seq.send(DESCRIPTOR, CALL_Get, _in, _out);
		String _result;
		_result = _out.readString();
		String _exc = _out.readString();
		if (_exc != null) {
			Exception e = null;
			try {
				e = Seq.readException(Base64.decode(_exc, Base64.NO_WRAP));
			} catch (Exception _e) {}
			if (e != null) throw e;
			else throw new Exception(_exc);
		}
		return _result;
	}
	private static final int CALL_GetUser = 4;
	/**
	 * Only the caller's reference is written; a null caller throws NullPointerException at ref()
	 * before anything is sent.
	 */
	public static String GetUser(Client caller) throws Exception {
		Seq _in = new Seq();
		Seq _out = new Seq();
		_in.writeRef(caller.ref());
		Seq.send(DESCRIPTOR, CALL_GetUser, _in, _out);
		String _result;
		_result = _out.readString();
		String _exc = _out.readString();
		if (_exc != null) {
			Exception e = null;
			try {
				e = Seq.readException(Base64.decode(_exc, Base64.NO_WRAP));
			} catch (Exception _e) {}
			if (e != null) throw e;
			else throw new Exception(_exc);
		}
		return _result;
	}
	private static final int CALL_InitBackend = 5;
	/**
	 * The seven strings are identified only by their position in the input, so reordering these
	 * writes changes what the receiver gets for each one; no reply is read.
	 */
	public static void InitBackend(String appID, String host, String port, String session, String bucket, String email, String dir) {
		Seq _in = new Seq();
		Seq _out = new Seq();
		_in.writeString(appID);
		_in.writeString(host);
		_in.writeString(port);
		_in.writeString(session);
		_in.writeString(bucket);
		_in.writeString(email);
		_in.writeString(dir);
		Seq.send(DESCRIPTOR, CALL_InitBackend, _in, _out);
	}
	private static final int CALL_LinkUser = 6;
	/**
	 * Writes linkData first and then the listener reference; if listener is a Stub, any calls back
	 * to it arrive through Stub.call.
	 */
	public static String LinkUser(String linkData, Client listener) throws Exception {
		Seq _in = new Seq();
		Seq _out = new Seq();
		_in.writeString(linkData);
		_in.writeRef(listener.ref());
		Seq.send(DESCRIPTOR, CALL_LinkUser, _in, _out);
		String _result;
		_result = _out.readString();
		String _exc = _out.readString();
		if (_exc != null) {
			Exception e = null;
			try {
				e = Seq.readException(Base64.decode(_exc, Base64.NO_WRAP));
			} catch (Exception _e) {}
			if (e != null) throw e;
			else throw new Exception(_exc);
		}
		return _result;
	}
	private static final int CALL_LoginUser = 7;
	/**
	 * Same input layout as LinkUser: the authData string first, then the listener reference.
	 */
	public static String LoginUser(String authData, Client listener) throws Exception {
		Seq _in = new Seq();
		Seq _out = new Seq();
		_in.writeString(authData);
		_in.writeRef(listener.ref());
		Seq.send(DESCRIPTOR, CALL_LoginUser, _in, _out);
		String _result;
		_result = _out.readString();
		String _exc = _out.readString();
		if (_exc != null) {
			Exception e = null;
			try {
				e = Seq.readException(Base64.decode(_exc, Base64.NO_WRAP));
			} catch (Exception _e) {}
			if (e != null) throw e;
			else throw new Exception(_exc);
		}
		return _result;
	}
	private static final int CALL_Pull = 8;
	/**
	 * Sends no input; the reply still has both a result slot and an exception slot.
	 */
	public static String Pull() throws Exception {
		Seq _in = new Seq();
		Seq _out = new Seq();
		Seq.send(DESCRIPTOR, CALL_Pull, _in, _out);
		String _result;
		_result = _out.readString();
		String _exc = _out.readString();
		if (_exc != null) {
			Exception e = null;
			try {
				e = Seq.readException(Base64.decode(_exc, Base64.NO_WRAP));
			} catch (Exception _e) {}
			if (e != null) throw e;
			else throw new Exception(_exc);
		}
		return _result;
	}
	private static final int CALL_PullBack = 9;
	/**
	 * Although void, this still reads the exception slot, unlike DisableDebug, Reset and Stop, so
	 * failures reach the caller.
	 */
	public static void PullBack() throws Exception {
		Seq _in = new Seq();
		Seq _out = new Seq();
		Seq.send(DESCRIPTOR, CALL_PullBack, _in, _out);
		String _exc = _out.readString();
		if (_exc != null) {
			Exception e = null;
			try {
				e = Seq.readException(Base64.decode(_exc, Base64.NO_WRAP));
			} catch (Exception _e) {}
			if (e != null) throw e;
			else throw new Exception(_exc);
		}
	}
	private static final int CALL_Reset = 10;
	public static void Reset() {
		Seq _in = new Seq();
		Seq _out = new Seq();
		Seq.send(DESCRIPTOR, CALL_Reset, _in, _out);
	}
	private static final int CALL_SetNotification = 11;
	/**
	 * Sends the deviceId and then the listener reference, and returns the reply string.
	 */
	public static String SetNotification(String deviceId, Client listener) throws Exception {
		Seq _in = new Seq();
		Seq _out = new Seq();
		_in.writeString(deviceId);
		_in.writeRef(listener.ref());
		Seq.send(DESCRIPTOR, CALL_SetNotification, _in, _out);
		String _result;
		_result = _out.readString();
		String _exc = _out.readString();
		if (_exc != null) {
			Exception e = null;
			try {
				e = Seq.readException(Base64.decode(_exc, Base64.NO_WRAP));
			} catch (Exception _e) {}
			if (e != null) throw e;
			else throw new Exception(_exc);
		}
		return _result;
	}
	private static final int CALL_Stop = 12;
	/**
	 * Sends only the call code and reads no reply.
	 */
	public static void Stop() {
		Seq _in = new Seq();
		Seq _out = new Seq();
		Seq.send(DESCRIPTOR, CALL_Stop, _in, _out);
	}
	private static final int CALL_SyncNew = 13;
	/**
	 * Sends since, to and bsize as int64 values around the name string, in that order; no range
	 * check is done here, so negative or reversed bounds go out unchanged.
	 */
	public static String SyncNew(long since, long to, String dockeyName, long bsize) throws Exception {
		Seq _in = new Seq();
		Seq _out = new Seq();
		_in.writeInt64(since);
		_in.writeInt64(to);
		_in.writeString(dockeyName);
		_in.writeInt64(bsize);
		Seq.send(DESCRIPTOR, CALL_SyncNew, _in, _out);
		String _result;
		_result = _out.readString();
		String _exc = _out.readString();
		if (_exc != null) {
			Exception e = null;
			try {
				e = Seq.readException(Base64.decode(_exc, Base64.NO_WRAP));
			} catch (Exception _e) {}
			if (e != null) throw e;
			else throw new Exception(_exc);
		}
		return _result;
	}
	private static final int CALL_SyncUp = 14;
	/**
	 * Void call that still checks the exception slot, in the same way as PullBack.
	 */
	public static void SyncUp() throws Exception {
		Seq _in = new Seq();
		Seq _out = new Seq();
		Seq.send(DESCRIPTOR, CALL_SyncUp, _in, _out);
		String _exc = _out.readString();
		if (_exc != null) {
			Exception e = null;
			try {
				e = Seq.readException(Base64.decode(_exc, Base64.NO_WRAP));
			} catch (Exception _e) {}
			if (e != null) throw e;
			else throw new Exception(_exc);
		}
	}
	private static final int CALL_UnlinkUser = 15;
	/**
	 * Same layout as LinkUser (string, then listener reference) under its own call code.
	 */
	public static String UnlinkUser(String linkData, Client listener) throws Exception {
		Seq _in = new Seq();
		Seq _out = new Seq();
		_in.writeString(linkData);
		_in.writeRef(listener.ref());
		Seq.send(DESCRIPTOR, CALL_UnlinkUser, _in, _out);
		String _result;
		_result = _out.readString();
		String _exc = _out.readString();
		if (_exc != null) {
			Exception e = null;
			try {
				e = Seq.readException(Base64.decode(_exc, Base64.NO_WRAP));
			} catch (Exception _e) {}
			if (e != null) throw e;
			else throw new Exception(_exc);
		}
		return _result;
	}
	private static final int CALL_Update = 16;
	/**
	 * Sends docs as one string; any batching or format belongs to the string itself.
	 */
	public static String Update(String docs) throws Exception {
		Seq _in = new Seq();
		Seq _out = new Seq();
		_in.writeString(docs);
		Seq.send(DESCRIPTOR, CALL_Update, _in, _out);
		String _result;
		_result = _out.readString();
		String _exc = _out.readString();
		if (_exc != null) {
			Exception e = null;
			try {
				e = Seq.readException(Base64.decode(_exc, Base64.NO_WRAP));
			} catch (Exception _e) {}
			if (e != null) throw e;
			else throw new Exception(_exc);
		}
		return _result;
	}

	/**
	 * Callback contract whose five methods each return a string or throw; extending Seq.Object
	 * requires ref() and call(), which Proxy and Stub implement in opposite directions.
	 */
	public interface Client extends Seq.Object {
		String GetUser() throws Exception;
		String LinkUser(String href) throws Exception;
		String LoginUser(String href) throws Exception;
		String SetNotification(String deviceId) throws Exception;
		String UnlinkUser(String linkdata) throws Exception;

		/** Supports Java proxies to Go objects implementing service.Client. */
		final class Proxy implements Client {
			/**
			 * Handle to the remote object; every outgoing Proxy call writes it first.
			 */
			private Seq.Ref ref;

			Proxy(Seq.Ref ref) {
				this.ref = ref;
			}

			public Seq.Ref ref() { return ref; }

			/**
			 * A Proxy only forwards calls outward; an incoming call routed to it means the
			 * reference looped back, so it refuses.
			 */
			public void call(int code, Seq in, Seq out) {
				throw new RuntimeException("cycle: cannot call proxy");
			}

			/**
			 * Stub reuses this value, so both directions name the same interface.
			 */
			static final String DESCRIPTOR = "go.service.Client";

			/**
			 * Code = (method index << 8) + 10, for example GetUser (1 << 8) + 10 = 266 and
			 * UnlinkUser (5 << 8) + 10 = 1290; Stub.call switches on these same constants, so the
			 * two sides stay paired.
			 */
			static final int CALL_GetUser = (1 << 8) + 10;
			static final int CALL_LinkUser = (2 << 8) + 10;
			static final int CALL_LoginUser = (3 << 8) + 10;
			static final int CALL_SetNotification = (4 << 8) + 10;
			static final int CALL_UnlinkUser = (5 << 8) + 10;

			public String GetUser() throws Exception {
				Seq _in = new Seq();
				Seq _out = new Seq();
				// The target reference goes first, and the method arguments are written after it.
				_in.writeRef(ref);
				Seq.send(DESCRIPTOR, CALL_GetUser, _in, _out);
				String _result;
				_result = _out.readString();
				String _exc = _out.readString();
				if (_exc != null) {
					Exception e = null;
					try {
						e = Seq.readException(Base64.decode(_exc, Base64.NO_WRAP));
					} catch (Exception _e) {}
					if (e != null) throw e;
					else throw new Exception(_exc);
				}
				return _result;
			}

			/**
			 * The reply is decoded the same way as GetUser: result slot, then exception slot.
			 */
			public String LinkUser(String linkData) throws Exception {
				Seq _in = new Seq();
				Seq _out = new Seq();
				_in.writeRef(ref);
				_in.writeString(linkData);
				Seq.send(DESCRIPTOR, CALL_LinkUser, _in, _out);
				String _result;
				_result = _out.readString();
				String _exc = _out.readString();
				if (_exc != null) {
					Exception e = null;
					try {
						e = Seq.readException(Base64.decode(_exc, Base64.NO_WRAP));
					} catch (Exception _e) {}
					if (e != null) throw e;
					else throw new Exception(_exc);
				}
				return _result;
			}

			public String LoginUser(String authData) throws Exception {
				Seq _in = new Seq();
				Seq _out = new Seq();
				_in.writeRef(ref);
				_in.writeString(authData);
				Seq.send(DESCRIPTOR, CALL_LoginUser, _in, _out);
				String _result;
				_result = _out.readString();
				String _exc = _out.readString();
				if (_exc != null) {
					Exception e = null;
					try {
						e = Seq.readException(Base64.decode(_exc, Base64.NO_WRAP));
					} catch (Exception _e) {}
					if (e != null) throw e;
					else throw new Exception(_exc);
				}
				return _result;
			}

			public String SetNotification(String deviceId) throws Exception {
				Seq _in = new Seq();
				Seq _out = new Seq();
				_in.writeRef(ref);
				_in.writeString(deviceId);
				Seq.send(DESCRIPTOR, CALL_SetNotification, _in, _out);
				String _result;
				_result = _out.readString();
				String _exc = _out.readString();
				if (_exc != null) {
					Exception e = null;
					try {
						e = Seq.readException(Base64.decode(_exc, Base64.NO_WRAP));
					} catch (Exception _e) {}
					if (e != null) throw e;
					else throw new Exception(_exc);
				}
				return _result;
			}

			public String UnlinkUser(String linkData) throws Exception {
				Seq _in = new Seq();
				Seq _out = new Seq();
				_in.writeRef(ref);
				_in.writeString(linkData);
				Seq.send(DESCRIPTOR, CALL_UnlinkUser, _in, _out);
				String _result;
				_result = _out.readString();
				String _exc = _out.readString();
				if (_exc != null) {
					Exception e = null;
					try {
						e = Seq.readException(Base64.decode(_exc, Base64.NO_WRAP));
					} catch (Exception _e) {}
					if (e != null) throw e;
					else throw new Exception(_exc);
				}
				return _result;
			}
		}

		/** Routes incoming calls by code to this object's Client methods. */
		abstract class Stub implements Client {
			private final Seq.Ref ref;

			Stub() {
				// Each Stub instance registers itself once at construction, and that reference is
				// what the static wrappers send as a listener.
				this.ref = Seq.createRef(this);
			}

			@Override
			public Seq.Ref ref() { return ref; }

			static final String DESCRIPTOR = Proxy.DESCRIPTOR;

			@Override
			public void call(int code, Seq in, Seq out) {
				// Each case reads its arguments in the order Proxy writes them, calls the subclass
				// method and then writes the result slot followed by the exception slot.
				switch (code) {
					case Proxy.CALL_GetUser: {
						String _result;
						try {
							_result = GetUser();
						} catch (Exception e) {
							// On failure a null result is still written before the exception, so
							// the reader always finds the result slot first and the exception slot
							// second.
							_result = null;
							out.writeString(_result);
							out.writeException(e);
							break;
						}
						out.writeString(_result);
						// A null exception slot is what the Proxy-side check (_exc != null) treats
						// as success.
						out.writeString(null); // no exception
						break;
					}
					case Proxy.CALL_LinkUser: {
						String linkData;
						linkData = in.readString();
						String _result;
						try {
							_result = LinkUser(linkData);
						} catch (Exception e) {
							_result = null;
							out.writeString(_result);
							out.writeException(e);
							break;
						}
						out.writeString(_result);
						out.writeString(null); // no exception
						break;
					}
					case Proxy.CALL_LoginUser: {
						String authData;
						authData = in.readString();
						String _result;
						try {
							_result = LoginUser(authData);
						} catch (Exception e) {
							_result = null;
							out.writeString(_result);
							out.writeException(e);
							break;
						}
						out.writeString(_result);
						out.writeString(null); // no exception
						break;
					}
					case Proxy.CALL_SetNotification: {
						// The argument is read and passed on by position, so the local variable's
						// name has no effect on the call.
						String devicedId;
						devicedId = in.readString();
						String _result;
						try {
							_result = SetNotification(devicedId);
						} catch (Exception e) {
							_result = null;
							out.writeString(_result);
							out.writeException(e);
							break;
						}
						out.writeString(_result);
						out.writeString(null); // no exception
						break;
					}
					case Proxy.CALL_UnlinkUser: {
						String linkdata;
						linkdata = in.readString();
						String _result;
						try {
							_result = UnlinkUser(linkdata);
						} catch (Exception e) {
							_result = null;
							out.writeString(_result);
							out.writeException(e);
							break;
						}
						out.writeString(_result);
						out.writeString(null); // no exception
						break;
					}
					default:
						// An unrecognised code is not answered in the reply; it is thrown to
						// whoever invoked call.
						throw new RuntimeException("unknown code: " + code);
				}
			}
		}
	}
}
