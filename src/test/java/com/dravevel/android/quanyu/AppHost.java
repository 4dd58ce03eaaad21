package com.dravevel.android.quanyu;

import android.app.Activity;
import android.content.Intent;

import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.ui.SplashActivity;
import com.dravevel.android.quanyu.ui.TabMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric hosts the app as Android would, with the stub server on this machine.
 * Run only by the README command: mvn test -Dtest=AppHost [-Dscreen=ui.Activity_food -Dextras=type=food]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    @Test
    public void start() throws Exception {
        StubServer server = Host.server(Host.sample());
        // The WeChat sign-in is not part of this app: the host signs the sample user in.
        SpFile.putString(Constant.WECHAT_OPENID, "oQuanyuDemoUser");
        SpFile.putString(Constant.WECHAT_USERINFO, "{\"nickname\":\"演示用户\",\"headimgurl\":\"\"}");
        try {
            String screen = System.getProperty("screen", "");
            if (screen.isEmpty()) {
                Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
                show(splash, "SplashActivity");
                final Intent[] next = new Intent[1];
                Host.until(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 100);
                TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, next[0]).setup().get();
                // TabActivity children are started as Android would: the current tab's intent
                ShadowTabHost tabs = Shadow.extract(main.getTabHost());
                Intent tab = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(tabs.getCurrentTabSpec())).getContentAsIntent();
                start(tab);
            } else {
                // the splash runs first, as on a device (it stores the last position)
                Robolectric.buildActivity(SplashActivity.class).create();
                Intent intent = new Intent();
                intent.setClassName("com.dravevel.android.quanyu",
                        screen.contains(".") && !screen.startsWith("ui.") && !screen.startsWith("base.")
                                ? screen : "com.dravevel.android.quanyu." + (screen.contains(".") ? screen : "ui." + screen));
                for (String pair : System.getProperty("extras", "").split(",(?=[\\w:]+=)")) {
                    String[] kv = pair.split("=", 2);
                    if (kv.length < 2) continue;
                    if (kv[0].endsWith(":int")) intent.putExtra(kv[0].substring(0, kv[0].length() - 4), Integer.parseInt(kv[1]));
                    else if (kv[0].endsWith(":bool")) intent.putExtra(kv[0].substring(0, kv[0].length() - 5), Boolean.parseBoolean(kv[1]));
                    else intent.putExtra(kv[0], kv[1]);
                }
                start(intent);
            }
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        Host.settle();
        show(activity, cls.getSimpleName());
    }

    private void show(Activity activity, String name) throws Exception {
        System.out.println("== " + name + " ==");
        for (String text : Host.texts(activity)) {
            System.out.println(text);
        }
        System.out.println("picture: " + Host.shoot(activity, name));
    }
}
