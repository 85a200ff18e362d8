package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the cropper library's activity. It asks the system for an image, cuts the largest
 * centred rectangle of the requested aspect ratio, flips it where asked, writes it as a JPEG into
 * the cache folder and returns that file's Uri. A cancelled pick returns RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {

    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(pick, PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri cropped = null;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                cropped = crop(data.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A failed decode or crop also returns RESULT_CANCELED here; the library's activity
        // answers a failure with its own error result code.
        if (cropped == null) setResult(RESULT_CANCELED);
        else setResult(RESULT_OK, new Intent().setData(cropped));
        finish();
    }

    private Uri crop(Uri source) throws Exception {
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) return null;
        int aspectX = getIntent().getIntExtra(CropImage.EXTRA_ASPECT_X, 0);
        int aspectY = getIntent().getIntExtra(CropImage.EXTRA_ASPECT_Y, 0);
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        // Unless both aspect values are above zero, the whole image is kept. The library's
        // activity instead lets the user move a free crop frame.
        if (aspectX > 0 && aspectY > 0) {
            // The largest rectangle of aspectX:aspectY that fits, centred.
            if ((long) width * aspectY > (long) height * aspectX) width = (int) ((long) height * aspectX / aspectY);
            else height = (int) ((long) width * aspectY / aspectX);
        }
        Matrix matrix = new Matrix();
        matrix.postScale(getIntent().getBooleanExtra(CropImage.EXTRA_FLIP_HORIZONTALLY, false) ? -1 : 1,
                getIntent().getBooleanExtra(CropImage.EXTRA_FLIP_VERTICALLY, false) ? -1 : 1);
        Bitmap result = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                width, height, matrix, true);
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }
}
