// Stand-in for HockeySDK's net.hockeyapp.android.UpdateManagerListener: the callbacks of an
// update check. Both do nothing unless overridden.
package net.hockeyapp.android;

public abstract class UpdateManagerListener {
    public void onNoUpdateAvailable() {
    }

    public void onUpdateAvailable() {
    }
}
