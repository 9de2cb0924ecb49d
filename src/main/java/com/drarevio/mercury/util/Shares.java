package com.drarevio.mercury.util;

import android.content.ContentResolver;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class Shares {
    /**
     * {@link Observable.OnSubscribe} implementation which will cache to a temporary location and yield
     * the {@linkplain File} when ready.
     */
    static final class OnSubscribeShareContent implements Observable.OnSubscribe<File> {
        File tmpDir;
        Uri uri;
        ContentResolver contentResolver;
        String mimeType;

        @Override public void call(Subscriber<? super File> subscriber) {
            try {
                ensureNoMediaFile(tmpDir);

                String filename = String.format(".%s%s",
                        Hashes.sha1(uri.toString().getBytes()),
                        getFileExtension(mimeType)
                );
                final File tmp = new File(tmpDir, String.format("%s%s-%d", ".tmp-", filename,
                        System.currentTimeMillis()));
                final File file = new File(tmpDir, filename);

                if (!file.exists()) {
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        is = contentResolver.openInputStream(uri);
                        fos = new FileOutputStream(tmp);
                        org.apache.commons.io.IOUtils.copy(is, fos);
                    } finally {
                        IOUtils.closeQuietly(is);
                        IOUtils.closeQuietly(fos);
                    }
                }

                // File is written atomically.
                //noinspection ResultOfMethodCallIgnored
                tmp.renameTo(file);

                // File is fully in the cache!
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(file);
                    subscriber.onCompleted();
                }
            } catch (Throwable e) {
                if (!subscriber.isUnsubscribed()) subscriber.onError(e);
            }
        }

        static String getFileExtension(String mimeType) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            return Strings.isBlank(extension) ? "" : "." + extension;
        }
    }

    /**
     * Ensure the given directory has a {@code .nomedia} file so that other apps
     * (media and gallery, especially) won't index the folder contents.
     *
     * @return {@code true} if the file was created.
     */
    static boolean ensureNoMediaFile(File dir) throws IOException {
        File noMedia = new File(dir, ".nomedia");
        if (noMedia.exists()) {
            return false;
        } else {
            return noMedia.createNewFile();
        }
    }

    private Shares() {
    }

    private static class FileUriMapper implements Func1<File, Uri> {
        @Override public Uri call(File file) {
            return Uri.fromFile(file);
        }
    }
}
