package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the ImagePicker library's activity (not served here), written for this app from
 * ImagePicker's options. It asks the system for an image, crops it to the asked ratio (centre),
 * scales it to fit the maximum size and writes a JPEG under the cache dir, lowering the quality
 * until it fits the asked KB. The answer is a file Uri, RESULT_ERROR with a message, or
 * RESULT_CANCELED.
 */
public class ImagePickerActivity extends Activity {

    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(pick, PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
        } else {
            try {
                File file = process(data.getData());
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            } catch (Exception e) {
                setResult(ImagePicker.RESULT_ERROR, new Intent().putExtra(ImagePicker.EXTRA_ERROR,
                        "Não foi possível carregar a imagem"));
            }
        }
        finish();
    }

    private File process(Uri uri) throws IOException {
        Intent options = getIntent();
        float cropX = options.getFloatExtra(ImagePicker.EXTRA_CROP_X, 0f);
        float cropY = options.getFloatExtra(ImagePicker.EXTRA_CROP_Y, 0f);
        int maxKb = options.getIntExtra(ImagePicker.EXTRA_MAX_SIZE_KB, 0);
        int maxW = options.getIntExtra(ImagePicker.EXTRA_MAX_WIDTH, 0);
        int maxH = options.getIntExtra(ImagePicker.EXTRA_MAX_HEIGHT, 0);

        // Reads the size first, so a large photo is decoded already halved towards the maximum.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        while (maxW > 0 && maxH > 0 && bounds.outWidth / (decode.inSampleSize * 2) >= maxW
                && bounds.outHeight / (decode.inSampleSize * 2) >= maxH) {
            decode.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, decode);
        }
        if (bitmap == null) throw new IOException("not an image");

        // Centre crop to the ratio cropX:cropY.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The crop is cut from the centre with no screen shown to the user, whereas the library
        // opens an interactive crop step where the user moves the frame.
        if (cropX > 0 && cropY > 0) {
            int cw = w;
            int ch = h;
            if ((float) w / h > cropX / cropY) cw = Math.round(h * cropX / cropY);
            else ch = Math.round(w * cropY / cropX);
            bitmap = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
            w = cw;
            h = ch;
        }

        // Scale down to fit maxW x maxH.
        if (maxW > 0 && maxH > 0 && (w > maxW || h > maxH)) {
            float scale = Math.min((float) maxW / w, (float) maxH / h);
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
                    Math.max(1, Math.round(h * scale)), true);
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (maxKb > 0 && bytes.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }

        File file = new File(getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bytes.writeTo(out);
        }
        return file;
    }
}
