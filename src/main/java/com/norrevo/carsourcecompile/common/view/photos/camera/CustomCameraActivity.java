package com.norrevo.carsourcecompile.common.view.photos.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import com.example.zhihuangtongerqi.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a photo to the JPEG file named by extra "outputpath" and returns RESULT_OK. The camera is
 * a device: this stand-in shows a plain preview area, and 拍照 writes that area as the photo.
 */
public class CustomCameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_custom_camera_layout);
        final View preview = findViewById(R.id.camera_preview);
        findViewById(R.id.camera_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap photo = Bitmap.createBitmap(Math.max(1, preview.getWidth()), Math.max(1, preview.getHeight()),
                        Bitmap.Config.ARGB_8888);
                preview.draw(new Canvas(photo));
                try {
                    FileOutputStream out = new FileOutputStream(getIntent().getStringExtra("outputpath"));
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                    setResult(RESULT_OK);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
    }
}
