/*
 * Opens the preview screen on a generated photo while a BaiduAiServer started by startBaidu
 * answers its requests. Each test builds the activity through open, which passes the photo path
 * and the first entry of Const.picSizeList as the PICK_IMG and SIZE extras. Because the service
 * answers from background work, each test then polls with await until the cut-out appears or the
 * spinner hides. The first test follows the cut-out through the blue background to the composite
 * handed to SavePicActivity. The second counts token requests to see the free client fall back to
 * the paid one.
 */
package com.belbero.yyc;

import static com.belbero.yyc.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.baidu.aip.BaiduAiServer;
import com.belbero.yyc.model.PicSize;
import com.belbero.yyc.net.Url;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The cut-out from Baidu's service, the background colour, and the next step. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturePreviewTest {

    /**
     * Builds the activity from an Intent rather than a bare buildActivity, because the screen
     * reads the picked path and the size from its extras.
     */
    private PicturePreviewActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicturePreviewActivity.class)
                .putExtra("PICK_IMG", path).putExtra("SIZE", Const.picSizeList.get(0));
        return Robolectric.buildActivity(PicturePreviewActivity.class, intent).setup().get();
    }

    private static Bitmap shown(PicturePreviewActivity activity) {
        ImageView image = activity.findViewById(R.id.cropImageView);
        // Null until the cut-out has been set on the image view, which lets await use it as the
        // done condition.
        return image.getDrawable() == null ? null : ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    private static String client(boolean free) {
        // The client_id query parameter of the token URL is the value the server is told to
        // refuse; client(true) and client(false) give the free and paid ids.
        return Uri.parse(Url.getTokenUrl(free)).getQueryParameter("client_id");
    }

    @Test
    public void cutOutThenBlueThenNextSavesTheComposite() throws Exception {
        try (BaiduAiServer server = startBaidu()) {
            PicturePreviewActivity activity = open(writePhoto("face.jpg", 200, 300));
            View spinner = activity.findViewById(R.id.progressBar);
            assertEquals(View.VISIBLE, spinner.getVisibility());
            await(() -> shown(activity) != null);
            assertEquals(View.GONE, spinner.getVisibility());
            // Pixel (3, 3) lies on the wall outside the shapes photo draws, so after the cut-out
            // it is fully transparent.
            assertEquals(0, Color.alpha(shown(activity).getPixel(3, 3)));

            activity.findViewById(R.id.ll_blue).performClick();
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_white).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_blue).getVisibility());
            int blue = Color.rgb(67, 142, 219);
            assertEquals(blue, shown(activity).getPixel(3, 3));
            // At 200 by 300, (100, 150) falls inside the head rectangle photo draws (x 75 to 125,
            // y 50 to 180), so the subject keeps its colour under the new background.
            assertTrue(near(shown(activity).getPixel(100, 150), SUBJECT));

            activity.findViewById(R.id.btn_next).performClick();
            Intent next = nextStarted(SavePicActivity.class);
            Bitmap saved = BitmapFactory.decodeFile(next.getStringExtra("PICK_IMG"));
            assertEquals(200, saved.getWidth());
            assertEquals(blue, saved.getPixel(3, 3));
            assertTrue(near(saved.getPixel(100, 150), SUBJECT));
            assertEquals("一寸", ((PicSize) next.getSerializableExtra("SIZE")).title);
        }
    }

    @Test
    public void refusedFreeTokenFallsBackToPaidAndARefusedPaidTokenEndsInAnError() throws Exception {
        String path = writePhoto("face.jpg", 120, 160);
        try (BaiduAiServer server = startBaidu()) {
            server.refusedClients.add(client(true));
            PicturePreviewActivity paid = open(path);
            await(() -> shown(paid) != null);
            // The refused free token makes the screen ask once more with the paid client, so two
            // token requests reach the server in all.
            assertEquals(2, server.tokenRequests.get());

            server.refusedClients.add(client(false));
            // The counter is reset so that the second screen's requests are counted on their own.
            server.tokenRequests.set(0);
            PicturePreviewActivity refused = open(path);
            await(() -> refused.findViewById(R.id.progressBar).getVisibility() == View.GONE);
            assertEquals(2, server.tokenRequests.get());
            assertNull(shown(refused));
            // The looper is drained once more before the toast is read, so a toast posted after
            // the spinner hides is also seen.
            idle();
            assertEquals("Network error", toastText());
        }
    }
}
