/*
 * Serializes an outgoing Retrofit request value to JSON bytes with fastjson and wraps them in an
 * OkHttp request body labeled as UTF-8 JSON. The serialize config and feature list given at
 * construction decide which toJSONBytes overload runs.
 */
package com.ixnevel.corelib.core.network.covert;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.SerializeConfig;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

final class FastJsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    /**
     * May be null, in which case convert uses the overload without a serialize config.
     */
    private SerializeConfig serializeConfig;
    private SerializerFeature[] serializerFeatures;

    FastJsonRequestBodyConverter(SerializeConfig serializeConfig, SerializerFeature... serializerFeatures) {
        this.serializeConfig = serializeConfig;
        this.serializerFeatures = serializerFeatures;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        byte[] content;
        //使用额外的数据处理
        if (serializeConfig != null) {
            // A null feature array is replaced by an empty one, so every branch passes fastjson a
            // real array rather than null.
            if (serializerFeatures != null) {
                content = JSON.toJSONBytes(value, serializeConfig, serializerFeatures);
            } else {
                SerializerFeature tmpSerialzerFeatures[] = new SerializerFeature[0];
                content = JSON.toJSONBytes(value, serializeConfig, tmpSerialzerFeatures);
            }
        } else {
            if (serializerFeatures != null) {
                content = JSON.toJSONBytes(value, serializerFeatures);
            } else {
                SerializerFeature tmpSerialzerFeatures[] = new SerializerFeature[0];
                content = JSON.toJSONBytes(value, tmpSerialzerFeatures);
            }
        }
        return RequestBody.create(MEDIA_TYPE, content);
    }
}
