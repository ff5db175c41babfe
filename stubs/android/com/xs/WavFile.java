// Stand-in for the speech-evaluation SDK (not served by any registry): the 16 kHz mono 16-bit
// WAV files it records and evaluates.
package com.xs;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

final class WavFile {
    static final int HEADER_SIZE = 44;
    private static final int SAMPLE_RATE = 16000;

    private WavFile() {
    }

    /** Writes the header at the start of the file for dataBytes of samples. */
    static void writeHeader(RandomAccessFile file, int dataBytes) throws IOException {
        long position = file.getFilePointer();
        file.seek(0);
        file.writeBytes("RIFF");
        file.writeInt(Integer.reverseBytes(36 + dataBytes));
        file.writeBytes("WAVEfmt ");
        file.writeInt(Integer.reverseBytes(16));
        file.writeShort(Short.reverseBytes((short) 1));
        file.writeShort(Short.reverseBytes((short) 1));
        file.writeInt(Integer.reverseBytes(SAMPLE_RATE));
        file.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));
        file.writeShort(Short.reverseBytes((short) 2));
        file.writeShort(Short.reverseBytes((short) 16));
        file.writeBytes("data");
        file.writeInt(Integer.reverseBytes(dataBytes));
        file.seek(Math.max(position, HEADER_SIZE));
    }

    /** The 16-bit samples after the 44-byte header. */
    static short[] readSamples(String path) throws IOException {
        if (path == null) {
            throw new IOException("no recording");
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            byte[] header = new byte[HEADER_SIZE];
            in.readFully(header);
            if (header[0] != 'R' || header[1] != 'I' || header[2] != 'F' || header[3] != 'F') {
                throw new IOException("not a WAV file: " + path);
            }
            byte[] data = new byte[in.available()];
            in.readFully(data);
            short[] samples = new short[data.length / 2];
            for (int i = 0; i < samples.length; i++) {
                samples[i] = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
            }
            return samples;
        }
    }
}
