package com.norrevo.carsourcecompile.common.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.norrevo.carsourcecompile.common.base.CarSourceApplication;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lends the pictures under APPLICATION_PATH to the app the user shares with.
 */
public class SharedImageProvider extends ContentProvider {

    static Uri uriFor(Context context, File file) {
        // Only the file name enters the URI, so a file in a subfolder would be looked up directly
        // in APPLICATION_PATH.
        return Uri.parse("content://" + context.getPackageName() + ".share/" + file.getName());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // mode is ignored; every file opens read-only.
        return ParcelFileDescriptor.open(new File(CarSourceApplication.APPLICATION_PATH, uri.getLastPathSegment()),
                ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
