/*
 * Runs the app's launch end to end against a local HTTP backend. It opens the launcher activity,
 * then each activity that the current screen starts, until nothing new has started for sixty
 * polling rounds. It then prints the visible texts of the final screen and any showing popup, and
 * renders the decor view into a PNG.
 */
package com.garlelio.gainer.rwapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garlelio.gainer.rwapp.app.AppHost;
import com.garlelio.gainer.rwapp.app.PocketApplication;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import network.ApiClient;
import server.BackendServer;

/**
 * The start program (README; `mvn -B test -Dtest=Start`, not part of the test run): the backend and ad server
 * stand-ins on loopback with the app's hosts pointed at them, then the app under Robolectric from
 * PocketApplication and the manifest's launcher activity, each activity it starts opened as Android would. It
 * prints the screen that shows and its texts and saves target/start/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @BeforeClass
    public static void adServer() throws Exception {
        // Runs once before the test, so the ad server and SDK settings are in place before the
        // launch begins.
        AppHost.adServer();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Creates the manifest's content providers for this test's application.
        AppHost.providers();
        // Port 0 lets the OS pick a free port, which is read back from the server's address.
        HttpServer backend = BackendServer.start(0);
        ApiClient.kapiBaseUrl = ApiClient.accountBaseUrl = ApiClient.communityBaseUrl = ApiClient.statBaseUrl =
                "http://127.0.0.1:" + backend.getAddress().getPort() + "/";
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        // quiet counts consecutive rounds with no new activity and goes back to 0 whenever one
        // opens. The loop ends after 60 idle rounds of at least 50 ms each.
        for (int quiet = 0; quiet < 60; quiet++) {
            if (next != null) {
                // The intent's component names the class, and setup takes it through create, start
                // and resume as Android would.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                quiet = 0;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            // getNextStartedActivity consumes the intent, so each started activity is opened
            // exactly once.
            next = shadowOf(screen).getNextStartedActivity();
        }
        System.out.println("== Showing: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
        // Prints the latest popup only while it is still showing.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            System.out.println("== Popup:");
            print(popup.getContentView());
        }
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and native graphics mode makes the draw
        // produce real pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File file = new File("target/start/screen.png");
        // Creates target/start if it does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screenshot: " + file.getAbsolutePath());
        backend.stop(0);
    }

    private static void print(View view) {
        // A view that is not shown is skipped together with its whole subtree. Only non-empty
        // texts are printed, indented under the heading.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
