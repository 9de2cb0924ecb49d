/*
 * Shows dialogs that display an HTML page in a WebView inflated from the webview_dialog layout
 * inside a BetterViewAnimator. Each method switches the animator to the WebView child once the
 * page finishes loading. The asset variant loads a URI directly. The raw variant shows the dialog
 * first, reads the raw resource as UTF-8 on an IO thread, and then loads the text into the WebView
 * on the main thread.
 */
package com.drarevio.mercury.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarevio.mercury.R;
import com.drarevio.mercury.data.rx.OneshotErrorlessObserver;
import com.drarevio.mercury.ui.misc.AlertDialogBuilderWrapper;
import com.drarevio.mercury.ui.misc.BetterViewAnimator;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.util.async.Async;

public class Dialogs {

    private Dialogs() {
    }

    ////////////////////////////////////////////////////////////
    // WebViews
    ////////////////////////////////////////////////////////////

    public static void showAssetFileWebViewDialog(Context context, ViewGroup rootView,
                                                  int titleResId, String assetFileUri,
                                                  boolean shouldEnableHTCGalleryUI) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // The root is passed only for layout parameters with attachToRoot false, since setView on
        // the dialog makes it the parent.
        final BetterViewAnimator viewAnimator = (BetterViewAnimator) inflater.inflate(
                R.layout.webview_dialog, rootView, false);
        WebView webView = (WebView) viewAnimator.findViewById(R.id.wv);
        webView.loadUrl(assetFileUri);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Switches to the WebView child only after the page has finished, so the layout's
                // first child stays visible until then.
                viewAnimator.setDisplayedChildId(R.id.wv);
            }
        });
        new AlertDialogBuilderWrapper(context, shouldEnableHTCGalleryUI)
                .setTitle(titleResId)
                .setView(viewAnimator)
                .show();
    }

    public static void showRawFileWebViewDialog(final Context context, ViewGroup rootView,
                                                int titleResId, final int rawFileResId,
                                                boolean shouldEnableHTCGalleryUI) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final BetterViewAnimator viewAnimator = (BetterViewAnimator) inflater.inflate(
                R.layout.webview_dialog, rootView, false);
        final WebView webView = (WebView) viewAnimator.findViewById(R.id.wv);
        // The dialog appears before the file is read, so the animator's initial child is what
        // shows while the IO work runs.
        new AlertDialogBuilderWrapper(context, shouldEnableHTCGalleryUI)
                .setTitle(titleResId)
                .setView(viewAnimator)
                .show();

        // The read runs on the RxJava IO scheduler, and observeOn moves the result to the main
        // thread, where WebView calls must happen.
        Async.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return readTextFromResource(context, rawFileResId);
            }
        }, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OneshotErrorlessObserver<String>() {
                    @Override
                    public void onNext(String html) {
                        // The base URL points into raw resources so relative references in the
                        // HTML resolve against other raw files; the content is declared as UTF-8
                        // HTML.
                        webView.loadDataWithBaseURL("file:///android_res/raw/", html, "text/html", "UTF-8", null);
                        webView.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);
                                // As in the asset variant, the WebView child is shown only once
                                // the loaded page finishes.
                                viewAnimator.setDisplayedChildId(R.id.wv);
                            }
                        });
                    }
                });
    }

    /**
     * Reads a raw resource into memory one byte at a time and decodes it as UTF-8; any exception
     * yields null instead of propagating.
     */
    private static String readTextFromResource(Context context, int resourceId) {
        InputStream raw = context.getResources().openRawResource(resourceId);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            int i = raw.read();
            while (i != -1) {
                output.write(i);
                i = raw.read();
            }
            return output.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            // Both streams are passed to closeQuietly in finally, after success and after an
            // exception alike.
            IOUtils.closeQuietly(raw);
            IOUtils.closeQuietly(output);
        }
    }
}
