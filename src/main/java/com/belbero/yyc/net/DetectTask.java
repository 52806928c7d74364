package com.belbero.yyc.net;

import android.app.Activity;
import android.graphics.BitmapFactory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Checks off the main thread that a picked file is an image, then answers on the main thread.
 */
public class DetectTask {
    public interface DetectBack {
        void onSuccess(String path);

        void onFail(String message);
    }

    private final String path;

    /** The activity is the caller's; the check needs only the path. */
    public DetectTask(Activity activity, String path) {
        this.path = path;
    }

    public void start(DetectBack back) {
        Observable.fromCallable(() -> {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    return options.outWidth > 0 && options.outHeight > 0;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isImage -> {
                    if (isImage) {
                        back.onSuccess(path);
                    } else {
                        back.onFail("不是有效的图片：" + path);
                    }
                }, throwable -> back.onFail(String.valueOf(throwable.getMessage())));
    }
}
