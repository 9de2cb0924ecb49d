/*
 * Runs a bundled native server as a child process and keeps it running. On creation it calls
 * connect on an IO thread, which runs four steps in order: disconnect clears older instances,
 * updateToLatest copies the raw resource to app-private files and marks it executable,
 * startLocalServer launches it through the shell, and checkHealth polls the health endpoint. State
 * flows as sticky LocalServerStateEvent posts on the EventBus, which static helpers read back. The
 * stderr reader takes the server's pid from its first line and, when the stream ends, restarts the
 * service unless it has been destroyed. A failed health deadline also restarts the service.
 */
package com.drarevio.mercury.service.ls;

import android.content.Context;
import android.content.Intent;
import android.net.LocalSocketAddress;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.drarevio.mercury.MercuryModule;
import com.drarevio.mercury.data.api.CommonBackend;
import com.drarevio.mercury.data.api.CommonBackendPort;
import com.drarevio.mercury.data.api.LocalPort;
import com.drarevio.mercury.data.api.LocalServer;
import com.drarevio.mercury.data.api.LocalServerService;
import com.drarevio.mercury.data.prefs.IntLocalSetting;
import com.drarevio.mercury.data.rx.EmptyObserver;
import com.drarevio.mercury.data.rx.ErrorlessSubscriber;
import com.drarevio.mercury.service.ScopedService;
import com.drarevio.mercury.util.Files;
import com.drarevio.mercury.util.Strings;
import com.google.common.collect.Sets;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.util.async.Async;

import timber.log.Timber;

/**
 * LocalServerController manage the life cycle of local server, take care of updating local server
 * to the latest version, starting the process, monitoring it, and stopping it.
 */
