package com.ixnevel.corelib.core.network.covert;

import com.alibaba.a.a_2;
import com.alibaba.a.b.d_2;
import com.alibaba.a.b.m;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ae;

import retrofit2.Converter;

final class FastJsonResponseBodyConverter<T> implements Converter<ae, T> {
    private static final d_2[] EMPTY_SERIALIZER_FEATURES = new d_2[0];

    private Type mType;
    private m config;
    private int featureValues;
    private d_2[] features;

    FastJsonResponseBodyConverter(Type type, m config, int featureValues, d_2... features) {
        this.mType = type;
        this.config = config;
        this.featureValues = featureValues;
        this.features = features;
    }

    @Override
    public T convert(ae responseBody) throws IOException {
        try {
            // For String, the raw body text is returned unparsed, so the type, config and features
            // are ignored.
            if (mType == String.class) {
                return (T) responseBody.string();
            } else {
                return a_2.a(responseBody.string(), mType, config, featureValues,
                        features != null ? features : EMPTY_SERIALIZER_FEATURES);
            }
        } finally {
            // Runs on both paths, even when parsing throws, so the body is always closed.
            responseBody.close();
        }
    }
}
