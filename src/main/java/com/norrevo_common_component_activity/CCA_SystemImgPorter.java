package com.norrevo_common_component_activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.norrevo.carsourcecompile.common.base.CarSourceApplication;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Brings images in from outside: this transparent screen starts a picker for a result and, on
 * RESULT_OK, hands the images to the callback (copied into the app's folder) and closes.
 */
public class CCA_SystemImgPorter extends Activity {

    private static Intent sRequest;
    private static String sOutPath;
    private static CustomAlbum.CustomAlbumCallBack sCallBack;
    private static int sMax;

    /** The system image picker; at most max images go to the callback. */
    public static void openAlbumMore(Activity activity, CustomAlbum.CustomAlbumCallBack callBack, int max) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
        port(activity, pick, null, callBack, max);
    }

    /**
     * Starts request for a result; on RESULT_OK the callback gets the file at outPath or, when
     * outPath is null, the images the result names.
     */
    public static void port(Activity activity, Intent request, String outPath,
                            CustomAlbum.CustomAlbumCallBack callBack, int max) {
        sRequest = request;
        sOutPath = outPath;
        sCallBack = callBack;
        sMax = max;
        activity.startActivity(new Intent(activity, CCA_SystemImgPorter.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(sRequest, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        finish();
        if (resultCode != RESULT_OK || sCallBack == null) {
            return;
        }
        List<AlbumModel> list = new ArrayList<AlbumModel>();
        if (sOutPath != null) {
            list.add(new AlbumModel(sOutPath));
        } else {
            List<Uri> uris = new ArrayList<Uri>();
            ClipData clip = data.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
            if (uris.isEmpty() && data.getData() != null) {
                uris.add(data.getData());
            }
            for (int i = 0; i < uris.size() && list.size() < sMax; i++) {
                String path = copy(uris.get(i));
                if (path != null) {
                    list.add(new AlbumModel(path));
                }
            }
        }
        CustomAlbum.CustomAlbumCallBack callBack = sCallBack;
        sCallBack = null;
        callBack.customAlbum(list, resultCode);
    }

    /** The image as a file in the app's folder, or null when it can't be read. */
    private String copy(Uri uri) {
        String path = CarSourceApplication.APPLICATION_PATH + "/" + UUID.randomUUID() + ".jpg";
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(path);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
