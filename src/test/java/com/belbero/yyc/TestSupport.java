/*
 * Holds the helpers the Robolectric tests share. They drain the main looper, poll with a deadline
 * while background work posts back, and read the application's queue of started activities. They
 * also drive dialogs, permission answers and PictureSelector's listeners. Finally, they draw the
 * ID photo whose pixels the cut-out and save tests measure. Most helpers end with idle, so
 * whatever the action posted has run before the caller asserts. BACKGROUND and SUBJECT are the two
 * colours photo paints, and near compares pixels with a tolerance because JPEG shifts colours
 * slightly.
 */
package com.belbero.yyc;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.aip.BaiduAiServer;
import com.belbero.yyc.v2.MainActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests do as a user, the system or the album would. */
final class TestSupport {
    static final int BACKGROUND = 0xFFF0F0F0;
    static final int SUBJECT = 0xFF303030;

    static void idle() {
        // Runs the tasks queued on the main looper, including any they post in turn.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds (background work answers on it). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is 20 seconds of wall time; each round drains the looper, checks done and
        // sleeps 20 ms so background threads can post their result.
        long end = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        while (true) {
            idle();
            if (done.getAsBoolean()) return;
            // done is checked before the deadline, so a result that arrives in the last round
            // still passes.
            if (System.nanoTime() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    static MainActivity startApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** The next activity of that class the app started, skipping others; null when there is none. */
    static Intent findStarted(Class<? extends Activity> type) {
        Intent intent;
        // getNextStartedActivity removes each Intent it returns, so intents of other classes
        // skipped here are gone for later calls.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // An Intent without a component, such as an implicit VIEW intent, never matches.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    static Intent nextStarted(Class<? extends Activity> type) {
        Intent intent = findStarted(type);
        assertNotNull("not started: " + type.getSimpleName(), intent);
        return intent;
    }

    static void clickPositive() {
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static AlertDialog latestDialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        return dialog;
    }

    /** The system's answer to the app's last permission request. */
    static void answerPermission(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // The grant is also recorded on the application, so later permission checks agree with the
        // answer given.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // The result handler may open the album again, so its double-click guard is cleared first.
        albumReady();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    /**
     * PictureSelector ignores an album start within 600 ms of its last one, a time kept across
     * tests while each test's clock starts anew: forget it.
     */
    static void albumReady() {
        try {
            Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // An hour in the past puts any clock value well beyond the 600 ms window, whatever the
            // test's clock starts at.
            last.setLong(null, -Duration.ofHours(1).toMillis());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands PictureSelector's result listener the picked file, as its gallery does. */
    static void pickFromAlbum(String path) {
        LocalMedia media = LocalMedia.generateLocalMedia(path, "image/jpeg");
        media.setRealPath(path);
        // The listener is the one the app registered when it opened the album, so the album must
        // have been opened before this call.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(List.of(media)));
        idle();
    }

    /** An ID photo: a dark head in the upper middle and shoulders down to the bottom edge, on a light wall. */
    static Bitmap photo(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(BACKGROUND);
        Paint paint = new Paint();
        paint.setColor(SUBJECT);
        // At 200 by 300 the head spans x 75 to 125 and y 50 to 180, and the shoulders x 25 to 175
        // from y 165 to the bottom, overlapping the head by 15 rows.
        canvas.drawRect(width * 3 / 8f, height / 6f, width * 5 / 8f, height * 3 / 5f, paint);
        canvas.drawRect(width / 8f, height * 11 / 20f, width * 7 / 8f, height, paint);
        return bitmap;
    }

    static String writePhoto(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        writeJpeg(new FileOutputStream(file), width, height);
        return file.getAbsolutePath();
    }

    static void writeJpeg(OutputStream out, int width, int height) throws Exception {
        // try (out) closes the caller's stream even when compress throws.
        try (out) {
            photo(width, height).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    static View child(View parent, int... path) {
        View view = parent;
        // Each index picks a child of the view reached so far; an empty path returns parent, and a
        // non-group on the way throws ClassCastException.
        for (int index : path) view = ((ViewGroup) view).getChildAt(index);
        return view;
    }

    static BaiduAiServer startBaidu() throws Exception {
        // Callers close the returned server with try-with-resources.
        return BaiduAiServer.start(443, Paths.get("target/tls/server.p12"), "changeit");
    }

    /** The latest toast's words, also when it shows them in a view of its own (utilcodex's ToastUtils). */
    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        // A plain toast's text comes from the shadow; a toast with its own view holds its words in
        // android.R.id.message.
        if (toast.getView() == null) return String.valueOf(ShadowToast.getTextOfLatestToast());
        return ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    static boolean near(int color, int expected) {
        // Red, green and blue may each differ by at most 11, and alpha is ignored; 0xFF3A2A30
        // against 0xFF303030 passes with differences 10, 6 and 0.
        return Math.abs(((color >> 16) & 0xff) - ((expected >> 16) & 0xff)) < 12
                && Math.abs(((color >> 8) & 0xff) - ((expected >> 8) & 0xff)) < 12
                && Math.abs((color & 0xff) - (expected & 0xff)) < 12;
    }

    private TestSupport() {
    }
}
