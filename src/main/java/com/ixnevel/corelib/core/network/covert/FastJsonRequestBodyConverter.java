package com.ixnevel.corelib.core.network.covert;

import com.alibaba.a.a_2;
import com.alibaba.a.c.aa;
import com.alibaba.a.c.x;

import java.io.IOException;

import okhttp3.ac;
import okhttp3.w;

import retrofit2.Converter;

/**
 * Sends the value as a UTF-8 JSON body. A null config or feature array picks a simpler call
 * instead of passing null.
 */
final class FastJsonRequestBodyConverter<T> implements Converter<T, ac> {
    private static final w MEDIA_TYPE = w.a("application/json; charset=UTF-8");

    private x serializeConfig;
    private aa[] serializerFeatures;

    FastJsonRequestBodyConverter(x serializeConfig, aa... serializerFeatures) {
        this.serializeConfig = serializeConfig;
        this.serializerFeatures = serializerFeatures;
    }

    @Override
    public ac convert(T value) throws IOException {
        byte[] content;
        //使用额外的数据处理
        if (serializeConfig != null) {
            if (serializerFeatures != null) {
                content = a_2.a(value, serializeConfig, serializerFeatures);
            } else {
                // A null feature array is swapped for an empty one, so the call never gets null
                // varargs.
                aa tmpSerialzerFeatures[] = new aa[0];
                content = a_2.a(value, serializeConfig, tmpSerialzerFeatures);
            }
        } else {
            if (serializerFeatures != null) {
                content = a_2.a(value, serializerFeatures);
            } else {
                aa tmpSerialzerFeatures[] = new aa[0];
                content = a_2.a(value, tmpSerialzerFeatures);
            }
        }
        return ac.create(MEDIA_TYPE, content);
    }
}
