/*
 * Retrofit converter factory whose request and response converters share one Gson instance with
 * custom deserializers. Requests are written as UTF-8 JSON through the Gson adapter for the
 * parameter type. Responses are read fully as text and checked against a status envelope first.
 * They are parsed into the target type only when the status equals the success code, and any other
 * status becomes an exception before the target type is parsed.
 */
package com.ixnevel.corelib.core.network.covert;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.error.XSTokenInvalidException;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;

import okio.Buffer;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 请求与返回数据的转化工厂
 */
public class XSGsonConvert extends Converter.Factory {
    public static final String TAG = "XSGsonConvert";
    /**
     * Compared with the envelope's status field, not the HTTP status code: 401 maps to the token
     * exception, and 1000 is the only value that lets parsing continue.
     */
    static final int XS_HTTP_TOKEN_TIME_OUT = 401;
    static final int XS_HTTP_OK = 1000;
    static final int XS_HTTP_ERROR = 4000;

    private final Gson gson;

    private XSGsonConvert(Gson gson) {
        this.gson = gson;
    }

    public static XSGsonConvert create() {
        GsonBuilder builder = new GsonBuilder();

        // A JSON array where a TextBookInfo object is expected yields an empty TextBookInfo
        // instead of a parse error. Objects are parsed by a plain Gson that does not carry these
        // registered adapters.
        builder.registerTypeAdapter(TextBookInfo.class, (JsonDeserializer<TextBookInfo>) (jsonElement, typeOfT, context) -> {
                    if (jsonElement.isJsonArray()) {
                        return new TextBookInfo();
                    } else {
                        return (new Gson()).fromJson(jsonElement, TextBookInfo.class);
                    }
                }
        );
        // Only a JSON object becomes a MyAnswerBean; any other element, such as an array, string
        // or number, leaves the field null.
        builder.registerTypeAdapter(XSAnswerDetailEntity.Children.MyAnswerBean.class, (JsonDeserializer<XSAnswerDetailEntity.Children.MyAnswerBean>) (json, typeOfT, context) -> {
            Log.d(TAG, "deserialize() called with: json = [" + json + "], typeOfT = [" + typeOfT + "], context = [" + context + "]");
            if (json.isJsonObject()) {
                return new Gson().fromJson(json, XSAnswerDetailEntity.Children.MyAnswerBean.class);
            }
            return null;
        });
        return new XSGsonConvert(builder.create());
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(
            Type type,
            Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations,
            Retrofit retrofit
    ) {
        // The adapter is resolved when the converter is built, so each conversion only writes or
        // reads.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new XSRequestConvert<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(
            Type type,
            Annotation[] annotations,
            Retrofit retrofit
    ) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new XSResponseConvert<>(gson, adapter);
    }

    /**
     * post 请求的数据转换类
     */
    private static class XSRequestConvert<T> implements Converter<T, RequestBody> {
        private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
        private static final Charset UTF_8 = Charset.forName("UTF-8");

        private final Gson gson;
        private final TypeAdapter<T> adapter;

        XSRequestConvert(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            Buffer buffer = new Buffer();
            OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);

            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            adapter.write(jsonWriter, value);
            // Closing the JSON writer flushes the underlying OutputStreamWriter into the buffer;
            // without this the byte string could come out empty.
            jsonWriter.close();
            return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
        }
    }

    /**
     * 返回的数据转换类
     */
    private static class XSResponseConvert<T> implements Converter<ResponseBody, T> {
        private final Gson gson;
        private final TypeAdapter<T> adapter;

        XSResponseConvert(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            try {
                // Reading the body consumes it, so the text is kept for the status check and then
                // rewrapped in a new body for the typed parse.
                String jsonResult = value.string();
                fileErrorState(jsonResult);
                ResponseBody newResult = ResponseBody.create(value.contentType(), jsonResult);
                JsonReader jsonReader = gson.newJsonReader(newResult.charStream());
                return adapter.read(jsonReader);
            } finally {
                // Closes the original body whether reading, the status check or the parse fails.
                value.close();
            }
        }

        /**
         * 特定code 转化异常
         */
        private void fileErrorState(String jsonResult) throws XSServerException, XSTokenInvalidException {
            // The whole response is parsed a second time into the envelope type. An empty body
            // makes Gson return null, and a missing status field leaves the int at 0, which falls
            // to the default branch.
            ResultEntity state = gson.fromJson(jsonResult, ResultEntity.class);
            if (state == null) {
                throw new XSServerException(0, "");
            }
            // For example, {"status":401,"msg":"expired"} throws XSTokenInvalidException(401,
            // "expired"), while status 4000 throws XSServerException(4000, msg).
            switch (state.status) {
                case XSGsonConvert.XS_HTTP_OK://成功
                    break;

                case XSGsonConvert.XS_HTTP_TOKEN_TIME_OUT:
                    throw new XSTokenInvalidException(state.status, state.msg);
                default:
                    throw new XSServerException(state.status, state.msg);
            }
        }
    }

    /**
     * Envelope fields read from each response; only status and msg feed the exceptions thrown
     * above.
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
