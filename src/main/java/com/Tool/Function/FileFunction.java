package com.Tool.Function;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * File helpers of the audio tools.
 */
public class FileFunction {

    public static boolean IsFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /** Returns null when the file cannot be opened. */
    public static FileInputStream GetFileInputStreamFromFile(String path) {
        try {
            return new FileInputStream(path);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /** Creates the parent folders; returns null when the file cannot be created. */
    public static FileOutputStream GetFileOutputStreamFromFile(String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            return new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
