package com.belbero.yyc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes bitmaps to image files.
 */
public class FileUtils {

    /** Saves to a new PNG in the app's own storage and returns its path. */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        try {
            File dir = new File(context.getFilesDir(), "images");
            return write(bitmap, File.createTempFile("IMG_", ".png", mkdirs(dir)), Bitmap.CompressFormat.PNG);
        } catch (IOException e) {
            throw new IllegalStateException("Can't save the picture", e);
        }
    }

    /**
     * With toGallery, saves a JPEG to the public Pictures folder and has the media scanner add it
     * to the album; otherwise as {@link #saveBitmap(Context, Bitmap)}. Returns the file's path.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, boolean toGallery) throws IOException {
        if (!toGallery) {
            return saveBitmap(context, bitmap);
        }
        File dir = mkdirs(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "yyc"));
        String path = write(bitmap, File.createTempFile("IDPhoto_", ".jpg", dir), Bitmap.CompressFormat.JPEG);
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/jpeg"}, null);
        return path;
    }

    private static File mkdirs(File dir) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Can't create " + dir);
        }
        return dir;
    }

    private static String write(Bitmap bitmap, File file, Bitmap.CompressFormat format) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, 100, out)) {
                throw new IOException("Can't encode " + file);
            }
        }
        return file.getAbsolutePath();
    }
}