@SuppressWarnings("MagicNumber")
public class LocalServerControllerService
        extends ScopedService
        implements LocalServerController {
    /**
     * Pid parsed from the server's first stderr line. disconnect adds it to the set of processes
     * to kill; -1 means no known process.
     */
    @ProcessId @Inject IntLocalSetting mProcessId;

    /**
     * Carries the sticky state events that getLocalServerState and waitToHealth read.
     */
    @Inject EventBus mBus;
    /**
     * Used for the blocking health check and the quitquitquit shutdown request.
     */
    @Inject LocalServerService mLocalServerService;
    /**
     * Formatted into the launch command as -remotehost together with mCommonBackendPort. A null
     * value makes startLocalServer skip the launch.
     */
    @CommonBackend
    @Inject String mRemoteHost;
    /**
     * Paired with mLocalPort as -localhost and -localport. Either being null aborts the launch.
     */
    @LocalServer
    @Inject String mLocalHost;
    @LocalPort @Inject String mLocalPort;
    @CommonBackendPort @Inject String mCommonBackendPort;
    /**
     * Receives every stderr line of the server, delivered on an IO thread.
     */
    @Inject Observer<String> mLocalServerLogObserver;
    /**
     * Its name is passed as -localsocket and also treated as a file path that disconnect deletes.
     */
    @Inject LocalSocketAddress mLocalSocketAddress;

    /**
     * Written on the main thread in onDestroy and read on IO threads by the health poll and the
     * stderr reader, so it must be volatile.
     */
    private volatile boolean mDestroyed;

    /**
     * onStartCommand does nothing else, so calling this while the service is already alive does
     * not reconnect; only onCreate does.
     */
    public static void startNow(Context context) {
        context.startService(new Intent(context, LocalServerControllerService.class));
    }

    /**
     * Stopping runs onDestroy, which disconnects; the following start creates an instance whose
     * onCreate connects again.
     */
    public static void restartNow(Context context) {
        stopNow(context);
        startNow(context);
    }

    public static void stopNow(Context context) {
        context.stopService(new Intent(context, LocalServerControllerService.class));
    }

    /**
     * Emits the tick index 0, 1, 2 and so on every second, starting immediately. A tick passes
     * once the state is HEALTHY or the index exceeds secondsToWait. For example, with
     * secondsToWait 5 and no healthy server, the first value through is 6, about six seconds in.
     * The stream never completes by itself, and every later tick passes as well.
     */
    public static Observable<Long> waitToHealth(final EventBus bus, final int secondsToWait) {
        return Observable.timer(0, 1, TimeUnit.SECONDS)
                .filter(new Func1<Long, Boolean>() {
                    @Override public Boolean call(Long timeout) {
                        return getLocalServerState(bus) == LocalServerState.HEALTHY
                                || timeout > secondsToWait;
                    }
                });
    }

    public static LocalServerState getLocalServerState(EventBus bus) {
        LocalServerStateEvent lsse = bus.getStickyEvent(LocalServerStateEvent.class);
        // Before any state has been posted, the state reads as DISCONNECTED.
        return lsse == null ? LocalServerState.DISCONNECTED : lsse.mLocalServerState;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service if it is killed; recreation runs onCreate and
        // therefore connect.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // connect blocks on network calls, process launches and sleeps, so it runs on the io
        // scheduler. Its result goes to an EmptyObserver.
        Async.fromCallable(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        connect();
                        return null;
                    }
                }, Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new EmptyObserver());
    }

    @Override
    public void onDestroy() {
        // Set before disconnect kills the process. The stderr reader's finally block, which runs
        // when the process dies, then sees the flag and does not restart the service.
        mDestroyed = true;
        disconnect();
        super.onDestroy();
    }

    @DebugLog
    private void setProcessId(int pid) {
        mProcessId.set(pid);
        // -1 is still stored, clearing the old pid, but it is not logged.
        if (pid != -1) {
            Timber.d("Process with id %d is running!", pid);
        }
    }

    private void reportState(LocalServerState localServerState) {
        // mBus stays null until injection has run. A new sticky post replaces the previous event
        // of the same class, so readers always see the latest state.
        if (mBus == null) {
            Timber.d("Event bus is not available to report local server state");
        } else {
            mBus.postSticky(new LocalServerStateEvent(localServerState));
        }
    }

    /** Stops any running local server, updates the binary, starts it and watches its health. */
    public void connect() {
        // Order matters: older processes and the socket file are cleared before the binary file is
        // overwritten and relaunched, and health is polled only after launch.
        disconnect();
        updateToLatest();
        startLocalServer();
        checkHealth(5);
    }

    private void checkHealth(final int seconds) {
        // The first tick comes after one second, with index 0. With seconds set to 5, index 5
        // arrives at about six seconds, so there are six health attempts before giving up.
        Observable.timer(1, 1, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .subscribe(new ErrorlessSubscriber<Long>() {
            @Override public void onCompleted() {
                // No-op
            }

            @Override public void onNext(Long timeout) {
                if (mDestroyed) {
                    // A destroyed instance stops polling without reporting or restarting.
                    unsubscribe();
                } else if (isHealthy()) {
                    reportState(LocalServerState.HEALTHY);
                    unsubscribe();
                } else if (timeout >= seconds) {
                    unsubscribe();
                    // The sticky state is checked again before restarting. stopSelf followed by
                    // startNow runs onDestroy, then onCreate on a new instance.
                    if (getLocalServerState(mBus) != LocalServerState.HEALTHY) {
                        stopSelf();
                        startNow(getApplicationContext());
                    }
                }
            }
        });
    }

    private boolean isHealthy() {
        if (mLocalServerService == null) {
            return false;
        }

        try {
            // Blocks until the first response. Only an exact "ok" body counts; any exception,
            // including a network failure, reads as unhealthy.
            String health = (String) mLocalServerService.health().toBlocking().first();
            return "ok".equals(health);
        } catch (Exception ignored) {
            return false;
        }
    }

    private Set<Integer> findZombies() throws Exception {
        Set<Integer> pids = Sets.newHashSet();
        InputStream in = null;
        try {
            Context context = getApplicationContext();
            // The ps output is matched on the binary's path from the package name onward. For
            // example, /data/data/pkg/files/server becomes pkg/files/server.
            File file = context.getFileStreamPath("server");
            String packageName = context.getPackageName();
            String filePath = file.getAbsolutePath();

            int firstPlace = filePath.lastIndexOf(packageName);
            String filename = filePath.substring(firstPlace);
            Timber.d("Find local server with filename %s", filename);

            // Runs ps through the shell; its stdout is parsed while the process is still alive.
            String cmd[] = new String[] { "/system/bin/sh", "-c", "ps" };
            final Process process = Runtime.getRuntime().exec(cmd);
            // Assume process should not be null, as the ps command always exist.
            if (process != null) {
                in = process.getInputStream();
                if (in != null) {
                    pids = parseProcessIds(in, filename);
                }
                // Destroyed only after parseProcessIds has read the whole output.
                process.destroy();
            }
        } finally {
            // The stream is closed even if exec or parsing throws; the exception itself still
            // propagates to disconnect.
            IOUtils.closeQuietly(in);
        }
        return pids;
    }

    /**
     * The header line fixes the PID column index. Every later line that contains filename as a
     * substring yields the value in that column. The result is empty for a null stream, a blank
     * filename, a header without PID, or a read failure that happens before any match.
     */
    static Set<Integer> parseProcessIds(InputStream in, String filename) {
        Set<Integer> pids = Sets.newHashSet();
        if (in == null || Strings.isBlank(filename)) {
            return pids;
        }

        // The table of ps command output looks like:
        // USER     PID   PPID  VSIZE  RSS   WCHAN    PC         NAME
        // root      1     0     8324   480  ffffffff 00000000 S /init
        // shell     9151  54    1032600 176256 ffffffff 00000000 R ls -la
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        try {
            int pos = -1;
            String line = reader.readLine();
            if (line != null) {
                pos = findPIDPosition(line);
            }

            if (pos != -1) {
                // skip the first line (USER PID ...).
                while ((line = reader.readLine()) != null) {
                    // A plain substring test, so any process whose line mentions the path matches,
                    // including one that only passes it as an argument.
                    if (line.contains(filename)) {
                        int pid = parseProcessIdByLine(line, pos);
                        if (pid != -1) {
                            pids.add(pid);
                        }
                    }
                }
            }
        } catch (IOException e) {
            Timber.w(e, "Failed to parse process Ids from InputStream.");
        } catch (Exception ignored) {
            // No-op
        }
        return pids;
    }

    /**
     * Splits the trimmed line on runs of spaces and parses column pos. For "root 1 0 8324 480
     * ffffffff 00000000 S /init" with pos 1, the result is 1. A non-numeric column returns -1, and
     * so does a line with too few columns, through the caught index exception.
     */
    static int parseProcessIdByLine(String line, int pos) {
        if (!Strings.isBlank(line)) {
            // split any number spaces
            String[] segments = line.trim().split(" +");
            try {
                return Integer.parseInt(segments[pos]);
            } catch (NumberFormatException e) {
                Timber.w(e, "Failed to parse %s to integer.", segments[pos]);
            } catch (Exception ignored) {
                // No-op
            }
        }
        return -1;
    }

    static int findPIDPosition(String line) {
        if (!Strings.isBlank(line)) {
            // split any number spaces
            String[] segments = line.trim().split(" +");
            // For the header "USER PID PPID ..." the loop returns 1.
            for (int i = 0; i < segments.length; i++) {
                if ("PID".equals(segments[i])) {
                    return i; // Column available.
                }
            }
        }
        return -1; // No column contains "PID".
    }

    private void startLocalServer() {
        // Passed through as -num_concurrent_work.
        int numOfWorkers = 4;
        startLocalServer(numOfWorkers);
    }

    private void startLocalServer(int numOfWorkers) {
        // An early return posts nothing, so the state stays DISCONNECTED from the preceding
        // disconnect. mCommonBackendPort is not checked.
        if (mRemoteHost == null || mLocalHost == null || mLocalPort == null) {
            return;
        }

        try {
            // The same file that updateToLatest writes; the shell first changes into its parent
            // directory.
            File file = getApplicationContext().getFileStreamPath("server");
            final String path = file.getParent();
            final String filename = file.getAbsolutePath();
            Timber.d("start local server with path %s and filename %s", path, filename);

            final String command = String.format(
                    "cd %s; %s -content_encoding=true -localsocket=%s "
                            + "-remotehost=%s -remoteport=%s -localhost=%s -localport=%s "
                            + "-get_patch_size=30 -get_slice_size=500 "
                            + "-pull_interval=2147483647 -syncmod_interval=2147483647 "
                            + "-repo_tables=\"1:pp\" -enablepprof=false "
                            + "-enable_pullsnapshot=true -num_concurrent_work=%s",
                    path, filename, mLocalSocketAddress.getName(),
                    mRemoteHost, mCommonBackendPort, mLocalHost, mLocalPort,
                    numOfWorkers);
            final String cmd[] = new String[] { "/system/bin/sh", "-c", command };
            // sh -c runs the cd and the server in one shell. The returned Process is that shell,
            // whose stderr is read below.
            final Process process = Runtime.getRuntime().exec(cmd);
            if (process == null) {
                throw new IOException("Failed to execute local server binary");
            }

            // CONNECTED means only that the process launched; HEALTHY comes later from
            // checkHealth.
            reportState(LocalServerState.CONNECTED);
            // The returned Subscription is not kept, so the reader runs until stderr ends.
            logProcessOutput(process, mLocalServerLogObserver);
        } catch (IOException e) {
            Timber.w(e, "Failed to connect to local server");
            reportState(LocalServerState.DISCONNECTED);
        }
    }

    /**
     * Three best-effort steps, each swallowing its own failure so the later ones still run, always
     * ending with a DISCONNECTED report.
     */
    @DebugLog
    public void disconnect() {
        try {
            if (mLocalServerService != null) {
                // A polite shutdown request, bounded to three seconds so a dead server cannot
                // stall connect.
                mLocalServerService.quitquitquit().timeout(3, TimeUnit.SECONDS).toBlocking().first();
            }
        } catch (Exception ignored) {
            // No-op
        }

        try {
            // If mLocalSocketAddress has not been injected, the resulting exception is caught and
            // logged.
            FileUtils.deleteQuietly(new File(mLocalSocketAddress.getName()));
        } catch (Exception ignored) {
            Timber.d(ignored, "Unable to delete socket file");
        }

        try {
            Set<Integer> pids = findZombies();
            // Adding the stored pid to a set means a pid also found by ps is killed only once. An
            // unknown pid (-1) is skipped below.
            pids.add(mProcessId.get());
            Timber.d("Find zombie processes, pid: %s", pids);

            for (int pid : pids) {
                if (pid != -1) {
                    try {
                        // Each kill is followed by a 200 ms pause. A failure to kill one pid does
                        // not stop the loop.
                        android.os.Process.killProcess(pid);
                        SystemClock.sleep(200);
                        Timber.d("Kill zombie process: %d", pid);
                    } catch (Exception ignored) {
                        // No-op
                    }
                }
            }
        } catch (Exception ignored) {
            Timber.w(ignored, "Failed to find zombie processes of local server.");
        }
        reportState(LocalServerState.DISCONNECTED);
    }

    private boolean isLatest() {
        // Compares the bundled raw resource with the installed file so the copy is redone only
        // when they differ.
        return Files.contentEquals(getApplicationContext(), com.drarevio.mercury.R.raw.server, getFile());
    }

    private File getFile() {
        return getApplicationContext().getFileStreamPath("server");
    }

    public void updateToLatest() {
        if (!isLatest()) {
            InputStream is = null;
            FileOutputStream fos = null;
            File file = null;
            try {
                is = getApplicationContext().getResources().openRawResource(com.drarevio.mercury.R.raw.server);
                if (!(is instanceof BufferedInputStream)) {
                    is = new BufferedInputStream(is);
                }
                // MODE_PRIVATE replaces any existing file rather than appending to it.
                fos = getApplicationContext().openFileOutput("server", Context.MODE_PRIVATE);
                IOUtils.copy(is, fos);

                // Assigned only after the copy succeeds, so a failed copy is never marked
                // executable.
                file = getApplicationContext().getFileStreamPath("server");
            } catch (FileNotFoundException e) {
                Timber.w(e, "Unable to write to file");
            } catch (IOException e) {
                Timber.w(e, "Unable to write to file");
            } finally {
                IOUtils.closeQuietly(is);
                IOUtils.closeQuietly(fos);
            }

            if (file != null && file.exists()) {
                // The shell can only run the binary once it has the executable bit.
                boolean executable = file.setExecutable(true);
                if (!executable) {
                    Timber.w("Unable to set the file as executable: %s", file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Reads the process's stderr, not stdout. The first line is expected to end in "PID:" followed
     * by a number: " started PID: 1234" splits on "PID:" into two pieces, and the trimmed last
     * piece gives 1234. A line without "PID:" is parsed whole and usually yields -1. Reading runs
     * on the io scheduler because readLine blocks until the process writes or exits.
     */
    private Subscription logProcessOutput(
            final Process process, Observer<String> logObserver) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    InputStream in = process.getErrorStream();
                    InputStreamReader reader = new InputStreamReader(in);
                    BufferedReader br = new BufferedReader(reader);

                    String line = br.readLine();
                    if (line != null) {
                        String[] pid = TextUtils.split(line, "PID:");
                        if (pid.length > 0) {
                            try {
                                setProcessId(Integer.parseInt(pid[pid.length - 1].trim()));
                            } catch (NumberFormatException e) {
                                setProcessId(-1);
                            }
                        }

                        // Emissions check for unsubscription first. The reading loop still drains
                        // the stream, so the finally block runs only when stderr ends.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(line);
                        }
                    }
                    while ((line = br.readLine()) != null) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(line);
                        }
                    }
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                } catch (Throwable t) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(t);
                    }
                } finally {
                    // Runs whenever stderr ends or reading fails, including after disconnect kills
                    // the process, and relaunches the service unless it has been destroyed.
                    reportState(LocalServerState.DISCONNECTED);
                    if (!mDestroyed) {
                        stopSelf();
                        startNow(getApplicationContext());
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()) // Log on another thread.
                .subscribe(logObserver);
    }

    /**
     * One Mortar scope per service class, named by the class name.
     */
    @Override
    public String getMortarScopeName() {
        return LocalServerControllerService.class.getName();
    }

    @Override
    public Object getDaggerModule() {
        // A new module instance on each call.
        return new Module();
    }

    /**
     * Declares no provider methods. It only names the injection target and extends the
     * MercuryModule graph, whose bindings the adapter resolves.
     */
    @dagger.Module(injects = LocalServerControllerService.class, addsTo = MercuryModule.class)
    static class Module {
    }

    /**
     * States advance from DISCONNECTED through CONNECTED (launched) to HEALTHY (health check
     * returned "ok").
     */
    public static enum LocalServerState { DISCONNECTED, CONNECTED, HEALTHY }

    /**
     * Posted as a sticky event, so the latest instance stays readable on the bus after it is
     * posted.
     */
    public static final class LocalServerStateEvent {
        public LocalServerState mLocalServerState;

        public LocalServerStateEvent(LocalServerState localServerState) {
            mLocalServerState = localServerState;
        }
    }
}
