/*
 * Turns an OkHttp response body into the target type. A String target gets the raw body text, and
 * any other type is parsed by fastjson using the stored parser config, feature bitmask and feature
 * list. The body is closed in every case, including when reading or parsing throws.
 */
package com.ixnevel.corelib.core.network.covert;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class FastJsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final Feature[] EMPTY_SERIALIZER_FEATURES = new Feature[0];

    private Type mType;
    private ParserConfig config;
    private int featureValues;
    private Feature[] features;

    FastJsonResponseBodyConverter(Type type, ParserConfig config, int featureValues, Feature... features) {
        this.mType = type;
        this.config = config;
        this.featureValues = featureValues;
        this.features = features;
    }

    @Override
    public T convert(ResponseBody responseBody) throws IOException {
        try {
            // Identity check against String.class, so a String target skips parsing and is
            // returned even when the text is not valid JSON.
            if (mType == String.class) {
                return (T) responseBody.string();
            } else {
                return JSON.parseObject(responseBody.string(), mType, config, featureValues,
                        features != null ? features : EMPTY_SERIALIZER_FEATURES);
            }
        } finally {
            responseBody.close();
        }
    }
}
