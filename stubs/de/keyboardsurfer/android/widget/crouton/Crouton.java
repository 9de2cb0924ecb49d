// Stand-in for the Crouton library's de.keyboardsurfer.android.widget.crouton.Crouton (1.8.5 is
// served but keeps isShowing package-private): shows a given view at the top of an activity's
// content, one crouton at a time in the order shown, for its configured duration.
package de.keyboardsurfer.android.widget.crouton;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.LinkedList;

public final class Crouton {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /** Croutons waiting to be shown; the head is the one on screen, if any. */
    private static final LinkedList<Crouton> sQueue = new LinkedList<Crouton>();

    private final Activity mActivity;
    private final View mView;
    private Configuration mConfiguration = new Configuration.Builder().build();
    private final Runnable mHideRunnable = new Runnable() {
        @Override public void run() {
            hide(Crouton.this);
        }
    };

    private Crouton(Activity activity, View view) {
        if (activity == null || view == null) {
            throw new IllegalArgumentException("Null parameters are not accepted");
        }
        mActivity = activity;
        mView = view;
    }

    public static Crouton make(Activity activity, View customView) {
        return new Crouton(activity, customView);
    }

    public Crouton setConfiguration(Configuration configuration) {
        if (configuration != null) {
            mConfiguration = configuration;
        }
        return this;
    }

    /** Queues this crouton; it appears as soon as the croutons queued before it are gone. */
    public void show() {
        runOnMainThread(new Runnable() {
            @Override public void run() {
                if (!sQueue.contains(Crouton.this)) {
                    sQueue.add(Crouton.this);
                    displayNext();
                }
            }
        });
    }

    /** True while the view is on screen. */
    public boolean isShowing() {
        return mView.getParent() != null;
    }

    /** Removes the crouton from the screen or from the queue, and shows the next one. */
    public static void hide(final Crouton crouton) {
        if (crouton == null) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override public void run() {
                sQueue.remove(crouton);
                crouton.removeView();
                displayNext();
            }
        });
    }

    /** Drops every queued crouton and removes the one on screen. */
    public static void cancelAllCroutons() {
        runOnMainThread(new Runnable() {
            @Override public void run() {
                for (Crouton crouton : sQueue) {
                    crouton.removeView();
                }
                sQueue.clear();
            }
        });
    }

    private static void displayNext() {
        while (!sQueue.isEmpty()) {
            Crouton next = sQueue.getFirst();
            if (next.isShowing()) {
                return;
            }
            if (next.addView()) {
                int duration = next.mConfiguration.durationInMilliseconds;
                if (duration >= 0) {
                    sHandler.postDelayed(next.mHideRunnable, duration);
                }
                return;
            }
            // The activity is gone, so this crouton can never be shown.
            sQueue.removeFirst();
        }
    }

    private boolean addView() {
        if (mActivity.isFinishing()) {
            return false;
        }
        ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
        if (content == null) {
            return false;
        }
        ViewGroup.LayoutParams params;
        if (content instanceof FrameLayout) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        } else {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        content.addView(mView, params);
        return true;
    }

    private void removeView() {
        sHandler.removeCallbacks(mHideRunnable);
        ViewParent parent = mView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mView);
        }
    }

    private static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }
}
