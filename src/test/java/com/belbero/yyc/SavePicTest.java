/*
 * Checks the save screen. Tests open it on a written JPEG through open, read the two tab pages'
 * pictures through page and tap save through save. save compares the gallery folder's listing
 * before and after the tap to find the one new file. The folder is yyc under the public Pictures
 * directory, and earlier saves stay in it, hence the comparison rather than a fixed file name.
 * Expected sizes follow the first entry of Const.picSizeList: 295 by 413 for the single picture
 * and 1280 by 886 for the sheet.
 */
package com.belbero.yyc;

import static com.belbero.yyc.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The crop previews and saving to the gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavePicTest {
    private final File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "yyc");

    private SavePicActivity open(int width, int height) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SavePicActivity.class)
                .putExtra("PICK_IMG", writePhoto("composite.jpg", width, height))
                .putExtra("SIZE", Const.picSizeList.get(0));
        SavePicActivity activity = Robolectric.buildActivity(SavePicActivity.class, intent).setup().get();
        // The pages get their pictures through the main looper after setup, so the looper is
        // drained before callers read them.
        idle();
        return activity;
    }

    /** The picture a tab shows. */
    private static Bitmap page(SavePicActivity activity, int tab) {
        // Pages are told apart by their POS argument, which counts from 1 while tab indexes count
        // from 0; get throws if no page has that value.
        Fragment page = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments() != null && f.getArguments().getInt("POS") == tab + 1).findFirst().get();
        ImageView image = page.requireView().findViewById(R.id.crop_image);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /** Taps 保存 and returns the image that appeared in the gallery. */
    private Bitmap save(SavePicActivity activity) {
        // A folder that does not exist yet counts as empty, so the first save still finds exactly
        // one new file.
        List<String> before = gallery.exists() ? Arrays.asList(gallery.list()) : List.of();
        activity.findViewById(R.id.btn_save).performClick();
        idle();
        List<String> added = new ArrayList<>(Arrays.asList(gallery.list()));
        added.removeAll(before);
        assertEquals(1, added.size());
        // The success message is looked for as a TextView anywhere under root, not as a toast.
        assertTrue(shows(activity.findViewById(R.id.root), "保存成功请在相册查找"));
        return BitmapFactory.decodeFile(new File(gallery, added.get(0)).getPath());
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static void assertSize(int width, int height, Bitmap bitmap) {
        // Comparing one width x height string puts both numbers into the failure message.
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    @Test
    public void savesThePictureAndTheSheetAtTheSizesPixels() throws Exception {
        SavePicActivity activity = open(1000, 1500);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals("单张", tabs.getTabAt(0).getText().toString());
        assertEquals("多张", tabs.getTabAt(1).getText().toString());
        assertSize(295, 413, page(activity, 0));
        assertSize(1280, 886, page(activity, 1));

        Bitmap single = save(activity);
        assertSize(295, 413, single);
        // (147, 206) is the centre of the 295 by 413 picture, where the test expects the subject
        // drawn by photo.
        assertTrue(near(single.getPixel(147, 206), SUBJECT));

        ((ViewPager) activity.findViewById(R.id.pic_viewpager)).setCurrentItem(1);
        idle();
        Bitmap sheet = save(activity);
        assertSize(1280, 886, sheet);
        // (10, 10) is taken as the sheet's white margin, and the next two checks place a picture
        // centre at offsets (20, 20) and (965, 453), the top-left corners the test expects for the
        // first and a later copy.
        assertTrue(near(sheet.getPixel(10, 10), 0xFFFFFFFF));
        assertTrue(near(sheet.getPixel(20 + 147, 20 + 206), SUBJECT));
        assertTrue(near(sheet.getPixel(965 + 147, 453 + 206), SUBJECT));
    }

    @Test
    public void unreadablePhotoClosesTheScreenWithAMessage() throws Exception {
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "composite.jpg");
        Files.writeString(text.toPath(), "not a picture");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SavePicActivity.class).putExtra("PICK_IMG", text.getPath());
        // setup already finishes the activity on an unreadable file, so isFinishing is true as
        // soon as it returns.
        assertTrue(Robolectric.buildActivity(SavePicActivity.class, intent).setup().get().isFinishing());
        assertEquals("图片读取失败", toastText());
    }

    @Test
    public void smallPhotoIsEnlargedToTheSizeAndSavesTwice() throws Exception {
        // 200 by 300 is smaller than 295 by 413, so the picture is scaled up; saving twice checks
        // that a second save adds one more file of the same size.
        SavePicActivity activity = open(200, 300);
        assertSize(295, 413, page(activity, 0));
        assertSize(295, 413, save(activity));
        assertSize(295, 413, save(activity));
    }
}
