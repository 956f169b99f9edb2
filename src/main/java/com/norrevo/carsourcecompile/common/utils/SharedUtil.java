/*
 * Sends text, a link and optionally a picture to the system share chooser. showShare first
 * downloads the picture through the app's Netroid queue and writes the bytes to a file in
 * APPLICATION_PATH. It shares once the request succeeds, and the file is then exposed through
 * SharedImageProvider with a read grant.
 */
package com.norrevo.carsourcecompile.common.utils;

import android.content.Context;
import android.content.Intent;

import com.netroid.Listener;
import com.netroid.Request;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo_common_component_networking.NetWorking;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 分享: opens the system share sheet.
 */
public class SharedUtil {

    /** With the picture at imageUrl, once it has been fetched into a file. */
    public static void showShare(final Context context, final String desc, final String title, String imageUrl, final String linkUrl) {
        // With no picture URL, only text is shared and no request is made.
        if (imageUrl == null || imageUrl.length() == 0) {
            share(context, desc, title, null, linkUrl);
            return;
        }
        // The file is named by the URL's hash, so sharing the same picture again overwrites the
        // same file rather than adding files.
        final File file = new File(CarSourceApplication.APPLICATION_PATH, "share_" + Integer.toHexString(imageUrl.hashCode()) + ".jpg");
        NetWorking.getInstance(context).getQueue().add(new Request<Boolean>(Request.Method.GET, imageUrl, new Listener<Boolean>() {
            @Override
            public void onSuccess(Boolean saved) {
                share(context, desc, title, saved ? file : null, linkUrl);
            }
        }) {
            @Override
            protected Boolean parseResponse(byte[] data, String charset) {
                // A failed write returns false, and the share then goes out without a picture.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        });
    }

    /** Shares with a picture from a local file under APPLICATION_PATH. */
    public static void showShareNativePic(Context context, String desc, String title, String localImagePath, String linkUrl) {
        share(context, desc, title, new File(localImagePath), linkUrl);
    }

    private static void share(Context context, String desc, String title, File image, String linkUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, desc + "\n" + linkUrl);
        if (image != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, SharedImageProvider.uriFor(context, image));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // NEW_TASK lets a non-Activity context start the chooser.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
