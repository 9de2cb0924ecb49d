/*
 * IllegalStateException that carries an integer error code. The exception message is encoded as
 * "code:message", while getCode and mDecodedMessage return the two parts separately, so callers
 * need not parse the message.
 */
package com.drarevio.mercury.provider;

import android.text.TextUtils;

public class PhotoPlatformException extends IllegalStateException {
  private static final long serialVersionUID = -4713511849222097350L;

  private final int mErrorCode;
  public final String mDecodedMessage;

  public int getCode() {
    return mErrorCode;
  }

  /**
   * @return "code:errorMessage"
   */
  private static String encode(int code, Object message) {
    // A null or empty message still keeps the separator, so code 7 with null gives "7:".
    String errorMessage = "";
    if ( null != message ) {
      errorMessage = message.toString();
    }
    if ( TextUtils.isEmpty(errorMessage) ) {
      errorMessage = "";
    }
    return TextUtils.join(":",
        new String[] {
            Integer.toString(code),
            errorMessage
        }
    );
  }

  public PhotoPlatformException(int code, Throwable cause, String message) {
    super(encode(code, message), cause);
    this.mErrorCode = code;
    this.mDecodedMessage = null==message ? "" : message;
  }
}
