/*
 * Robolectric tests that go from the home size grid to the album or the camera and on to
 * PicturePreviewActivity, checking that the picked path and the chosen size travel along. item
 * maps a size index to its tile in the two-column grid, and choose taps a tile and picks a dialog
 * item. The tests also cover the camera's cancel path and the settings offer after a permanent
 * permission denial. Native graphics mode makes the test bitmaps real encoded images.
 */
package com.belbero.yyc;

import static com.belbero.yyc.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.provider.Settings;
import android.net.Uri;
import android.view.ViewGroup;

import com.belbero.yyc.model.PicSize;
import com.belbero.yyc.v2.MainActivity;
import com.belbero.yyc.view.HomeItemView;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** The size grid, then the album or the camera into the preview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeGridTest {

    private HomeItemView item(MainActivity activity, int index) {
        // The grid has two tiles per row: index 3 is row 3/2 = 1, column 3%2 = 1.
        return (HomeItemView) child(activity.findViewById(R.id.content), index / 2, index % 2);
    }

    private void choose(MainActivity activity, int index, int choice) {
        item(activity, index).performClick();
        // Choice 0 is the album and choice 1 the camera, in the tile dialog's order.
        shadowOf(latestDialog()).clickOnItem(choice);
        idle();
    }

    @Test
    public void gridThenAlbumOpensPreviewWithPickedPathAndSize() throws Exception {
        MainActivity activity = startApp();
        ViewGroup content = activity.findViewById(R.id.content);
        // Nine sizes fill (9+1)/2 = 5 rows, rounding up for an odd count.
        assertEquals((Const.picSizeList.size() + 1) / 2, content.getChildCount());
        assertEquals(2, ((ViewGroup) content.getChildAt(0)).getChildCount());

        // Chooses the album for size index 1, confirms the dialog that follows and grants the
        // permission, after which the picker activity must start.
        choose(activity, 1, 0);
        clickPositive();
        answerPermission(activity, true);
        nextStarted(PictureSelectorSupporterActivity.class);

        String path = writePhoto("picked.jpg", 200, 300);
        pickFromAlbum(path);
        Intent preview = nextStarted(PicturePreviewActivity.class);
        assertEquals(path, preview.getStringExtra("PICK_IMG"));
        // The preview gets the picked path as PICK_IMG and the tile's PicSize as SIZE.
        assertEquals(Const.picSizeList.get(1).title, ((PicSize) preview.getSerializableExtra("SIZE")).title);
    }

    @Test
    public void cameraPhotoOpensPreviewAndCancelGoesBack() throws Exception {
        // Granting CAMERA before startup means the camera choice goes straight to CameraActivity
        // with no permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = startApp();
        choose(activity, 0, 1);
        Intent toCamera = nextStarted(CameraActivity.class);
        assertEquals(Const.picSizeList.get(0).title, ((PicSize) toCamera.getSerializableExtra("SIZE")).title);

        // setup runs onCreate, which launches the capture; the test then writes a JPEG to the
        // EXTRA_OUTPUT URI itself.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(camera.getContentResolver().openOutputStream(output), 300, 400);
        // RESULT_OK makes TakePicture report a saved image, so the preview starts with a non-empty
        // file and the camera activity finishes.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        idle();
        Intent preview = nextStarted(PicturePreviewActivity.class);
        assertTrue(new File(preview.getStringExtra("PICK_IMG")).length() > 0);
        assertEquals(Const.picSizeList.get(0).title, ((PicSize) preview.getSerializableExtra("SIZE")).title);
        assertTrue(camera.isFinishing());

        CameraActivity cancelled = Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get();
        capture = shadowOf(cancelled).getNextStartedActivityForResult();
        // RESULT_CANCELED reports nothing saved: the activity finishes and no preview starts.
        shadowOf(cancelled).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(cancelled.isFinishing());
        assertNull(findStarted(PicturePreviewActivity.class));
    }

    @Test
    public void denialTheSystemWontAskAgainOffersSettings() {
        MainActivity activity = startApp();
        choose(activity, 0, 1);
        clickPositive();
        // With the permission denied and the system not asking again, the app shows a dialog whose
        // positive button "去设置" opens the app's details settings page for package:com.belbero.yyc.
        answerPermission(activity, false);
        android.app.AlertDialog settings = latestDialog();
        assertEquals("去设置", settings.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        clickPositive();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.belbero.yyc", intent.getDataString());
    }
}
