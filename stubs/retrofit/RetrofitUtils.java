// Stand-in for a helper next to Retrofit 1.x (retrofit.RetrofitUtils, in no released Retrofit):
// reads a response body as text. It lives in package retrofit to reach Retrofit 1.9.0's
// package-private Utils.
package retrofit;

import java.io.IOException;

import retrofit.client.Response;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

public final class RetrofitUtils {
    private RetrofitUtils() {
    }

    /**
     * Returns the body decoded with the charset of its mime type (UTF-8 when none is given), or
     * null when the response has no body. A streamed body is read fully, which consumes it.
     */
    public static String getBodyString(Response response) throws IOException {
        if (response == null) {
            return null;
        }
        TypedInput body = Utils.readBodyToBytesIfNecessary(response).getBody();
        if (!(body instanceof TypedByteArray)) {
            return null;
        }
        String mimeType = body.mimeType();
        String charset = mimeType == null ? "UTF-8" : MimeUtil.parseCharset(mimeType, "UTF-8");
        return new String(((TypedByteArray) body).getBytes(), charset);
    }
}
