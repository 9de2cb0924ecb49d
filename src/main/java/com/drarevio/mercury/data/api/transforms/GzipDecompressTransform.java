/*
 * Function for Rx streams that turns a gzipped byte array into a String through CompressUtils.
 * call rethrows the checked IOException from decompress wrapped in a RuntimeException, because its
 * signature cannot declare it.
 */
package com.drarevio.mercury.data.api.transforms;

import com.drarevio.mercury.util.CompressUtils;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.functions.Func1;

@Singleton
public class GzipDecompressTransform implements Func1<byte[], String> {
    @Inject public GzipDecompressTransform() {}

    @Override public String call(byte[] gzippedBody) {
        try {
            return decompress(gzippedBody);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    String decompress(byte[] data) throws IOException {
        return CompressUtils.decompress(data);
    }
}
