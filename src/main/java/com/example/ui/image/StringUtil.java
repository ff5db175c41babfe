package com.example.ui.image;

/**
 * String checks shared by the H5 screens.
 */
public class StringUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
