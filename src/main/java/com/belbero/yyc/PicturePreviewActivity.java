/*
 * Shows a picked photo with its background removed and lets the user put a white, blue or red
 * backdrop behind it. onCreate reads the image path and starts a request chain: first a free
 * token, then a segmentation upload with that token. If either step fails, the chain falls back to
 * a paid token and a second upload, and failures there end in a toast. The returned cut-out is
 * kept in originBitmap and is the input for every recolouring by drawImage. getNext saves the
 * result and opens SavePicActivity with the file path and the size extra.
 */
package com.belbero.yyc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.appbar.MaterialToolbar;
import com.belbero.yyc.ad.AdSdk;
import com.belbero.yyc.model.PicSize;
import com.belbero.yyc.model.SegData;
import com.belbero.yyc.model.TokenData;
import com.belbero.yyc.net.Base64Utils;
import com.belbero.yyc.net.Url;
import com.belbero.yyc.utils.FileUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import rxhttp.wrapper.param.RxHttp;

/**
 * initView: 初始化界面
 */
public class PicturePreviewActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra key for the image file path. It is used both to receive the picked photo and to
     * hand the recoloured file to SavePicActivity.
     */
    public static final String PICK_IMG = "PICK_IMG";

    /**
     * Holds every network subscription so onDestroy can cancel them together and no late response
     * reaches the views of a destroyed activity.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private ProgressBar progressBar;

    private String resultPath;
    private ImageView cropImageView;

    //判断选择的背景颜色 iv_white  iv_blue  iv_red
    private int[] ids = {R.id.iv_white, R.id.iv_blue, R.id.iv_red};
    private ImageView ivWhiteCheck;
    private ImageView ivBlueCheck;
    private ImageView ivRedCheck;
    //数据源 多次使用
    //data?.foreground就是供更换背景颜色的抠图
    private Bitmap originBitmap = null;

    //换颜色之后保存的bitmap
    private Bitmap destBitmap = null;

    /**
     * Counts paid-token attempts; getTokenMoney checks it against MAX_RETRY before each new
     * request.
     */
    private int retryCount = 0;
    private static final int MAX_RETRY = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_preview);
        cropImageView = findViewById(R.id.cropImageView);
        initView();
        // The path must be set before getToken runs, because both upload methods decode the file
        // from it.
        resultPath = getIntent().getStringExtra(PICK_IMG);
        progressBar = findViewById(R.id.progressBar);
        // The spinner stays visible until a request path either shows the cut-out or calls
        // showError; both hide it.
        progressBar.setVisibility(View.VISIBLE);
        getToken();

        //展示插屏广告
        AdSdk.getInstance().showInterAd(this);
    }

    /**
     * 第一步获取免费的token 然后再抠图  如果免费的失败了就调用付费的
     */
    private void getToken() {
        // Passing true to getTokenUrl selects the free token, and results are delivered on the
        // main thread so the callbacks can touch views. An empty access_token and a request error
        // are both treated as failure and move the flow to the paid token.
        Disposable disposable = RxHttp.get("")
                .setUrl(Url.getTokenUrl(true))
                .asClass(TokenData.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tokenData -> {
                    if (tokenData != null && !TextUtils.isEmpty(tokenData.access_token)) {
                        //获取获取到免费token
                        segImageFree(tokenData.access_token);
                    } else {
                        //获取付费token
                        getTokenMoney();
                    }
                }, throwable -> {
                    //获取付费token
                    getTokenMoney();
                });
        disposables.add(disposable);
    }

    /**
     * 使用免费的token调用抠图接口
     */
    private void segImageFree(String accessToken) {
        // A missing path or an undecodable file ends the chain here with a toast instead of
        // falling back to the paid token.
        if (TextUtils.isEmpty(resultPath)) {
            showError("Image path is empty");
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(resultPath);
        if (bitmap == null) {
            showError("Failed to load image");
            return;
        }

        // The image travels as a base64 form field, so the decoded bitmap is no longer needed once
        // encoded and is recycled at once.
        String base64Image = Base64Utils.convertBitmapToBase64(bitmap);
        bitmap.recycle(); // Release memory

        // Posts the form to the segmentation endpoint with the token as a query parameter and asks
        // for the foreground cut-out. An empty foreground field or a request error falls back to
        // getTokenMoney.
        Disposable disposable = RxHttp.postForm("https://aip.baidubce.com/rest/2.0/image-classify/v1/body_seg?access_token=" + accessToken)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .add("image", base64Image)  //图片base64
                .add("type", "foreground") //返回前景抠图
                .asClass(SegData.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    String result = data != null ? data.foreground : null;
                    if (TextUtils.isEmpty(result)) {
                        //抠图失败 使用付费的token
                        getTokenMoney();
                    } else {
                        //抠图成功
                        progressBar.setVisibility(View.GONE);
                        // Any earlier cut-out is recycled before the new one replaces it, so only
                        // one decoded copy is held.
                        if (originBitmap != null) {
                            originBitmap.recycle();
                        }
                        originBitmap = Base64Utils.base64ToImage(result);
                        cropImageView.setImageBitmap(originBitmap);
                    }
                }, throwable -> {
                    //抠图失败 使用付费的token
                    getTokenMoney();
                });

        disposables.add(disposable);
    }

    /**
     * 第一步获取付费的token
     */
    private void getTokenMoney() {
        // Once three paid attempts have been made, further calls only report an error and hide the
        // spinner.
        if (retryCount >= MAX_RETRY) {
            showError("Failed to process image after multiple attempts");
            return;
        }
        retryCount++;
        // Same token request as getToken, but false selects the paid token. Unlike the free path,
        // a failure here ends in a toast with no further fallback.
        Disposable disposable = RxHttp.get("")
                .setUrl(Url.getTokenUrl(false))
                .asClass(TokenData.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tokenData -> {
                    if (tokenData != null && !TextUtils.isEmpty(tokenData.access_token)) {
                        //获取获取到付费token
                        segImageMoney(tokenData.access_token);
                    } else {
                        showError("Failed to get token");
                    }
                }, throwable -> {
                    showError("Network error");
                });
        disposables.add(disposable);
    }

    /**
     * 收费抠图
     */
    private void segImageMoney(String accessToken) {
        if (TextUtils.isEmpty(resultPath)) {
            showError("Image path is empty");
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(resultPath);
        if (bitmap == null) {
            showError("Failed to load image");
            return;
        }

        String base64Image = Base64Utils.convertBitmapToBase64(bitmap);
        bitmap.recycle(); // Release memory

        Disposable disposable = RxHttp.postForm("https://aip.baidubce.com/rest/2.0/image-classify/v1/body_seg?access_token=" + accessToken)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .add("image", base64Image)  //图片base64
                .add("type", "foreground") //返回前景抠图
                .asClass(SegData.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // The spinner is hidden on any response, since this is the last step of the
                    // chain whichever way it ends.
                    progressBar.setVisibility(View.GONE);
                    String result = data != null ? data.foreground : null;
                    if (TextUtils.isEmpty(result)) {
                        showError("Failed to process image");
                    } else {
                        if (originBitmap != null) {
                            originBitmap.recycle();
                        }
                        originBitmap = Base64Utils.base64ToImage(result);
                        cropImageView.setImageBitmap(originBitmap);
                    }
                }, throwable -> {
                    showError("Network error");
                });

        disposables.add(disposable);
    }

    /**
     * Shared end point for every failed step: hides the spinner and shows a short toast.
     */
    private void showError(String message) {
        progressBar.setVisibility(View.GONE);
        ToastUtils.showShort(message);
    }

    /**
     * 更换颜色
     */
    public void drawImage(int i, boolean apply) {
        // Needs the cut-out from a successful segmentation; without it only a toast is shown and
        // nothing changes.
        if (originBitmap == null) {
            ToastUtils.showShort("数据解析失败");
            return;
        }
        // Only the check mark matching the index is shown, so an index outside 0 to 2 hides all
        // three.
        ivWhiteCheck.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
        ivBlueCheck.setVisibility(i == 1 ? View.VISIBLE : View.INVISIBLE);
        ivRedCheck.setVisibility(i == 2 ? View.VISIBLE : View.INVISIBLE);
        // White is the default, so any index other than 1 or 2 paints white.
        int color = Color.rgb(255, 255, 255);
        if (i == 1) {
            color = Color.rgb(67, 142, 219);
        } else if (i == 2) {
            color = Color.rgb(255, 0, 0);
        }
        // The choice is remembered so getNext can rebuild the final image with the last colour
        // picked.
        curPos = i;
        // With apply false, only the view background changes, and destBitmap is left as it was.
        if (!apply) {
            cropImageView.setBackgroundColor(color);
            return;
        }

        // The previous composite is recycled before a new one is made, so repeated colour taps
        // don't pile up full-size bitmaps.
        if (destBitmap != null) {
            destBitmap.recycle(); // Release memory
        }

        //新建合成画布
        int height = originBitmap.getHeight();
        int width = originBitmap.getWidth();
        // The composite has exactly the cut-out's size. For a 600x800 cut-out, both rects below
        // span 0,0 to 600,800, so nothing is scaled.
        destBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(destBitmap);

        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);//实心

        // The whole canvas is filled with the colour first. The cut-out drawn over it lets the
        // fill show wherever its pixels are transparent.
        canvas.drawRect(0, 0, width, height, paint);

        //按照图片等比例绘制
        Rect src = new Rect(0, 0, width, height);
        //图片区域大小
        Rect dist = new Rect(0, 0, width, height);
        canvas.drawBitmap(originBitmap, src, dist, paint);
        //更新ui
        cropImageView.setImageBitmap(destBitmap);
    }

    /**
     * Index of the last chosen background, starting at 0 for white; getNext reads it.
     */
    int curPos = 0;

    private void initView() {
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("调整背景颜色");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        ivWhiteCheck = findViewById(R.id.iv_white);
        ivBlueCheck = findViewById(R.id.iv_blue);
        ivRedCheck = findViewById(R.id.iv_red);

        // Taps are taken on the row layouts, and onClick maps them to indexes 0, 1 and 2 with
        // apply true.
        findViewById(R.id.btn_next).setOnClickListener(this);
        findViewById(R.id.ll_white).setOnClickListener(this);
        findViewById(R.id.ll_red).setOnClickListener(this);
        findViewById(R.id.ll_blue).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling pending requests stops any callback from arriving after this point and
        // assigning a bitmap that would never be recycled.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        // The isRecycled checks keep a bitmap from being recycled twice, and nulling the fields
        // drops the references.
        if (originBitmap != null && !originBitmap.isRecycled()) {
            originBitmap.recycle();
            originBitmap = null;
        }
        if (destBitmap != null && !destBitmap.isRecycled()) {
            destBitmap.recycle();
            destBitmap = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_next) {
            getNext();
        } else if (id == R.id.ll_white) {
            drawImage(0, true);
        } else if (id == R.id.ll_blue) {
            drawImage(1, true);
        } else if (id == R.id.ll_red) {
            drawImage(2, true);
        }
    }

    /**
     * 用户操作事件
     */
    private void getNext() {
        // The composite is rebuilt with the last chosen colour so the saved file reflects it. If
        // there is no cut-out, destBitmap stays null and the original file is decoded and saved
        // instead.
        drawImage(curPos, true);
        Bitmap bitmap = destBitmap;
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(resultPath);
        }
        // The bitmap is written to a file and only its path travels in the intent. The size extra
        // this activity received is forwarded unchanged for SavePicActivity to crop to.
        String path = FileUtils.saveBitmap(this, bitmap);
        PicSize picSize = (PicSize) getIntent().getSerializableExtra("SIZE");
        Intent it = new Intent(this, SavePicActivity.class);
        it.putExtra(PICK_IMG, path);
        it.putExtra("SIZE", picSize);
        startActivity(it);
    }
}
