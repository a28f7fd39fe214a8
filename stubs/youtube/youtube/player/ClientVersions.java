/*
 * Stand-in for the helper of the YouTube player client library, which no registry serves: the two
 * members StatusAdapter calls while it builds the standalone player intent.
 */
package youtube.player;

import android.app.Activity;
import android.content.pm.PackageManager;

public final class ClientVersions {
    /** The client library version this stand-in reports. */
    public static final String CLIENT_LIBRARY_VERSION = "stand-in-1.0";

    /** The calling app's version name, or null when the package manager does not know it. */
    public static String appVersion(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The client library's version. */
    public static String libraryVersion() {
        return CLIENT_LIBRARY_VERSION;
    }
}
