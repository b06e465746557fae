/*
 * The start command (README): starts the app the way Android would, in Robolectric: MyApp as the
 * application and the launcher activity that the manifest declares, while the tank stand-in
 * advertises and the server stand-in listens on this machine; prints the texts the first screen
 * shows and ends. Run it with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.brarono.fishtank.host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarono.fishtank.ui.MyBluetoothService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ServerStandIn server = new ServerStandIn(1, false, 60, "20180423000000000000001234");
        server.start();
        System.setProperty("fishtank.server.url", server.url());
        new TankStandIn("FishTank", "00:11:22:33:44:55", "123456", new TankStandIn.Values());
        Application app = RuntimeEnvironment.getApplication();
        prepareHost(app);
        // Bluetooth is granted on install; location as the user allows it at the system's prompt.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity first = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("First screen: " + first.getClass().getSimpleName());
        System.out.print(texts(first.getWindow().getDecorView()));
        server.stop();
    }

    /**
     * What a phone gives the app: Bluetooth LE, and the service that the screens bind (Android
     * creates it; under Robolectric the host hands it over).
     */
    public static MyBluetoothService prepareHost(Application app) {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        MyBluetoothService service = Robolectric.setupService(MyBluetoothService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyBluetoothService.class), service.onBind(null));
        return service;
    }

    /** The texts a person sees in a view tree, a line each. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }
}
