/*
 * Converts between Bitmaps and Base64 text: encoding writes a JPEG at quality 100, and decoding
 * goes through BitmapFactory.
 */
package com.belbero.yyc.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Images to and from the Base64 text Baidu AI sends and takes.
 */
public class Base64Utils {
    public static String convertBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so transparent areas are not kept; NO_WRAP keeps line breaks
        // out of the text.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static Bitmap base64ToImage(String base64) {
        // decodeByteArray returns null when the bytes are not an image.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
