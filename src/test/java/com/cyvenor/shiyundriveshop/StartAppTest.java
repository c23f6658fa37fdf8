/*
 * Runs the app headless and logs what it shows. It starts a local StubServer unless a base URL is
 * given, opens the manifest's launcher activity, then polls in 50 ms steps. Each step prints the
 * current screen's texts and any new toast, runs the main looper, and switches to any activity the
 * app started with an explicit component. The server is stopped in finally even when an assertion
 * fails.
 */
package com.cyvenor.shiyundriveshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvenor.shiyundriveshop.server.StubServer;
import com.talratra.engine.ApiConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app the way it runs here, and is its test: Robolectric is the host, the application
 * class and the launcher activity come from the manifest, and ApiConstants.baseUrl points at the
 * stand-in server started on a free local port (or at -DbaseUrl=... when given). It prints each
 * screen and its visible texts as the app moves on by itself, until nothing changes for a while.
 * Run: mvn -q test -Dtest=StartAppTest -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void startsTheLauncherScreen() throws Exception {
        StubServer server = null;
        // An empty value, the default when no property is set, is what selects the local server.
        ApiConstants.baseUrl = System.getProperty("baseUrl", "");
        if (ApiConstants.baseUrl.isEmpty()) {
            // Port 0 lets the system pick the port; baseUrl() then reports where the server
            // actually listens.
            server = StubServer.start(0);
            ApiConstants.baseUrl = server.baseUrl();
        }
        try {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("[app] " + app.getClass().getName() + " against " + ApiConstants.baseUrl);
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // getLaunchIntentForPackage returns null when no activity is declared as the launcher.
            assertNotNull("the manifest names no launcher activity", launch);
            Activity current = open(launch);
            // Confirms the screen that came up is the one the manifest names, not something it
            // redirected to during setup.
            assertEquals(launch.getComponent().getClassName(), current.getClass().getName());
            assertNotNull("the launcher screen shows nothing", current.findViewById(android.R.id.content));

            String shown = "";
            int toasts = 0;
            // Ticks of 50 ms: at most 60 s in all, and it stops after 5 s without a change.
            for (int tick = 0, quiet = 0; tick < 1200 && quiet < 100; tick++, quiet++) {
                // Only the visible part of the view tree goes into the snapshot, so a change of
                // visibility also counts as a change.
                String now = "[screen] " + current.getClass().getSimpleName() + texts(current.getWindow().getDecorView());
                // Only the newest toast text is printed, so two toasts within one step show as one
                // line.
                if (ShadowToast.shownToastCount() > toasts) {
                    toasts = ShadowToast.shownToastCount();
                    System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
                    quiet = 0;
                }
                if (!now.equals(shown)) {
                    System.out.println(now);
                    shown = now;
                    quiet = 0;
                }
                // Runs the tasks queued on the main looper so posted callbacks and timers take
                // effect between snapshots.
                shadowOf(Looper.getMainLooper()).idle();
                // getNextStartedActivity removes the intent it returns. Intents with no component,
                // such as implicit actions, are dropped without switching screens.
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    current = open(next);
                }
                // A real sleep gives background threads time to finish network calls before the
                // next step.
                Thread.sleep(50);
            }
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // asSubclass throws if the named class is not an Activity; setup drives the new activity
        // through creation to the resumed, visible state.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts (or hints of empty fields) of the views that are shown, each after " | ". */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            // An empty EditText reports its hint instead, so a blank form still shows what each
            // field asks for; an empty plain TextView adds nothing.
            CharSequence value = text.getText().length() == 0 && text instanceof EditText ? text.getHint() : text.getText();
            if (value != null && value.length() > 0) {
                out.append(" | ").append(value);
            }
        }
        // Children are visited depth first in child order, so texts appear in layout order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
