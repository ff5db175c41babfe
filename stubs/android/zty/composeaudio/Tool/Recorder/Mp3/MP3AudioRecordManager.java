// Stand-in for the audio-compose library's MP3 recorder (zty.composeaudio, not served by any
// registry): records the microphone as 16 kHz mono PCM and encodes it to an MP3 file through the
// pure-Java LAME port de.sciss:jump3r.
package zty.composeaudio.Tool.Recorder.Mp3;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3AudioRecordManager {
    private static final int RATE = 16000;
    private static final MP3AudioRecordManager INSTANCE = new MP3AudioRecordManager();
    private volatile boolean recording;
    private Thread worker;

    public static MP3AudioRecordManager getInstance() {
        return INSTANCE;
    }

    public synchronized void startRecord(final String mp3Path) {
        stopRecord();
        recording = true;
        worker = new Thread(() -> record(mp3Path), "mp3-recorder");
        worker.start();
    }

    public synchronized void stopRecord() {
        recording = false;
        if (worker != null) {
            try {
                worker.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            worker = null;
        }
    }

    private void record(String mp3Path) {
        int min = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        int size = Math.max(min, 2048);
        AudioRecord recorder = null;
        LameEncoder encoder = new LameEncoder(new javax.sound.sampled.AudioFormat(RATE, 16, 1, true, false), 64,
                LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
        File file = new File(mp3Path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            recorder.startRecording();
            byte[] pcm = new byte[size];
            byte[] mp3 = new byte[(int) (7200 + size * 1.25)];
            while (recording) {
                int n = recorder.read(pcm, 0, pcm.length);
                if (n > 0) {
                    out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, n, mp3));
                } else {
                    Thread.sleep(10);
                }
            }
            out.write(mp3, 0, encoder.encodeFinish(mp3));
        } catch (IOException | RuntimeException | InterruptedException e) {
            recording = false;
        } finally {
            encoder.close();
            if (recorder != null) {
                recorder.release();
            }
        }
    }
}
