package com.Tool.Global;

/**
 * Settings of the audio tools.
 */
public class Variable {
    /** Byte order of the PCM the tools read and write; decoded PCM is little-endian. */
    public static boolean isBigEnding = false;
}
