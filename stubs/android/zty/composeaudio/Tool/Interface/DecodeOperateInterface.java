// Stand-in for the audio-compose library's decode callback (zty.composeaudio, not served by any registry).
package zty.composeaudio.Tool.Interface;

public interface DecodeOperateInterface {
    void updateDecodeProgress(int progress);

    void decodeSuccess();

    void decodeFail();
}
