package com.module.profilelib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Takes a photo with the camera app or picks one from the gallery, has the crop screen cut it,
 * and writes a compressed copy. The results come back to the activity's onActivityResult under
 * the request codes below. Photos are kept in Pictures/&lt;directory&gt;.
 */
public class CameraIntent {
    public static final int REQUEST_TAKE_PHOTO = 1001;
    public static final int REQUEST_GALLERY_PHOTO = 1002;
    public static final int REQUEST_CROP_TAKE_PHOTO = 1003;
    public static final int REQUEST_CROP_GALLERY_PHOTO = 1004;
    private static final int COMPRESS_QUALITY = 60;

    public interface CompressedImagePath {
        void getCompressedImagePath(String path);
    }

    private final Activity activity;
    private final Builder builder;

    private CameraIntent(Activity activity, Builder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    private File folder() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), builder.directory);
        folder.mkdirs();
        return folder;
    }

    public void takePicture() {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, getCameraUriPath()), REQUEST_TAKE_PHOTO);
    }

    /** Where the camera app writes the photo that takePicture asks for. */
    public Uri getCameraUriPath() {
        return Uri.fromFile(new File(folder(), builder.name + "." + builder.imageFormat));
    }

    public void chooseFromGallery() {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                .setType("image/*"), REQUEST_GALLERY_PHOTO);
    }

    public Uri getGalleryUriPath(Intent data) {
        return data.getData();
    }

    public void startCropping(Uri uri, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CropActivity.class).setData(uri)
                .putExtra(CropActivity.CROP_STYLE, builder.cropStyle)
                .putExtra(CropActivity.ROTATION_ENABLE, builder.rotationEnable), requestCode);
    }

    /**
     * Writes the image at uri to a new file of its own in the photo folder, in the builder's format
     * at a lower quality, and hands its absolute path to callback. A failure is only printed.
     */
    public void getCompressedImagePath(Uri uri, CompressedImagePath callback) {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("not an image: " + uri);
            }
            File file = File.createTempFile(builder.name + "_", "." + builder.imageFormat, folder());
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.valueOf(builder.imageFormat.toUpperCase(Locale.US)), COMPRESS_QUALITY, out);
            }
            callback.getCompressedImagePath(file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static class Builder {
        private String directory, name, imageFormat;
        private int cropStyle;
        private boolean rotationEnable;

        public Builder setDirectory(String directory) {
            this.directory = directory;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setImageFormat(String imageFormat) {
            this.imageFormat = imageFormat;
            return this;
        }

        public Builder setCropStyle(int cropStyle) {
            this.cropStyle = cropStyle;
            return this;
        }

        public Builder setRotationEnable(boolean rotationEnable) {
            this.rotationEnable = rotationEnable;
            return this;
        }

        public CameraIntent build(Activity activity) {
            return new CameraIntent(activity, this);
        }
    }
}
