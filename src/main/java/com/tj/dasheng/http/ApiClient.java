package com.tj.dasheng.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.commonlibrary.utils.EventPoster;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tj.dasheng.ApplicationEntrance;
import com.tj.dasheng.R;
import com.tj.dasheng.http.api.ApiService;
import com.tj.dasheng.http.exception.ApiException;
import com.tj.dasheng.util.tools.CacheUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collection;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The one Retrofit client of the app. The base URL is the string resource api_base_url; the system
 * property api.base.url, or setBaseUrl, overrides it for a run or a test.
 * <p>
 * Every answer is the envelope {"code":0,"msg":"","data":...}. Code 0 hands the caller data, never
 * null; any other code fails the call with ApiException(code, msg), and codes 40 (login expired) and
 * 48 (logged in on another device) are also posted as events for MainActivity.
 */
public class ApiClient {
    public static final String BASE_URL_PROPERTY = "api.base.url";
    /** The login token, cached under "app_cookies", goes out as this cookie. */
    public static final String TOKEN_COOKIE = "token";

    private static volatile ApiClient instance;
    private static String baseUrlOverride;

    private final ApiService apiService;

    private ApiClient(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new CookieInterceptor())
                .build();
        apiService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(new EnvelopeConverterFactory(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient(getBaseUrl());
                }
            }
        }
        return instance;
    }

    /**
     * Points the client at another server, for a run or a test (null: back to the system property or
     * the resource). The next getInstance builds a new client.
     */
    public static synchronized void setBaseUrl(String baseUrl) {
        baseUrlOverride = baseUrl;
        instance = null;
    }

    public static String getBaseUrl() {
        if (!TextUtils.isEmpty(baseUrlOverride)) {
            return baseUrlOverride;
        }
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        return ApplicationEntrance.getInstance().getString(R.string.api_base_url);
    }

    public ApiService getApiService() {
        return apiService;
    }

    /** Sends the cached login token as a cookie, so the server knows the user. */
    static class CookieInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            ApplicationEntrance app = ApplicationEntrance.getInstance();
            String token = app == null ? null : CacheUtils.getString(app, "app_cookies", "");
            if (!TextUtils.isEmpty(token)) {
                request = request.newBuilder().header("Cookie", TOKEN_COOKIE + "=" + token).build();
            }
            return chain.proceed(request);
        }
    }

    /** Reads the envelope and turns its data into the type the ApiService method declares. */
    static class EnvelopeConverterFactory extends Converter.Factory {
        private final Gson gson;

        EnvelopeConverterFactory(Gson gson) {
            this.gson = gson;
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody value) throws IOException {
                    JsonObject envelope;
                    try {
                        envelope = gson.fromJson(value.charStream(), JsonObject.class);
                    } catch (RuntimeException e) {
                        throw new ApiException(-1, "服务器返回数据格式错误");
                    } finally {
                        value.close();
                    }
                    if (envelope == null || !envelope.has("code")) {
                        throw new ApiException(-1, "服务器返回数据格式错误");
                    }
                    int code = envelope.get("code").getAsInt();
                    if (code != 0) {
                        JsonElement msg = envelope.get("msg");
                        postEvent(code);
                        throw new ApiException(code, msg == null || msg.isJsonNull() ? "" : msg.getAsString());
                    }
                    return unwrap(envelope.get("data"), type);
                }
            };
        }

        private Object unwrap(JsonElement data, Type type) {
            Class<?> raw = TypeToken.get(type).getRawType();
            boolean absent = data == null || data.isJsonNull()
                    || (raw != String.class && data.isJsonPrimitive() && data.getAsString().isEmpty());
            if (raw == String.class) {
                return absent ? "" : data.isJsonPrimitive() ? data.getAsString() : data.toString();
            }
            Object result = absent ? null : gson.fromJson(data, type);
            if (result == null) {
                result = gson.fromJson(Collection.class.isAssignableFrom(raw) ? "[]" : "{}", type);
            }
            return result;
        }

        /** 40: the login has expired; 48: the account logged in on another device. */
        private static void postEvent(final int code) {
            if (code == 40 || code == 48) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        EventPoster.post(code);
                    }
                });
            }
        }
    }
}
