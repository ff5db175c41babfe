/*
 * Interceptor that appends a fixed ver query parameter and the current access token from AppHolder
 * to every request URL, keeping the method and body. addQueryParameter appends rather than
 * replaces, so a URL that already has these names ends up with each of them twice.
 */
package com.ixnevel.corelib.core.network.interceptor;

import com.galnerex.data.app.AppHolder;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * URL添加数据
 */

public class RequestParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        // 新的请求
        HttpUrl.Builder urlBuilder = request.url().newBuilder()
                .scheme(request.url().scheme())
                .host(request.url().host())
                .addQueryParameter("ver", "1.0.1")
                .addQueryParameter("access-token", AppHolder.getInstance().getAccessToken());

        return chain.proceed(request.newBuilder()
                .method(request.method(), request.body())
                .url(urlBuilder.build())
                .build()
                .newBuilder()
                .build());
    }

}
