package com.Tool.Function;

/**
 * 16-bit PCM sample helpers of the audio tools.
 */
public class CommonFunction {

    /** The sample held in two bytes. */
    public static short GetShort(byte first, byte second, boolean bigEndian) {
        return bigEndian ? (short) ((first << 8) | (second & 0xff)) : (short) ((second << 8) | (first & 0xff));
    }

    /** Mixes two samples with their weights, clipped to the 16-bit range. */
    public static short WeightShort(byte first1, byte second1, byte first2, byte second2,
                                    float weight1, float weight2, boolean bigEndian) {
        int mixed = Math.round(GetShort(first1, second1, bigEndian) * weight1 + GetShort(first2, second2, bigEndian) * weight2);
        return (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, mixed));
    }
}
