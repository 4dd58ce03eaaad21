/*
 * Starts the stub server with the sample data, saves a signed-in demo user and puts a last known
 * position in the emulated device, then moves the app from the splash screen to the main tab
 * screen the way the platform would. With no screen property, it prints the texts of the splash
 * and of the current tab and saves a picture of each. With a screen property, it builds an intent
 * for that activity from the class name and the parsed extras, and shows only that activity. The
 * server is stopped in finally, so the port is freed even when a screen fails to start.
 */
package com.dravevel.android.quanyu;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.ui.SplashActivity;
import com.dravevel.android.quanyu.ui.TabMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric hosts the app as Android would, with the stub server on this machine.
 * Run only by the README command: mvn test -Dtest=AppHost [-Dscreen=ui.Activity_food -Dextras=type=food]
 * [-Dlocation=lat,lng]. Another screen opens from the loaded home screen, as a user reaches it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    @Test
    public void start() throws Exception {
        // Host.server points the app's "server" setting at the local port, so it has to run before
        // the splash is built and sends its first request.
        StubServer server = Host.server(Host.sample());
        // The WeChat sign-in is not part of this app: the host signs the sample user in.
        SpFile.putString(Constant.WECHAT_OPENID, "oQuanyuDemoUser");
        SpFile.putString(Constant.WECHAT_USERINFO, "{\"nickname\":\"演示用户\",\"headimgurl\":\"\"}");
        // The device's last known position, as a phone in the city has it, with location allowed.
        String[] at = System.getProperty("location", "38.042307,114.514859").split(",");
        // at holds the two parts of the location property, and both are trimmed before parsing; a
        // value without a comma has no at[1], and the run fails with an index error.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(Double.parseDouble(at[0].trim()));
        location.setLongitude(Double.parseDouble(at[1].trim()));
        // The time is set to the current time, so the fix is as recent as the run.
        location.setTime(System.currentTimeMillis());
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before any activity starts, so no screen asks for
        // them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        try {
            String screen = System.getProperty("screen", "");
            // The splash is always started, even when another screen is wanted, because the intent
            // it starts next is what opens TabMainActivity.
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            if (screen.isEmpty()) {
                show(splash, "SplashActivity");
            }
            final Intent[] next = new Intent[1];
            // Each try runs 100 ms of the looper clock. until gives up after 500 tries and returns
            // false, and next[0] then stays null.
            Host.until(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 100);
            TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, next[0]).setup().get();
            // TabActivity children are started as Android would: the current tab's intent
            ShadowTabHost tabs = Shadow.extract(main.getTabHost());
            // The tab's intent is only read from the spec here; start then builds it as an
            // activity of its own.
            Intent tab = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(tabs.getCurrentTabSpec())).getContentAsIntent();
            // The tab screen is shown only when no other screen is asked for, but it is always
            // started and settled first.
            start(tab, screen.isEmpty());
            if (!screen.isEmpty()) {
                Intent intent = new Intent();
                // Resolution of the name, for example: "Activity_food" becomes
                // com.dravevel.android.quanyu.ui.Activity_food, "ui.Activity_food" gets the
                // package prefix, and "org.x.Y" is kept as a full name.
                intent.setClassName("com.dravevel.android.quanyu",
                        screen.contains(".") && !screen.startsWith("ui.") && !screen.startsWith("base.")
                                ? screen : "com.dravevel.android.quanyu." + (screen.contains(".") ? screen : "ui." + screen));
                // The split happens only at commas followed by a key and "=", so a value may hold
                // commas: "a=b,c,d=e" gives "a=b,c" and "d=e".
                for (String pair : System.getProperty("extras", "").split(",(?=[\\w:]+=)")) {
                    String[] kv = pair.split("=", 2);
                    // Parts with no "=" are skipped, including the single empty part of an unset
                    // extras property.
                    if (kv.length < 2) continue;
                    // ":int" is 4 characters and ":bool" is 5; "page:int=2" puts Integer 2 under
                    // "page", and a value that is not a number throws NumberFormatException.
                    if (kv[0].endsWith(":int")) intent.putExtra(kv[0].substring(0, kv[0].length() - 4), Integer.parseInt(kv[1]));
                    else if (kv[0].endsWith(":bool")) intent.putExtra(kv[0].substring(0, kv[0].length() - 5), Boolean.parseBoolean(kv[1]));
                    else intent.putExtra(kv[0], kv[1]);
                }
                start(intent, true);
            }
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, boolean show) throws Exception {
        // forName throws ClassNotFoundException when the component names no class.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // The answers of the stub server arrive before any texts are collected or the picture is
        // drawn.
        Host.settle();
        if (show) {
            show(activity, cls.getSimpleName());
        }
    }

    /**
     * Prints a heading, then every non-empty text shown, in view tree order, then the path of the
     * PNG.
     */
    private void show(Activity activity, String name) throws Exception {
        System.out.println("== " + name + " ==");
        for (String text : Host.texts(activity)) {
            System.out.println(text);
        }
        System.out.println("picture: " + Host.shoot(activity, name));
    }
}
