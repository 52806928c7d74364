/*
 * Crops the recoloured photo to the chosen print size and saves it, either as one photo or as a
 * sheet of eight copies. onCreate decodes the file from the intent, falls back to a 295x413 size
 * when none is passed, and sets up a tab pager whose pages preview the result. Pressing save picks
 * single or sheet from the current page and runs formatImage, which rebuilds destBitmap from the
 * original image. For a sheet, formatMultiImage then tiles it, and saveFile writes destBitmap out.
 */
package com.belbero.yyc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.belbero.yyc.ad.AdSdk;
import com.belbero.yyc.model.PicSize;
import com.belbero.yyc.utils.FileUtils;
import com.belbero.yyc.v2.ShopListActivity;
import com.belbero.yyc.v2.util.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class SavePicActivity extends AppCompatActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MaterialButton btnSave;

    private String filePath;
    //基本原图
    private Bitmap originBitmap = null;
    //处理之后的
    private Bitmap destBitmap;
    //1 单张  2 多张
    private int saveType = -1;
    /**
     * Pixel size of the decoded original. formatImage reads these fields, so every save starts
     * from the same source size.
     */
    private float originWidth;
    private float originHeight;
    private PicSize picSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_pic);
        filePath = getIntent().getStringExtra("PICK_IMG");
        picSize = (PicSize) getIntent().getSerializableExtra("SIZE");
        // The fallback applies when the previous screen passed no size: 295 pixels wide by 413
        // high.
        if (picSize == null) {
            picSize = new PicSize(295, 413, "一寸", "适用：学生证、简历照");
        }
        originBitmap = BitmapFactory.decodeFile(filePath);
        // An unreadable file leaves nothing to crop or save.
        if (originBitmap == null) {
            ToastUtil.showToast(this, "图片读取失败");
            finish();
            return;
        }
        // Until save is pressed, destBitmap is the unmodified original.
        destBitmap = originBitmap;
        originWidth = originBitmap.getWidth();
        originHeight = originBitmap.getHeight();
        initView();
        initTabAndPage();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("预览图");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.pic_viewpager);

        btnSave = findViewById(R.id.btn_save);
        btnSave.setOnClickListener(v -> {
            // Page 0 means a single photo (saveType 1); any other page means the sheet (saveType
            // 2). formatImage must run first because saveFile writes whatever destBitmap holds.
            saveType = viewPager.getCurrentItem() == 0 ? 1 : 2;
            formatImage();
            saveFile();
        });
    }

    private void formatMultiImage() {
        int originHeight = destBitmap.getHeight();
        int originWidth = destBitmap.getWidth();

        // The sheet fits 4 columns and 2 rows with 20-pixel gaps: 4w+100 is four photos plus five
        // gaps, and 2h+60 is two photos plus three gaps. A 295x413 photo gives a 1280x886 sheet.
        int bgHeight = originHeight * 2 + 60;
        int bgWidth = originWidth * 4 + 100;
        Rect rect;
        Bitmap sheet = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(sheet);

        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#ffffff"));
        paint.setStyle(Paint.Style.FILL);//实心

        canvas.drawRect(0, 0, bgWidth, bgHeight, paint);

        int destW = originWidth;
        int destH = originHeight;
        int padding = 20;
        // Top row: x = 20 + i*(w+20), y = 20. Bottom row reuses those columns: x = 20 +
        // (i-4)*(w+20), y = 40 + h. For i = 3 and w = 295, the right edge is 1260, leaving the
        // 20-pixel margin.
        for (int i = 0; i < 8; i++) {
            if (i < 4) {
                rect = new Rect((padding + i * originWidth + padding * i), padding, (padding + i * originWidth + padding * i) + destW, padding + destH);
            } else {
                rect = new Rect((i - 4) * originWidth + (padding * (i - 3)), padding * 2 + originHeight, (i - 4) * originWidth + (padding * (i - 3)) + destW, padding * 2 + originHeight + destH);
            }
            canvas.drawBitmap(destBitmap, new Rect(0, 0, originWidth, originHeight), rect, paint);
        }
        // The sheet replaces the single photo, so saveFile writes the sheet.
        destBitmap = sheet;
    }

    /**
     * 将原图居中裁剪并缩放到规定尺寸，多张时再排版
     */
    private void formatImage() {
        try {
            float destH = picSize.height;
            float destW = picSize.width;
            // The smaller of the two ratios decides the crop. A 1000x1000 original for 295x413
            // gives min(2.42, 3.39) = 2.42, so a centred 714x1000 region starting at x 143 is cut
            // and then shrunk to 295x413.
            float scale = Math.min(originHeight / destH, originWidth / destW);

            // Below 1, the original is smaller than the target on at least one side, so it is
            // first enlarged by 1/scale. A 200x300 original gives a scale of about 0.68 and an
            // enlarged image of about 295x442. A centred 295x413 region starting near y 15 is then
            // taken from it.
            if (scale < 1) {
                //最简单的方法就是先对原图进行缩放 然后截图规定尺寸的
                Matrix matrix = new Matrix();
                matrix.postScale(1.0f / scale, 1.0f / scale);
                Bitmap enlarged = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), matrix, true);

                ToastUtil.showToast(this, scale + "-" + enlarged.getHeight() + "-" + enlarged.getWidth());

                // The enlarged bitmap is written to a file because the region decoder reads from a
                // path. The local width and height shadow the fields, which keep the original's
                // size.
                String path = FileUtils.saveBitmap(this, enlarged);
                float originHeight = enlarged.getHeight();
                float originWidth = enlarged.getWidth();
                BitmapRegionDecoder regionDecoder = BitmapRegionDecoder.newInstance(path, true);
                float cropW = destW;
                float cropH = destH;

                int startX = Math.round((originWidth - cropW) / 2);
                int startY = Math.round((originHeight - cropH) / 2);
                Rect rect = new Rect(0, 0, Math.round(cropW), Math.round(cropH));

                rect.offsetTo(startX, startY);
                destBitmap = regionDecoder.decodeRegion(rect, new BitmapFactory.Options());
                regionDecoder.recycle();
            } else {
                //先截取规定比例的区域 再缩放到规定尺寸
                BitmapRegionDecoder regionDecoder = BitmapRegionDecoder.newInstance(filePath, true);
                float cropW = destW * scale;
                float cropH = destH * scale;

                int startX = Math.round((originWidth - cropW) / 2);
                int startY = Math.round((originHeight - cropH) / 2);
                Rect rect = new Rect(0, 0, Math.round(cropW), Math.round(cropH));

                rect.offsetTo(startX, startY);
                destBitmap = regionDecoder.decodeRegion(rect, new BitmapFactory.Options());
                regionDecoder.recycle();

                //尺寸拉伸
                Matrix matrix = new Matrix();
                // Separate x and y factors stretch the cut to exactly destW by destH, absorbing
                // the rounding of the crop size.
                matrix.postScale(destW / destBitmap.getWidth(), destH / destBitmap.getHeight());
                destBitmap = Bitmap.createBitmap(destBitmap, 0, 0, destBitmap.getWidth(), destBitmap.getHeight(), matrix, true);
            }
            //排版
            if (saveType == 2) {
                formatMultiImage();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * While ads are on, the first save press only shows a rewarded ad and returns; later presses
     * write the file.
     */
    private int clickCnt = 0;

    private void saveFile() {
        if (AdSdk.getInstance().isAdOpen()) {
            if (clickCnt == 0) {
                clickCnt++;
                AdSdk.getInstance().showReward(this);
                return;
            }

        }
        try {
            FileUtils.saveBitmap(this, destBitmap, true);
            Snackbar snackbar = Snackbar.make(findViewById(R.id.root), "保存成功请在相册查找", Snackbar.LENGTH_SHORT);
            snackbar.show();
            // A 1500 ms timer, observed on the main thread, dismisses the success snackbar.
            Observable.timer(1500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> snackbar.dismiss());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while writing is reported with a snackbar rather than thrown.
            Snackbar.make(findViewById(R.id.root), "保存失败", Snackbar.LENGTH_SHORT).show();
        }
    }

    private void openShopList() {
        Intent intent = new Intent(this, ShopListActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initTabAndPage() {
        // Each page gets the same size and path, so the previews crop from the same file this
        // activity saves from.
        PicPreviewFragmentAdapter picPreviewFragmentAdapter = new PicPreviewFragmentAdapter(getSupportFragmentManager(), picSize, filePath);
        viewPager.setAdapter(picPreviewFragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {

    }
}
