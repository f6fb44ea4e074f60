// Stand-in for Android-Image-Cropper's CropImageActivity (not served): picks an image and crops the centred initial window without showing one.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unlike the real activity, the pick offers no camera, the image is decoded whole with no
 * downsampling or EXIF rotation, padding defaults to 0 rather than 0.1, and an oval shape clips
 * the saved pixels, whereas the real library returns a rectangular crop and draws the oval only as
 * an overlay.
 */
public class CropImageActivity extends Activity {
    static final String OVAL = "oval", PADDING = "padding", ASPECT_X = "aspectX", ASPECT_Y = "aspectY",
            FIX_ASPECT = "fixAspect", WIDTH = "width", HEIGHT = "height";
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null)
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
        } else {
            try {
                setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_URI, Uri.fromFile(crop(data.getData()))));
            } catch (IOException | RuntimeException e) {
                setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_ERROR, e));
            }
        }
        finish();
    }

    private File crop(Uri image) throws IOException {
        Bitmap source;
        try (InputStream in = getContentResolver().openInputStream(image)) {
            source = BitmapFactory.decodeStream(in);
        }
        if (source == null) throw new IOException("Not an image: " + image);
        Intent options = getIntent();

        // The window: the image less the padding on each side, then the largest centred part of the fixed ratio.
        float padding = options.getFloatExtra(PADDING, 0);
        float w = source.getWidth() * (1 - 2 * padding), h = source.getHeight() * (1 - 2 * padding);
        int aspectX = options.getIntExtra(ASPECT_X, 1), aspectY = options.getIntExtra(ASPECT_Y, 1);
        if (options.getBooleanExtra(FIX_ASPECT, false) && aspectX > 0 && aspectY > 0) {
            if (w * aspectY > h * aspectX) w = h * aspectX / aspectY;
            else h = w * aspectY / aspectX;
        }
        Rect window = new Rect(Math.round((source.getWidth() - w) / 2), Math.round((source.getHeight() - h) / 2), 0, 0);
        window.right = window.left + Math.max(1, Math.round(w));
        window.bottom = window.top + Math.max(1, Math.round(h));

        // Shrunk to fit inside the requested size, never enlarged.
        float scale = 1;
        int requestedWidth = options.getIntExtra(WIDTH, 0), requestedHeight = options.getIntExtra(HEIGHT, 0);
        if (requestedWidth > 0 && requestedHeight > 0)
            scale = Math.min(1, Math.min(requestedWidth / (float) window.width(), requestedHeight / (float) window.height()));
        int outWidth = Math.max(1, Math.round(window.width() * scale)), outHeight = Math.max(1, Math.round(window.height() * scale));

        boolean oval = options.getBooleanExtra(OVAL, false);
        Bitmap result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        RectF bounds = new RectF(0, 0, outWidth, outHeight);
        if (oval) {
            Path path = new Path();
            path.addOval(bounds, Path.Direction.CW);
            canvas.clipPath(path);
        }
        canvas.drawBitmap(source, window, bounds, new Paint(Paint.FILTER_BITMAP_FLAG));
        source.recycle();

        // An oval keeps its transparent corners as PNG.
        File file = File.createTempFile("cropped", oval ? ".png" : ".jpg", getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            result.compress(oval ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
