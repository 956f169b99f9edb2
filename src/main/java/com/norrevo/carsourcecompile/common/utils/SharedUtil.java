package com.norrevo.carsourcecompile.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 分享: opens the system share sheet.
 */
public class SharedUtil {

    public static void showShare(Context context, String desc, String title, String imageUrl, String linkUrl) {
        Intent intent = shareIntent(desc, title, linkUrl);
        context.startActivity(Intent.createChooser(intent, "分享到"));
    }

    /** Shares with a picture from a local file. */
    public static void showShareNativePic(Context context, String desc, String title, String localImagePath, String linkUrl) {
        Intent intent = shareIntent(desc, title, linkUrl);
        try {
            String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), localImagePath, title, desc);
            if (uri != null) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        context.startActivity(Intent.createChooser(intent, "分享到"));
    }

    private static Intent shareIntent(String desc, String title, String linkUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, desc + "\n" + linkUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
