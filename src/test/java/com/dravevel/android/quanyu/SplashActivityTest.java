/*
 * Checks the splash screen's countdown ring, its skip tap and its ad link, against a stub server.
 * setUp starts the server and takes SplashActivity through its lifecycle, so the countdown is
 * already running when each test body begins. ring reads RoundProgressBar's private progress field
 * through reflection. assertOpensMain checks that TabMainActivity was started and that the splash
 * is finishing.
 */
package com.dravevel.android.quanyu;

import android.app.Activity;
import android.content.Intent;

import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.base.WebActivity2;
import com.dravevel.android.quanyu.ui.SplashActivity;
import com.dravevel.android.quanyu.ui.TabMainActivity;
import com.dravevel.android.widget.RoundProgressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private StubServer server;
    private SplashActivity splash;

    @Before
    public void setUp() throws Exception {
        server = Host.server(Host.sample());
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private int ring() throws Exception {
        // The field is looked up by name, so renaming it in RoundProgressBar makes this throw
        // NoSuchFieldException.
        Field f = RoundProgressBar.class.getDeclaredField("progress");
        f.setAccessible(true);
        return f.getInt(splash.findViewById(R.id.roundProgressBar));
    }

    private void assertOpensMain(Intent next) {
        assertEquals(TabMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void countdownFillsRingThenOpensMain() throws Exception {
        // Midway through, the ring is at least 20 but below 100 and nothing has started yet: the
        // main screen opens only when the count ends.
        assertTrue(Host.until(() -> ring() >= 20, 50));
        assertTrue(ring() < 100);
        assertNull(shadowOf(splash).getNextStartedActivity());
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so it is kept in the array
        // inside the lambda. A second call would return null.
        assertTrue(Host.until(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 50));
        // When the main screen starts, the ring is full.
        assertEquals(100, ring());
        assertOpensMain(next[0]);
    }

    @Test
    public void tapOnRingSkipsAtOnceAndOnlyOnce() throws Exception {
        splash.findViewById(R.id.roundProgressBar).performClick();
        assertOpensMain(shadowOf(splash).getNextStartedActivity());
        // Six idle seconds let any countdown still pending fire; no second start shows the tap
        // stopped it.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void adLinkOpensLeadPageAndReturnOpensMain() throws Exception {
        // Lets the splash finish loading before the ad link is tapped.
        Host.settle();
        splash.findViewById(R.id.tv_more).performClick();
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity2.class.getName(), web.getComponent().getClassName());
        // The lead page is the server value + "h5/lead.html".
        assertEquals(IApplication.getValbyKey("server") + "h5/lead.html", web.getStringExtra("htmlUrl"));
        // the countdown waits while the ad page is open
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // A cancelled result is enough: returning from the ad page opens the main screen whatever
        // the result code.
        shadowOf(splash).receiveResult(web, Activity.RESULT_CANCELED, null);
        assertOpensMain(shadowOf(splash).getNextStartedActivity());
    }
}
