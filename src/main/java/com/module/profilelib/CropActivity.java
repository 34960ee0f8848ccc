package com.module.profilelib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The crop screen: shows the image of the Intent's data Uri, turns it a quarter turn per tap on
 * Rotate (when rotation is enabled) and on Crop finishes with RESULT_OK and the cropped image's
 * Uri in the String extra "resultUri". Back finishes with no data.
 */
public class CropActivity extends Activity {
    static final String CROP_STYLE = "cropStyle", ROTATION_ENABLE = "rotationEnable";
    private Bitmap bitmap;
    private ImageView ivCrop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_activity);
        ivCrop = findViewById(R.id.ivCrop);
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            finish();
            return;
        }
        ivCrop.setImageBitmap(bitmap);
        View rotate = findViewById(R.id.btnRotate);
        rotate.setVisibility(getIntent().getBooleanExtra(ROTATION_ENABLE, false) ? View.VISIBLE : View.GONE);
        rotate.setOnClickListener(view -> rotate());
        findViewById(R.id.btnCrop).setOnClickListener(view -> crop());
    }

    private void rotate() {
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        ivCrop.setImageBitmap(bitmap);
    }

    /** Crop style 0, the only one there is: the largest centred square. */
    private void crop() {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        try {
            File file = File.createTempFile("crop_", ".png", getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                square.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            setResult(RESULT_OK, new Intent().putExtra("resultUri", Uri.fromFile(file).toString()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        finish();
    }
}
