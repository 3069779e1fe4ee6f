package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/** What the app tells its servers about itself, through {@link #instance}. */
public final class AppInfoHolder {
    public static final AppInfoHelper instance = new AppInfoHelper();

    private AppInfoHolder() {
    }

    public static final class AppInfoHelper {
        /** The app's status as the status file on the server last gave it; null when none is held. */
        public String status;

        AppInfoHelper() {
        }

        /** The application id (com.tellatra.pigLollipop or com.tellatra.baoswatch). */
        public String getPackageName(Context context) {
            return context.getPackageName();
        }

        /** The key that names this app to the firmware server: its application id. */
        public String appKey(Context context) {
            return context.getPackageName();
        }

        public int getVersionCode(Context context) {
            return packageInfo(context).versionCode;
        }

        public String getVersionName(Context context) {
            return packageInfo(context).versionName;
        }

        public String getDeviceModel(Context context) {
            return Build.MODEL;
        }

        public void resetStatus() {
            status = null;
        }

        private PackageInfo packageInfo(Context context) {
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
