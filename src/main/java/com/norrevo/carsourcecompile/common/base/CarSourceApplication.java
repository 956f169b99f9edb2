package com.norrevo.carsourcecompile.common.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.chat.EMClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The application: the user's preferences, the app's folder and the live activities.
 */
public class CarSourceApplication extends Application {

    private static CarSourceApplication mApplication;

    /** A writable folder for photos and shared images. */
    public static String APPLICATION_PATH;

    /** The activities that are open now; BaseActivity keeps it. */
    public static List<Activity> activityContainer = new ArrayList<Activity>();

    private SharedPreferences mShare;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        mShare = getSharedPreferences("car_source", Context.MODE_PRIVATE);
        File folder = getExternalFilesDir(null);
        if (folder == null) {
            folder = getFilesDir();
        }
        folder = new File(folder, "carsource");
        folder.mkdirs();
        APPLICATION_PATH = folder.getAbsolutePath();
        // The chat client's kept sign-in, also for screens a push opens first.
        EMClient.getInstance().init(this);
    }

    public static CarSourceApplication getApplication() {
        return mApplication;
    }

    public SharedPreferences getShare() {
        return mShare;
    }
}
