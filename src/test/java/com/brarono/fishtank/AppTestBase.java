package com.brarono.fishtank;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brarono.fishtank.host.ServerStandIn;
import com.brarono.fishtank.host.StartApp;
import com.brarono.fishtank.host.TankStandIn;
import com.brarono.fishtank.ui.HomeActivity;
import com.brarono.fishtank.ui.MyBluetoothService;
import com.brarono.fishtank.util.AppManager;
import com.brarono.fishtank.util.MyBluetoothUtils;
import com.brarono.fishtank.util.SharedPreferencesUtils;
import com.vise.baseble.ViseBluetooth;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android would under Robolectric, beside the tank and server stand-ins: one server
 * for the whole run (the app builds its server client once), a fresh tank and fresh app singletons
 * for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String MAC = "00:11:22:33:44:55";
    protected static final String PWD = "123456";
    /** The password as the app stores it after pairing: the hex of its characters. */
    protected static final String STORED_PWD = "31 32 33 34 35 36";
    /** The tank stand-in's serial number as TankBaseInfo reads it. */
    protected static final String SERIAL = "201804230000000000001234";
    protected static ServerStandIn server;

    protected MyApp app;
    protected TankStandIn tank;
    private final Map<Activity, ActivityController<?>> screens = new HashMap<>();
    protected MyBluetoothService service;

    @Before
    public void startHost() throws Exception {
        // The server is static and built once, and its URL goes into the system property.
        if (server == null) {
            server = new ServerStandIn(1, false, 10, SERIAL);
            server.start();
            System.setProperty("fishtank.server.url", server.url());
        }
        // The server is shared by all tests, so its settings are reset before each one.
        server.latestVersion = 1;
        server.force = false;
        // Clearing the singletons by reflection makes each test build them again against this
        // test's application.
        for (Class<?> c : new Class<?>[]{MyBluetoothUtils.class, SharedPreferencesUtils.class, ViseBluetooth.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Screens left on the app's stack by an earlier test are dropped.
        Field stack = AppManager.class.getDeclaredField("activityStack");
        stack.setAccessible(true);
        ((List<?>) stack.get(null)).clear();
        app = (MyApp) RuntimeEnvironment.getApplication();
        ViseBluetooth.getInstance().init(app);
        // Granting these up front means no permission prompt interrupts a test.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        service = StartApp.prepareHost(app);
        BluetoothAdapter.getDefaultAdapter().enable();
        tank = new TankStandIn("FishTank", MAC, PWD, new TankStandIn.Values());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the app's clock run (in 100 ms steps, with time for the server's replies) until done. */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        // 600 steps of 100 ms allow up to 60 s of app time before failing. The short real sleep
        // lets server threads reply.
        for (int i = 0; i < 600; i++) {
            idleFor(100);
            if (done.call()) {
                return;
            }
            Thread.sleep(5);
        }
        fail("timed out");
    }

    /** Opens a screen as Android would: created, started and resumed. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.put(controller.get(), controller);
        return controller.get();
    }

    /** Opens the screen that the given one started last; the given one goes to the background, finished ones away. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        // Idling first makes sure a start queued on the main looper has happened.
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        // The starting screen is paused and stopped as if covered, and screens that finished
        // meanwhile are destroyed.
        screens.get(from).pause().stop();
        for (Iterator<Map.Entry<Activity, ActivityController<?>>> it = screens.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Activity, ActivityController<?>> screen = it.next();
            if (screen.getKey().isFinishing()) {
                screen.getValue().destroy();
                it.remove();
            }
        }
        return open(type, intent);
    }

    /** A finished screen goes away and hands its result back to the screen that started it. */
    protected void returnResult(Activity from, Activity to) {
        // As in Android, the returning screen is destroyed, and the caller gets the result before
        // it resumes.
        screens.remove(from).pause().stop().destroy();
        ActivityController<?> back = screens.get(to).restart().start();
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        back.resume();
        idle();
    }

    /** Saves the tank as paired, opens Home and waits until it has read the tank's status. */
    protected HomeActivity connectedHome() throws Exception {
        // STORED_PWD rather than PWD, because the app keeps the password in its hex form.
        app.saveBleDevice(MAC, tank.name, STORED_PWD);
        HomeActivity home = open(HomeActivity.class, null);
        waitFor(() -> MyBluetoothUtils.isConnected() && home.bluetoothUtils.temptureRecordInfo != null);
        return home;
    }

    protected static String texts(View view) {
        return StartApp.texts(view);
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    protected static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns "" for no dialog or a dismissed one, so tests can assert that none is shown.
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }
}
