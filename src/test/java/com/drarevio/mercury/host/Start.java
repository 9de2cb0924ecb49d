/*
 * Boots the app for a manual look and prints what it shows. start() resolves a component with
 * component() and starts it according to its kind. For the configured time it then alternates
 * between running whatever the app asked to start and letting the main looper and background
 * threads move on. The newest activity shown is kept, so its texts and a screenshot come from the
 * final screen. runStartedServices and runStartedActivity consume Robolectric's records of start
 * requests, and only the app's own activities are built.
 */
package com.drarevio.mercury.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarevio.mercury.service.ls.LocalServerControllerService;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the program as Android would (README: "Start"): Robolectric creates the manifest's
 * Application, then this runs the manifest's launcher activity, or the activity, service or
 * receiver that -Dstart.component names, and each service and activity of the app that it asks to
 * start. It prints the texts on screen and the local server's state, and writes a screenshot to
 * target/start.png. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
  @Test public void start() throws Exception {
    // Routes android.util.Log output to the console, so the app's logs appear between the [start]
    // lines.
    ShadowLog.stream = System.out;
    Application app = RuntimeEnvironment.getApplication();
    say("application " + app.getClass().getName() + " is up");

    // An empty start.component selects the manifest's launcher activity.
    ComponentName component = component(app, System.getProperty("start.component", ""));
    Intent intent = new Intent().setComponent(component);
    Class<?> type = Class.forName(component.getClassName());
    Activity activity = null;
    if (Activity.class.isAssignableFrom(type)) {
      activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
    } else if (Service.class.isAssignableFrom(type)) {
      // startCommand(0, 1) passes flags 0 and start id 1 to onStartCommand, as a first start
      // would.
      Robolectric.buildService(type.asSubclass(Service.class), intent).create().startCommand(0, 1);
    } else if (BroadcastReceiver.class.isAssignableFrom(type)) {
      app.sendBroadcast(intent);
    } else {
      // Only these three kinds can be started from a bare component.
      throw new IllegalArgumentException(component + " is no activity, service or receiver");
    }
    say("started " + component.getClassName());

    // start.seconds defaults to 10; the do-while runs one pass even when it is 0.
    long until = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 10);
    do {
      runStartedServices(app);
      Activity next = runStartedActivity(app);
      // A pass that starts no activity keeps the earlier one, so the final dump shows the last
      // activity that came up.
      activity = next != null ? next : activity;
      // idleFor moves Robolectric's clock 200 ms and runs what falls due on the main looper.
      // Thread.sleep gives background threads real time. With 10 seconds this makes at most about
      // 50 passes.
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
      Thread.sleep(200);
    } while (System.currentTimeMillis() < until);

    say("local server: " + LocalServerControllerService.getLocalServerState(EventBus.getDefault()));
    // Null when a service or receiver was started and no activity followed.
    if (activity != null) {
      View root = activity.getWindow().getDecorView();
      printTexts(root);
      screenshot(root, new File("target/start.png"));
    }
  }

  /** The manifest's launcher activity, or the named component (a leading dot: this package). */
  private static ComponentName component(Application app, String name) {
    if (name.isEmpty()) {
      Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
          .setPackage(app.getPackageName());
      ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
      return new ComponentName(app.getPackageName(), info.activityInfo.name);
    }
    // A leading dot is prefixed with the package: ".ui.LinkActivity" becomes
    // com.drarevio.mercury.ui.LinkActivity. A full name passes as is, and the component's package
    // is always the app's.
    return new ComponentName(app.getPackageName(),
        name.startsWith(".") ? app.getPackageName() + name : name);
  }

  /** Android runs each service that the app starts; Robolectric only records the request. */
  private static void runStartedServices(Application app) throws Exception {
    Intent started;
    // Each getNextStartedService removes the request it returns, so the loop also runs services
    // that a service started during create or startCommand.
    while ((started = shadowOf(app).getNextStartedService()) != null) {
      say("running service " + started.getComponent().getClassName());
      Class<? extends Service> type = Class.forName(started.getComponent().getClassName())
          .asSubclass(Service.class);
      Robolectric.buildService(type, started).create().startCommand(0, 1);
    }
  }

  /** Android shows the app's activity that was asked for last; an outside one is only named. */
  private static Activity runStartedActivity(Application app) throws Exception {
    // Only one activity request is taken per pass; any further ones wait for later passes.
    Intent started = shadowOf(app).getNextStartedActivity();
    if (started == null) {
      return null;
    }
    ResolveInfo info = app.getPackageManager().resolveActivity(started, 0);
    // An intent that resolves to nothing, or to another package's activity, cannot be built in
    // this process, so it is only reported.
    if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
      say("the app asked to start " + started + ", which is not in this app");
      return null;
    }
    say("starting activity " + info.activityInfo.name);
    return Robolectric.buildActivity(Class.forName(info.activityInfo.name)
        .asSubclass(Activity.class), started).setup().get();
  }

  private static void printTexts(View view) {
    // An invisible or gone view hides its whole subtree, so recursion stops there.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      say("text: " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printTexts(((ViewGroup) view).getChildAt(i));
      }
    }
  }

  private static void screenshot(View root, File file) throws Exception {
    // A view that was never laid out measures 0 by 0, and createBitmap refuses zero sizes, hence
    // at least 1 by 1.
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
        Bitmap.Config.ARGB_8888);
    // The class runs in NATIVE graphics mode, so drawing produces real pixels.
    root.draw(new android.graphics.Canvas(bitmap));
    try (OutputStream out = new FileOutputStream(file)) {
      // PNG is lossless, so the quality argument of 100 has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    say("screenshot: " + file.getPath());
  }

  private static void say(String line) {
    System.out.println("[start] " + line);
  }
}
