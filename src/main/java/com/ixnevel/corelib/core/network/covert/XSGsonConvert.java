package com.ixnevel.corelib.core.network.covert;

import android.util.Log;

import com.google.a.c.a_2;
import com.google.a.f;
import com.google.a.g;
import com.google.a.k;
import com.google.a.v;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.error.XSTokenInvalidException;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;

import d.c_2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.ac;
import okhttp3.ae;
import okhttp3.w;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 请求与返回数据的转化工厂
 */
public class XSGsonConvert extends Converter.Factory {
    public static final String TAG = "XSGsonConvert";
    /**
     * These are values of ResultEntity.status. Only 1000 lets a response through, and 401 raises
     * the token exception.
     */
    static final int XS_HTTP_TOKEN_TIME_OUT = 401;
    static final int XS_HTTP_OK = 1000;
    static final int XS_HTTP_ERROR = 4000;

    private final f gson;

    private XSGsonConvert(f gson) {
        this.gson = gson;
    }

    public static XSGsonConvert create() {
        g builder = new g();

        // When the check on the element holds, an empty TextBookInfo is returned in its place.
        builder.a(TextBookInfo.class, (k<TextBookInfo>) (jsonElement, typeOfT, context) -> {
                    if (jsonElement.h()) {
                        return new TextBookInfo();
                    } else {
                        return (new f()).a(jsonElement, TextBookInfo.class);
                    }
                }
        );
        builder.a(XSAnswerDetailEntity.Children.MyAnswerBean.class, (k<XSAnswerDetailEntity.Children.MyAnswerBean>) (json, typeOfT, context) -> {
            Log.d(TAG, "deserialize() called with: json = [" + json + "], typeOfT = [" + typeOfT + "], context = [" + context + "]");
            // An element that fails this check leaves the MyAnswerBean null instead of failing the
            // whole parse.
            if (json.i()) {
                return new f().a(json, XSAnswerDetailEntity.Children.MyAnswerBean.class);
            }
            return null;
        });
        return new XSGsonConvert(builder.a());
    }

    @Override
    public Converter<?, ac> requestBodyConverter(
            Type type,
            Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations,
            Retrofit retrofit
    ) {
        v<?> adapter = gson.a(a_2.get(type));
        return new XSRequestConvert<>(gson, adapter);
    }

    @Override
    public Converter<ae, ?> responseBodyConverter(
            Type type,
            Annotation[] annotations,
            Retrofit retrofit
    ) {
        v<?> adapter = gson.a(a_2.get(type));
        return new XSResponseConvert<>(gson, adapter);
    }

    /**
     * post 请求的数据转换类
     */
    private static class XSRequestConvert<T> implements Converter<T, ac> {
        private static final w MEDIA_TYPE = w.a("application/json; charset=UTF-8");
        private static final Charset UTF_8 = Charset.forName("UTF-8");

        private final f gson;
        private final v<T> adapter;

        XSRequestConvert(f gson, v<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public ac convert(T value) throws IOException {
            c_2 buffer = new c_2();
            OutputStreamWriter writer = new OutputStreamWriter(buffer.c(), UTF_8);

            // Must be closed before the buffer is read, so text held in the writers reaches the
            // body.
            com.google.a.d.c_2 jsonWriter = gson.a(writer);
            adapter.a(jsonWriter, value);
            jsonWriter.close();
            return ac.create(MEDIA_TYPE, buffer.p());
        }
    }

    /**
     * 返回的数据转换类
     */
    private static class XSResponseConvert<T> implements Converter<ae, T> {
        private final f gson;
        private final v<T> adapter;

        XSResponseConvert(f gson, v<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public T convert(ae value) throws IOException {
            try {
                // The body text is taken here, so a new body is built from it for the typed parse
                // after the status check.
                String jsonResult = value.string();
                // Runs first, so a response with an error status throws before the adapter sees
                // it.
                fileErrorState(jsonResult);
                ae newResult = ae.create(value.contentType(), jsonResult);
                com.google.a.d.a_2 jsonReader = gson.a(newResult.charStream());
                return adapter.b(jsonReader);
            } finally {
                value.close();
            }
        }

        /**
         * 特定code 转化异常
         */
        private void fileErrorState(String jsonResult) throws XSServerException, XSTokenInvalidException {
            // Only status is checked and code is never read. A null parse result becomes an
            // XSServerException with status 0.
            ResultEntity state = gson.a(jsonResult, ResultEntity.class);
            if (state == null) {
                throw new XSServerException(0, "");
            }
            switch (state.status) {
                case XSGsonConvert.XS_HTTP_OK://成功
                    break;

                case XSGsonConvert.XS_HTTP_TOKEN_TIME_OUT:
                    throw new XSTokenInvalidException(state.status, state.msg);
                // Every status other than 1000 and 401 lands here, including 4000 and a missing
                // status, which stays 0.
                default:
                    throw new XSServerException(state.status, state.msg);
            }
        }
    }

    /**
     * Envelope read from every response only to get its status and msg.
     */
    class ResultEntity {
        @Override
        public String toString() {
            return "BaseEntity{" +
                    "status='" + status + '\'' +
                    ", code='" + code + '\'' +
                    ", msg='" + msg + '}';
        }

        public int status;
        public int code;
        public String msg;
    }
}
