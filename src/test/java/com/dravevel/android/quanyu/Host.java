package com.dravevel.android.quanyu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dravevel.android.quanyu.base.IApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** What the tests and the start class share: the stub server, the main looper, the screen. */
public final class Host {
    private Host() {
    }

    /** Starts the stub server on the port of the "server" setting (or -Dstub.port), with the given data. */
    public static StubServer server(String json) {
        int port = Integer.getInteger("stub.port", URI.create(IApplication.getValbyKey("server")).getPort());
        IApplication.getProperties().put("server", "http://127.0.0.1:" + port + "/");
        return StubServer.start(port, json);
    }

    public static String sample() throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/server/sample.json")), StandardCharsets.UTF_8);
    }

    /** Runs the main looper (and its clock, step ms at a time) until done is true or about 10 s passed. */
    public static boolean until(Callable<Boolean> done, long step) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            if (done.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Lets the answers of the stub server in flight arrive (about 1 s, 2 s of the looper's clock). */
    public static void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Scrolls list to its end, then a finger drags it up, past the end. */
    public static void pullUp(ListView list) {
        for (int i = 0; i < 10; i++) {
            list.scrollListBy(list.getHeight());
        }
        drag(list, 400, 200);
    }

    /** A finger drags the view from y to y2, and lifts. */
    public static void drag(View view, int y, int y2) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, y2, 0));
    }

    /** The texts that are shown on the screen, in order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Draws the screen into target/screens/NAME.png. */
    public static File shoot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = 480, h = 854;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // the first draw starts the fade-in of pictures that came from the server, the second shows them
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
