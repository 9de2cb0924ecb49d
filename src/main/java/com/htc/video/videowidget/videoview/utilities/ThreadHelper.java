package com.htc.video.videowidget.videoview.utilities;

import java.util.LinkedList;

/**
 * To help handle a sequence of runnable.
 */

public class ThreadHelper extends Thread {
    /**
     * Jobs run one at a time, in post order, on at most one worker thread.
     */
    private final static LinkedList<Runnable> mCmdQueue = new LinkedList<Runnable>();
    private static ThreadHelper mThread = null;

    private ThreadHelper() {
        super("ThreadHelper");
    }

    private ThreadHelper(final String msg) {
        super("ThreadHelper:" + msg);
    }

    /**
     * Post a Runnable into the background thread.
     * @param job A runnable that is to be run.
     * @param msg Internal message for debug.
     */
    public static void postToBackGround(final Runnable job, final String msg) {
        synchronized (mCmdQueue) {
            mCmdQueue.add(job);
            if(mThread == null) {
                LOG.D("ThreadHelper","postToBackGround " + msg);
                // Only the post that starts a worker names it, so later messages do not appear in
                // the thread name.
                mThread = new ThreadHelper(msg);
                mThread.start();
            }
        }
    }

    @Override
    public void run() {
        while(true) {
            Runnable cmd;
            synchronized (mCmdQueue) {
                // Never empty here: a worker starts only after an add, and exits under this lock
                // once the queue drains.
                cmd = mCmdQueue.removeFirst();
            }
            if(cmd != null) {
                // Runs outside the lock, so posting is not blocked while a job executes.
                cmd.run();
            }
            /* check under the lock so a concurrent post either sees this thread or starts a new one */
            synchronized (mCmdQueue) {
                if(mCmdQueue.size() == 0) {
                    mThread = null;
                    return;
                }
            }
        }
    }
}
