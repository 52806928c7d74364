/*
 * Preview page of the save screen that shows the photo cut to the chosen print size, or the
 * eight-copy sheet for position 2. newInstance packs the position, file path and size into the
 * arguments, and onCreate reads them back, with the position becoming saveType. onViewCreated
 * decodes the file and shows it as is. formatImage then replaces it with the sized version, and
 * formatMultiImage replaces that with the sheet when needed.
 */
package com.belbero.yyc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.belbero.yyc.model.PicSize;
import com.belbero.yyc.utils.FileUtils;
import com.belbero.yyc.v2.base.BaseFragment;

import java.io.IOException;

public class SinglePicFragment extends BaseFragment {
    private ImageView cropImageView;

    //基本原图
    private Bitmap originBitmap = null;
    //处理之后的
    private Bitmap destBitmap;
    private float originWidth;
    private float originHeight;

    //单张还是多张
    private int saveType = -1;

    private PicSize picSize;

    private String filePath;

    /**
     * Values travel in the arguments Bundle, which the framework restores when it re-creates the
     * fragment.
     */
    public static SinglePicFragment newInstance(int pos, String path, PicSize picSize) {
        Bundle args = new Bundle();
        args.putInt("POS", pos);
        args.putString("PICK_IMG", path);
        args.putSerializable("SIZE", picSize);
        SinglePicFragment fragment = new SinglePicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filePath = getArguments().getString("PICK_IMG");
        // The page position doubles as the mode: only 2 produces a sheet, and other positions show
        // a single sized photo.
        saveType = getArguments().getInt("POS");
        picSize = (PicSize) getArguments().getSerializable("SIZE");
    }

    @Override
    protected View onCreateView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_layout_single_pic, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The original is shown first, and its size is stored in the fields that formatImage
        // reads.
        originBitmap = BitmapFactory.decodeFile(filePath);
        // An unreadable file leaves the page empty.
        if (originBitmap == null) return;
        destBitmap = originBitmap;
        originWidth = originBitmap.getWidth();
        originHeight = originBitmap.getHeight();
        cropImageView = view.findViewById(R.id.crop_image);
        cropImageView.setImageBitmap(originBitmap);
        formatImage();
    }



    private void formatMultiImage() {
        int originHeight = destBitmap.getHeight();
        int originWidth = destBitmap.getWidth();

        // Same layout as the save screen: 4 columns and 2 rows with 20-pixel gaps, so a 295x413
        // photo gives a 1280x886 sheet.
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
        for (int i = 0; i < 8; i++) {
            if (i < 4) {
                rect = new Rect((padding + i * originWidth + padding * i), padding, (padding + i * originWidth + padding * i) + destW, padding + destH);
            } else {
                rect = new Rect((i - 4) * originWidth + (padding * (i - 3)), padding * 2 + originHeight, (i - 4) * originWidth + (padding * (i - 3)) + destW, padding * 2 + originHeight + destH);
            }
            canvas.drawBitmap(destBitmap, new Rect(0, 0, originWidth, originHeight), rect, paint);
        }
        // The view is turned 90 degrees to show the sheet; the single-photo else branch of
        // formatImage sets the rotation back to 0.
        cropImageView.setImageBitmap(sheet);
        destBitmap = sheet;
        cropImageView.setRotation(90);
    }

    /**
     * 将原图居中裁剪并缩放到规定尺寸后显示，多张时再排版
     */
    private void formatImage() {
        try {
            // Without a size argument, the same 295x413 default as the save screen is used.
            if (picSize == null) {
                picSize = new PicSize(295, 413, "一寸", "适用：学生证、简历照");
            }
            float destH = picSize.height;
            float destW = picSize.width;
            // A 590x826 original for 295x413 gives a scale of 2, so the whole image is cut and
            // then halved to the target.
            float scale = Math.min(originHeight / destH, originWidth / destW);
            if (scale < 1) {
                //最简单的方法就是先对原图进行缩放 然后截图规定尺寸的
                Matrix matrix = new Matrix();
                matrix.postScale(1.0f / scale, 1.0f / scale);
                Bitmap enlarged = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), matrix, true);
                // The enlarged copy is saved so the region decoder can read it by path. The fields
                // are overwritten with its size here.
                String path = FileUtils.saveBitmap(getActivity(), enlarged);
                originHeight = enlarged.getHeight();
                originWidth = enlarged.getWidth();
                BitmapRegionDecoder regionDecoder = BitmapRegionDecoder.newInstance(path, true);
                float cropW = destW;
                float cropH = destH;

                int startX = Math.round((originWidth - cropW) / 2);
                int startY = Math.round((originHeight - cropH) / 2);
                Rect rect = new Rect(0, 0, Math.round(cropW), Math.round(cropH));

                rect.offsetTo(startX, startY);
                destBitmap = regionDecoder.decodeRegion(rect, new BitmapFactory.Options());
                regionDecoder.recycle();
                cropImageView.setImageBitmap(destBitmap);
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
                matrix.postScale(destW / destBitmap.getWidth(), destH / destBitmap.getHeight());
                destBitmap = Bitmap.createBitmap(destBitmap, 0, 0, destBitmap.getWidth(), destBitmap.getHeight(), matrix, true);
                cropImageView.setImageBitmap(destBitmap);
                cropImageView.setRotation(0);
            }
            //排版
            if (saveType == 2) {
                formatMultiImage();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
