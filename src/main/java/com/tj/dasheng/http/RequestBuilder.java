package com.tj.dasheng.http;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Builds the parameters of the api/v1 calls, which send plain values instead of an encoded "data":
 * a query map for the GET endpoints, and a JSON body for the v1 order.
 */
public class RequestBuilder {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /** Query parameters; null gives an empty map, since Retrofit rejects a null @QueryMap. */
    public static Map<String, String> build(Map<String, ?> params) {
        Map<String, String> query = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    query.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return query;
    }

    /** A JSON body of params, sent as mediaType (null: application/json). */
    public static RequestBody build(Map<String, ?> params, MediaType mediaType) {
        String json = new Gson().toJson(params == null ? new HashMap<String, Object>() : params);
        return RequestBody.create(mediaType == null ? JSON : mediaType, json);
    }

    /** The same body as build; the login cookie goes out with every request (ApiClient). */
    public static RequestBody buildWithHeader(Map<String, ?> params, MediaType mediaType) {
        return build(params, mediaType);
    }
}
