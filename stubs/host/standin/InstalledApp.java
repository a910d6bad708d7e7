package standin;

import android.content.pm.PackageManager;
import android.provider.Settings;

import com.ralnevo.shanzhuan.ShanZhuanApp;

import org.robolectric.Shadows;

/**
 * The host's part under Robolectric, not the app's code: before the app starts, grants the manifest's
 * permissions and sets a device id, as a phone's installer and system would. Tests and the start use it
 * as the application (@Config(application = InstalledApp.class)); ShanZhuanApp then runs as it is.
 */
public class InstalledApp extends ShanZhuanApp {
    @Override
    public void onCreate() {
        try {
            Shadows.shadowOf(this).grantPermissions(getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "35a1b2c3d4e5f607");
        super.onCreate();
    }
}
