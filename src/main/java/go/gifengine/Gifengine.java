/*
 * Sends the byte array and then the number to the "gifengine" side in one Seq call, and returns
 * the byte array from the reply, with no error slot read.
 */
package go.gifengine;

import go.Seq;

public abstract class Gifengine {
	private Gifengine() {
	} // uninstantiable

	private static final String DESCRIPTOR = "gifengine";
	private static final int CALL_EncodeGif = 1;
	public static byte[] EncodeGif(byte[] png, long n) {
		Seq _in = new Seq();
		Seq _out = new Seq();
		_in.writeByteArray(png);
		_in.writeInt(n);
		Seq.send(DESCRIPTOR, CALL_EncodeGif, _in, _out);
		byte[] _result;
		_result = _out.readByteArray();
		return _result;
	}
}
