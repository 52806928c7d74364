/*
 * Follows the way from the home screen to the all-sizes list and on to the photo preview, and
 * checks the guide screen. openList taps the visaPhotoreference entry and builds SpecListActivity
 * from the Intent that tap started. Album tests clear PictureSelector's double-click guard with
 * albumReady, tap a size row and take the first dialog item. They then play the album's part by
 * calling the selector's registered listeners directly. The picked photo reaches the preview only
 * after DetectTask's background work, which is why await polls for the started Intent.
 */
package com.belbero.yyc;

import static com.belbero.yyc.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belbero.yyc.model.PicSize;
import com.belbero.yyc.net.DetectTask;
import com.belbero.yyc.v2.GuideActivity;
import com.belbero.yyc.v2.MainActivity;
import com.belbero.yyc.v2.SpecListActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.qmuiteam.qmui.widget.QMUITopBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/** The all-sizes list and the guide. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpecListTest {

    private static SpecListActivity openList(MainActivity home) {
        home.findViewById(R.id.visaPhotoreference).performClick();
        SpecListActivity list = Robolectric.buildActivity(SpecListActivity.class, nextStarted(SpecListActivity.class)).setup().get();
        idle();
        return list;
    }

    @Test
    public void albumPickGoesThroughDetectTaskToThePreview() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        SpecListActivity list = openList(startApp());
        assertEquals("全部尺寸", list.getSupportActionBar().getTitle().toString());
        RecyclerView rows = list.findViewById(R.id.rv_list);
        assertEquals(Const.allPicList.size(), rows.getAdapter().getItemCount());

        int last = Const.allPicList.size() - 1;
        // The last row may be off screen, so the list is scrolled and the looper drained to make
        // its view holder exist before the click.
        rows.scrollToPosition(last);
        idle();
        albumReady();
        rows.findViewHolderForAdapterPosition(last).itemView.performClick();
        // Item 0 of the dialog the row tap shows opens the album, whose result pickFromAlbum then
        // supplies.
        shadowOf(latestDialog()).clickOnItem(0);
        idle();
        String path = writePhoto("picked.jpg", 120, 160);
        pickFromAlbum(path);
        AtomicReference<Intent> preview = new AtomicReference<>();
        // findStarted empties the queue on each poll, so the Intent is kept in preview once found;
        // a later poll would otherwise see an empty queue and return null.
        await(() -> preview.updateAndGet(i -> i != null ? i : findStarted(PicturePreviewActivity.class)) != null);
        assertEquals(path, preview.get().getStringExtra("PICK_IMG"));
        assertEquals(Const.allPicList.get(last).title, ((PicSize) preview.get().getSerializableExtra("SIZE")).title);
    }

    @Test
    public void cameraEntryInsideTheAlbumAsksForTheCameraAndAnswersTheAlbum() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        SpecListActivity list = openList(startApp());
        albumReady();
        ((RecyclerView) list.findViewById(R.id.rv_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(latestDialog()).clickOnItem(0);
        idle();
        // The listener asks from a fragment attached to an activity; an empty one added with
        // commitNow is attached at once.
        Fragment album = new Fragment();
        list.getSupportFragmentManager().beginTransaction().add(album, "album").commitNow();
        AtomicReference<Boolean> answer = new AtomicReference<>();
        SelectorProviders.getInstance().getSelectorConfig().onPermissionsEventListener.requestPermission(
                album, new String[]{Manifest.permission.CAMERA}, (permissions, granted) -> answer.set(granted));
        // The app shows its own dialog first; its positive button leads to the request that
        // answerPermission then grants.
        clickPositive();
        answerPermission(list, true);
        assertEquals(Boolean.TRUE, answer.get());
    }

    @Test
    public void detectTaskFailsForAFileThatIsNotAnImage() throws Exception {
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.jpg");
        Files.writeString(text.toPath(), "not a picture");
        AtomicReference<String> failed = new AtomicReference<>();
        AtomicReference<String> succeeded = new AtomicReference<>();
        new DetectTask(startApp(), text.getPath()).start(new DetectTask.DetectBack() {
            @Override
            public void onSuccess(String path) {
                succeeded.set(path);
            }

            @Override
            public void onFail(String message) {
                failed.set(message);
            }
        });
        await(() -> failed.get() != null || succeeded.get() != null);
        // Only success is ruled out; the message onFail carries is not checked.
        assertNull(succeeded.get());
    }

    @Test
    public void guideButtonOpensTheListAndClosesTheGuide() {
        MainActivity home = startApp();
        home.findViewById(R.id.check_close_up).performClick();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, nextStarted(GuideActivity.class)).setup().get();
        assertEquals("制作教程", ((QMUITopBar) guide.findViewById(R.id.topbar)).getTitle().toString());
        guide.findViewById(R.id.btn_photo).performClick();
        nextStarted(SpecListActivity.class);
        assertTrue(guide.isFinishing());

        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewGroup bar = again.findViewById(R.id.topbar);
        // The top bar's first child is taken as the back button, and tapping it finishes the
        // guide.
        child(bar, 0).performClick();
        assertTrue(again.isFinishing());
    }
}
