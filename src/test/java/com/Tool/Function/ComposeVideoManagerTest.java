/*
 * Runs decodeDrySoundFile end to end. The test writes small WAV tone files to a temporary folder,
 * passes one recorded line with its start and end offsets, and waits for the callback code. It
 * then decodes the MP3 output back to PCM and checks its length and its loudness in time windows
 * before, during and after the line. A second test checks that a dry sound path with no file
 * behind it reports FAILED. Each callback stores its code in a one-element array, and idleUntil
 * from the base class polls that array.
 */
package com.Tool.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnevel.corelib.entity.ComposeEntity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testsupport.AppTestCase;
import zty.composeaudio.Tool.Decode.DecodeEngine;
import zty.composeaudio.Tool.Interface.DecodeOperateInterface;

/** The dry sound is decoded, a recorded line is mixed in at its offset and the whole is written as MP3. */
public class ComposeVideoManagerTest extends AppTestCase {
    /**
     * JUnit creates a new folder for each test and deletes it afterwards, so output paths never
     * collide between tests.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void mixesTheRecordedLineIntoTheDrySoundAndWritesAnMp3() throws Exception {
        // An amplitude of 0 writes an all-zero data chunk of 8000 × 3.0 = 24000 samples, so any
        // loudness in the output comes from the line.
        File dry = wav(dir.newFile("dry.mp3"), 8000, 3.0, 0); // the back end serves the dry sound as a WAV
        // The line has 16000 samples at 16 kHz, a different rate from the dry sound's, so the mix
        // combines inputs with unequal rates.
        File line = wav(dir.newFile("line.wav"), 16000, 1.0, 8000);
        ComposeEntity entity = new ComposeEntity();
        entity.path = line.getPath();
        // The offsets span 1.064 to 2.064 s, matching the line's 1 s length. The checked windows
        // keep margins from both edges: the quiet window before ends 0.264 s ahead of the start,
        // and the loud window 1.3–1.9 s sits inside the line.
        entity.startOffset = 1.064;
        entity.endOffset = 2.064;
        // The test does not create the compose subfolder.
        File out = new File(dir.getRoot(), "compose/out.mp3");
        // -1 means that no callback has arrived yet; an array is used because the lambda can only
        // capture effectively final locals.
        int[] code = {-1};
        new ComposeVideoManager().decodeDrySoundFile(Collections.singletonList(entity), dry.getPath(), out.getPath(),
                c -> code[0] = c);
        idleUntil(() -> code[0] != -1, 20000);
        assertEquals(ComposeVideoManager.SUCCESS, code[0]);

        byte[] pcm = decode(out);
        // 32000 bytes per second is 16000 samples × 2 bytes of mono PCM, the format rms also
        // reads, so the bounds are 96000 and 105600 bytes.
        assertTrue("all 3 s of the dry sound, none lost at the gap", pcm.length >= 3.0 * 32000 && pcm.length < 3.3 * 32000);
        // The thresholds are on the 16-bit scale; a sine of amplitude 8000 has an rms near 8000/√2
        // ≈ 5657.
        assertTrue("silence before the line", rms(pcm, 0.2, 0.8) < 300);
        assertTrue("the line is heard at its offset", rms(pcm, 1.3, 1.9) > 3000);
        assertTrue("silence after the line", rms(pcm, 2.4, 2.8) < 300);
    }

    @Test
    public void aMissingDrySoundEndsInFailed() throws Exception {
        int[] code = {-1};
        // The input list is empty and the dry sound file is only named, never created.
        new ComposeVideoManager().decodeDrySoundFile(Collections.emptyList(), new File(dir.getRoot(), "none.mp3").getPath(),
                new File(dir.getRoot(), "out.mp3").getPath(), c -> code[0] = c);
        idleUntil(() -> code[0] != -1, 10000);
        assertEquals(ComposeVideoManager.FAILED, code[0]);
    }

    private static File wav(File f, int rate, double seconds, int amplitude) throws IOException {
        // The sample count is rate × seconds, for example 8000 × 3.0 = 24000.
        int n = (int) (rate * seconds);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        // DataOutputStream writes big-endian, so every WAV header number is byte-reversed into the
        // little-endian form RIFF requires; the RIFF size is 36 plus the data bytes.
        d.writeBytes("RIFF");
        d.writeInt(Integer.reverseBytes(36 + n * 2));
        d.writeBytes("WAVEfmt ");
        d.writeInt(Integer.reverseBytes(16));
        // WAV format code 1 (PCM), followed by a channel count of 1.
        d.writeShort(Short.reverseBytes((short) 1));
        d.writeShort(Short.reverseBytes((short) 1));
        d.writeInt(Integer.reverseBytes(rate));
        // Byte rate and block align follow from 16-bit mono: rate × 2 bytes per second and 2 bytes
        // per frame.
        d.writeInt(Integer.reverseBytes(rate * 2));
        d.writeShort(Short.reverseBytes((short) 2));
        d.writeShort(Short.reverseBytes((short) 16));
        d.writeBytes("data");
        d.writeInt(Integer.reverseBytes(n * 2));
        for (int i = 0; i < n; i++) {
            // A 440 Hz sine; the cast to short truncates toward zero.
            d.writeShort(Short.reverseBytes((short) (Math.sin(2 * Math.PI * 440 * i / rate) * amplitude)));
        }
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(b.toByteArray());
        }
        return f;
    }

    private byte[] decode(File mp3) throws Exception {
        File pcm = new File(dir.getRoot(), "check.pcm");
        boolean[] ok = {false};
        // ok is read immediately after this call, so the helper relies on decoding having finished
        // when beginDecodeMusicFile returns.
        DecodeEngine.getInstance().beginDecodeMusicFile(mp3.getPath(), pcm.getPath(), 0, 10002, new DecodeOperateInterface() {
            @Override
            public void updateDecodeProgress(int progress) {
            }

            @Override
            public void decodeSuccess() {
                ok[0] = true;
            }

            @Override
            public void decodeFail() {
            }
        });
        assertTrue("the output is a readable MP3", ok[0]);
        return Files.readAllBytes(pcm.toPath());
    }

    /** Root mean square of 16 kHz mono PCM between two times in seconds. */
    private static double rms(byte[] pcm, double from, double to) {
        double sum = 0;
        // Seconds become sample indexes at 16000 per second, so 1.3–1.9 s reads samples 20800 up
        // to 30400.
        int a = (int) (from * 16000), z = (int) (to * 16000);
        for (int i = a; i < z; i++) {
            // Little-endian: the low byte is masked to stay unsigned, and the shifted high byte
            // carries the sign.
            short s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += (double) s * s;
        }
        return Math.sqrt(sum / (z - a));
    }
}
