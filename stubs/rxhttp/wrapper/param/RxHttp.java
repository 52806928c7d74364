package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.io.IOException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for RxHttp, which no registry here serves: only the calls this app makes. The request
 * runs with OkHttp off the main thread and its JSON answer is parsed with Gson; an HTTP error or
 * an answer that doesn't parse ends the Observable with onError.
 */
public class RxHttp {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    private String url;
    private final FormBody.Builder form;
    private final Headers.Builder headers = new Headers.Builder();

    private RxHttp(String url, FormBody.Builder form) {
        this.url = url;
        this.form = form;
    }

    public static RxHttp get(String url) {
        return new RxHttp(url, null);
    }

    public static RxHttp postForm(String url) {
        return new RxHttp(url, new FormBody.Builder());
    }

    public RxHttp setUrl(String url) {
        this.url = url;
        return this;
    }

    public RxHttp addHeader(String name, String value) {
        headers.add(name, value);
        return this;
    }

    /** A form field. */
    public RxHttp add(String name, Object value) {
        form.add(name, String.valueOf(value));
        return this;
    }

    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.fromCallable(() -> {
            Request.Builder request = new Request.Builder().url(url).headers(headers.build());
            if (form != null) {
                request.post(form.build());
            }
            try (Response response = CLIENT.newCall(request.build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " from " + url);
                }
                T result = GSON.fromJson(response.body().string(), type);
                if (result == null) {
                    throw new IOException("Empty answer from " + url);
                }
                return result;
            }
        }).subscribeOn(Schedulers.io());
    }
}
