/*
 * Base for the app's Robolectric tests. Before each test it starts a fresh in-memory
 * BackendServer, points the app at it and resets the LocalBroadcastManager singleton; after the
 * test it stops the server. signIn puts a seeded user into the preferences, and waitFor drives the
 * main looper until asynchronous work lands.
 */
package com.norrevo.carsourcecompile.testing;

import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.Urls;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.fail;

/**
 * Runs each test against a fresh backend replacement on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; url() then reports the port actually bound.
        server = BackendServer.start(0);
        Urls.BASE_URL = server.url();
        System.setProperty("carsource.base_url", server.url());
        // As on a fresh start: no local receiver left by an earlier test's screens.
        Field local = LocalBroadcastManager.class.getDeclaredField("mInstance");
        local.setAccessible(true);
        local.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Stores a seeded user in the preferences as sign-in does. */
    protected JsonObject signIn(String userId) {
        JsonObject user;
        synchronized (server) {
            user = server.db().getAsJsonArray("users").asList().stream()
                    .map(e -> e.getAsJsonObject())
                    .filter(u -> u.get("user_id").getAsString().equals(userId))
                    .findFirst().get();
        }
        CarSourceApplication.getApplication().getShare().edit()
                .putString("user_id", userId)
                .putString("auth_code", user.get("auth_code").getAsString())
                .putString("mobile", user.get("mobile").getAsString())
                .putString("user_name", user.get("user_name").getAsString())
                .putString("head_image", user.get("head_image").getAsString().replace("{base}", server.url()))
                .putString("shop_name", user.get("shop_name").getAsString())
                .commit();
        return user;
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Idling the main looper runs callbacks posted to it, such as network answers
            // delivered to the main thread.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The short sleep lets the server and network threads progress before the next
                // check.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }
}
