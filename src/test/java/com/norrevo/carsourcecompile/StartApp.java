/*
 * A Robolectric test that drives the real app against a local BackendServer. It launches the app's
 * launcher activity and follows each activity it hands over to as it finishes. Every screen it
 * reaches is saved as a numbered PNG, and its visible texts are printed. If start.mobile is set,
 * it also pages through the guide, taps the enter button, fills in the login form and submits it,
 * then clicks each main tab after the first and captures each one. Waiting is done by settle,
 * which runs the main looper along with real time so that network answers can arrive.
 */
package com.norrevo.carsourcecompile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.zhihuangtongerqi.R;
import com.norrevo.carsourcecompile.common.net.Urls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend replacement and the app's launcher activity as a device does; saves a PNG
 * and prints the texts of each screen. With start.mobile/start.password it goes through the guide,
 * signs in and opens the tabs. Not matched by surefire's patterns: run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    /**
     * This counter numbers the screenshots, so files sort in the order they were taken.
     */
    private int mShots;

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(0);
        // Both the static field and the system property are pointed at the server before launch,
        // so the app talks to it from its first request.
        Urls.BASE_URL = server.url();
        System.setProperty("carsource.base_url", server.url());
        Context context = RuntimeEnvironment.getApplication();
        Activity activity = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        String mobile = System.getProperty("start.mobile");
        if (mobile != null) {
            ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
            // The loop starts at 1 because page 0 is already showing and was captured by launch.
            for (int page = 1; page < pager.getAdapter().getCount(); page++) {
                pager.setCurrentItem(page);
                settle();
            }
            show(activity, "guide-last");
            activity = tap(activity, activity.findViewById(R.id.enter));
            ((EditText) activity.findViewById(R.id.login_mobile)).setText(mobile);
            ((EditText) activity.findViewById(R.id.login_password)).setText(System.getProperty("start.password", ""));
            activity = tap(activity, activity.findViewById(R.id.login_btn));
            ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.main_tabs);
            // Tab 0 is already showing after sign-in, so clicking starts from the second tab.
            for (int i = 1; i < tabs.getChildCount(); i++) {
                tabs.getChildAt(i).performClick();
                settle();
                show(activity, ((TextView) tabs.getChildAt(i)).getText().toString());
            }
        }
        server.stop();
    }

    /** Starts the activity the intent resolves to, and the ones it hands over to as it finishes. */
    private Activity launch(Intent intent) throws Exception {
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        // setup() runs the activity through create, start and resume, and its window is made
        // visible so that it can be drawn.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        settle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // An activity that finishes right after starting another one is skipped, and the next
        // activity is followed recursively until one stays open.
        if (activity.isFinishing() && next != null) {
            return launch(next);
        }
        show(activity, "");
        return activity;
    }

    /** Taps the view and follows to the screen it opens (on a refusal, prints the toast and stops). */
    private Activity tap(Activity activity, View view) throws Exception {
        view.performClick();
        // This polls at most 50 times. Each settle takes roughly 300 ms of real time, so a screen
        // gets about 15 s to open before the test fails.
        for (int i = 0; i < 50 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            settle();
        }
        if (shadowOf(activity).peekNextStartedActivity() == null) {
            // The message names the activity that stayed open and the latest toast, which is
            // usually the reason the app gave for refusing.
            throw new AssertionError("stays on " + activity.getClass().getSimpleName() + ": " + ShadowToast.getTextOfLatestToast());
        }
        return launch(shadowOf(activity).getNextStartedActivity());
    }

    /** Runs the main looper and its clock a while, as answers come in on it. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    private void show(Activity activity, String what) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, which follows the w360dp-h640dp
        // configuration.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("start.dir", "target/start"),
                ++mShots + "-" + activity.getClass().getSimpleName() + (what.isEmpty() ? "" : "-" + what) + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== " + file + "\n" + texts(decor, new StringBuilder()));
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        // Only visible, non-empty TextViews are listed, in depth-first order, each one prefixed
        // with " | ".
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append(" | ").append(((TextView) view).getText());
        }
        // Children of a hidden group are skipped, because nothing inside it is on screen.
        for (int i = 0; view instanceof ViewGroup && view.isShown() && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
