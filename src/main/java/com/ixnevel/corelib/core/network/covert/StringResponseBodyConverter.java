package com.ixnevel.corelib.core.network.covert;

import java.io.IOException;

import okhttp3.ae;

import retrofit2.Converter;

public class StringResponseBodyConverter implements Converter<ae, String> {

    @Override
    public String convert(ae value) throws IOException {
        try {

            return value.string();

        } finally {
            // Closes the body even when reading it throws.
            value.close();
        }
    }
}
