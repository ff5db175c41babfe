// Stand-in for the audio-compose library's compose callback (zty.composeaudio, not served by any registry).
package zty.composeaudio.Tool.Interface;

public interface ComposeAudioCallback {
    void updateComposeProgress(int progress);

    void composeSuccess(String path);

    void composeFail();
}
