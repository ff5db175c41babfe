package com.ixnevel.corelib.core.network.covert;

import d.c_2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.ac;
import okhttp3.w;

import retrofit2.Converter;

public class StringRequestBodyConverter implements Converter<String, ac> {
    private static final w MEDIA_TYPE = w.a("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    StringRequestBodyConverter() {
    }

    @Override
    public ac convert(String value) throws IOException {
        c_2 buffer = new c_2();
        Writer writer = new OutputStreamWriter(buffer.c(), UTF_8);
        // The text is sent as is, not quoted, despite the JSON media type. A null value throws.
        writer.write(value);
        // Must come before reading the buffer, because the writer holds characters until it is
        // closed.
        writer.close();
        return ac.create(MEDIA_TYPE, buffer.p());
    }
}
