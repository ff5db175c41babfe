package com.ixnevel.corelib.utils;

/**
 * MD5 of a text as the dubbing upload names its folders by it (the same digest as FileUtil's).
 */
public class MD5Tools {

    public static String MD5(String text) {
        return FileUtil.getMd5(text);
    }
}
