/*
 * Maps one finished dictation answer as Gson reads it: the answer row's own fields, the
 * QuestionBean it answered, and a QualityBean holding the speech-scoring engine's full reply.
 * Every field is public and named after its JSON key, so Gson fills it by reflection without
 * setters. Absent objects and lists are left null, and absent ints are left at 0. QualityBean
 * nests ResultBean, which holds the overall and per-word scores, and ParamsBean, which holds the
 * audio, request and app blocks; each of these splits further into small beans that mirror the
 * JSON objects.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @Description : 已经完成的作业 听写接口
 */

public class XSCompleteDictationEntity {

  /**
   * id : 17
   * content_id : 7
   * result : 0
   * memo : 想停止
   * atype : 2
   * score : 0.0
   */

  public String id;
  /**
   * content_id, result, memo, atype and score are all Strings. The sample sends score as 0.0, so
   * numeric use needs parsing and must handle null when a key is missing.
   */
  public String content_id;
  public String result;
  public String memo;
  public String atype;
  public String score;
  public QuestionBean question;
  public QualityBean quality;

  /**
   * The dictated word, held in four numbered category/sense pairs (category1 with sense1, and so
   * on). Later pairs may come back blank, as slots 2 to 4 do in the sample.
   */
  public static class QuestionBean {
    /**
     * id : 6
     * category1 : cupid
     * sense1 : n.丘比特;爱神;美少年
     * astring : like a god
     * category2 :
     * sense2 :
     * category3 :
     * sense3 :
     * category4 :
     * sense4 :
     */

    public String category1;
    public String sense1;
    public String astring;
    public String category2;
    public String sense2;
    public String category3;
    public String sense3;
    public String category4;
    public String sense4;
    public String sound_eng_url;
    public String sound_eng_male_url;
    public String sound_eng_female_url;
    /**
     * id is an int here while the outer answer id is a String. A quoted numeric id still parses,
     * but a non-numeric one fails the whole parse.
     */
    public int id;
  }

  /**
   * Wraps the engine reply for this recording. eof reads 0 when its key is absent, and result and
   * params are null when their objects are missing.
   */
  public static class QualityBean {
    /**
     * result : {"version":"1.0","refText":"i didnt want to do it","rank":4,"forceout":0,"info":{"snr":11.10360115835997,"tipId":0,"clip":0,"volume":"0"},"pron":93,"systime":3,"usehookw":0,"pretime":60,"details":[{"char":"I","score":93,"stressref":1,"dur":66,"end":276,"sensescore":1,"toneref":4,"stressscore":0,"senseref":2,"fluency":43,"liaisonscore":-1,"start":210,"tonescore":0,"liaisonref":2},{"char":"DIDNT","score":93,"stressref":1,"dur":266,"end":689,"sensescore":1,"toneref":4,"stressscore":0,"senseref":3,"fluency":41,"liaisonscore":-1,"start":281,"tonescore":0,"liaisonref":2},{"char":"WANT","score":93,"stressref":1,"dur":267,"end":966,"sensescore":1,"toneref":4,"stressscore":0,"senseref":2,"fluency":35,"liaisonscore":-1,"start":690,"tonescore":0,"liaisonref":2},{"char":"TO","score":93,"stressref":1,"dur":41,"end":1027,"sensescore":1,"toneref":4,"stressscore":0,"senseref":2,"fluency":88,"liaisonscore":-1,"start":977,"tonescore":0,"liaisonref":2},{"char":"DO","score":92,"stressref":1,"dur":36,"end":1121,"sensescore":1,"toneref":4,"stressscore":0,"senseref":3,"fluency":17,"liaisonscore":-1,"start":1076,"tonescore":0,"liaisonref":2},{"char":"IT","score":93,"stressref":1,"dur":188,"end":1410,"sensescore":1,"toneref":4,"stressscore":-1,"senseref":2,"fluency":0,"liaisonscore":-1,"start":1171,"tonescore":0,"liaisonref":2}],"wavetime":1620,"overall":74,"res":"2快速读了一遍。","textmode":1,"version":"1.0","delaytime":840,"accuracy":93,"statics":[{"char":"OTHER","score":93,"count":5},{"char":"SIL","score":92,"count":1}],"useref":1,"integrity":100,"rhythm":{"overall":53,"stress":0,"tone":0,"sense":5},"fluency":{"pause":13,"speed":4,"overall":32}}
     */

    public String applicationId;
    public String audioUrl;
    public String recordId;
    public String tokenId;
    public String refText;
    public int eof;
    public String dtLastResponse;
    public ResultBean result;
    public ParamsBean params;

    /**
     * Holds whole-utterance scores plus per-word details and per-category statistics. Reply keys
     * without a field here, such as the sample's refText, are skipped. The sample lists version
     * twice; Gson keeps the later value.
     */
    public static class ResultBean {
      /**
       * version : 1.0
       * refText : i didnt want to do it
       * rank : 4
       * forceout : 0
       * info : {"snr":11.10360115835997,"tipId":0,"clip":0,"volume":"0"}
       * pron : 93
       * systime : 3
       * usehookw : 0
       * pretime : 60
       * details : [{"char":"I","score":93,"stressref":1,"dur":66,"end":276,"sensescore":1,"toneref":4,"stressscore":0,"senseref":2,"fluency":43,"liaisonscore":-1,"start":210,"tonescore":0,"liaisonref":2},{"char":"DIDNT","score":93,"stressref":1,"dur":266,"end":689,"sensescore":1,"toneref":4,"stressscore":0,"senseref":3,"fluency":41,"liaisonscore":-1,"start":281,"tonescore":0,"liaisonref":2},{"char":"WANT","score":93,"stressref":1,"dur":267,"end":966,"sensescore":1,"toneref":4,"stressscore":0,"senseref":2,"fluency":35,"liaisonscore":-1,"start":690,"tonescore":0,"liaisonref":2},{"char":"TO","score":93,"stressref":1,"dur":41,"end":1027,"sensescore":1,"toneref":4,"stressscore":0,"senseref":2,"fluency":88,"liaisonscore":-1,"start":977,"tonescore":0,"liaisonref":2},{"char":"DO","score":92,"stressref":1,"dur":36,"end":1121,"sensescore":1,"toneref":4,"stressscore":0,"senseref":3,"fluency":17,"liaisonscore":-1,"start":1076,"tonescore":0,"liaisonref":2},{"char":"IT","score":93,"stressref":1,"dur":188,"end":1410,"sensescore":1,"toneref":4,"stressscore":-1,"senseref":2,"fluency":0,"liaisonscore":-1,"start":1171,"tonescore":0,"liaisonref":2}]
       * wavetime : 1620
       * overall : 74
       * res : 2快速读了一遍。
       * textmode : 1
       * version : 1.0
       * delaytime : 840
       * accuracy : 93
       * statics : [{"char":"OTHER","score":93,"count":5},{"char":"SIL","score":92,"count":1}]
       * useref : 1
       * integrity : 100
       * rhythm : {"overall":53,"stress":0,"tone":0,"sense":5}
       * fluency : {"pause":13,"speed":4,"overall":32}
       */

      public String res;
      public String version;
      /**
       * Every numeric score is an int, so a fractional value in the reply fails the parse instead
       * of being rounded.
       */
      public int rank;
      public int forceout;
      public InfoBean info;
      public int pron;
      public int systime;
      public int usehookw;
      public int pretime;
      public int wavetime;
      public int overall;
      public int textmode;
      public int delaytime;
      public int accuracy;
      public int useref;
      public int integrity;
      public RhythmBean rhythm;
      public FluencyBean fluency;
      public List<DetailsBean> details;
      public List<StaticsBean> statics;

      /**
       * snr and clip are doubles. volume is an int even though the sample sends it quoted as "0";
       * Gson accepts a quoted number and stores 0.
       */
      public static class InfoBean {
        /**
         * snr : 11.10360115835997
         * tipId : 0
         * clip : 0
         * volume : 0
         */

        public double snr;
        public int tipId;
        public double clip;
        public int volume;
      }

      /**
       * In the sample, overall is 53 while stress and tone are 0 and sense is 5. overall is
       * therefore neither their sum nor their mean; it comes as sent.
       */
      public static class RhythmBean {
        /**
         * overall : 53
         * stress : 0
         * tone : 0
         * sense : 5
         */

        public int overall;
        public int stress;
        public int tone;
        public int sense;
      }

      /**
       * The sample gives pause 13, speed 4 and overall 32, so overall is again taken as sent and
       * not computed here.
       */
      public static class FluencyBean {
        /**
         * pause : 13
         * speed : 4
         * overall : 32
         */

        public int pause;
        public int speed;
        public int overall;
      }

      /**
       * One entry per word in the order received. char is renamed charX because char is a Java
       * keyword. liaisonscore and stressscore reach -1 in the sample, so they are signed values,
       * not plain 0 to 100 scores.
       */
      public static class DetailsBean {
        /**
         * char : I
         * score : 93
         * stressref : 1
         * dur : 66
         * end : 276
         * sensescore : 1
         * toneref : 4
         * stressscore : 0
         * senseref : 2
         * fluency : 43
         * liaisonscore : -1
         * start : 210
         * tonescore : 0
         * liaisonref : 2
         */

        @SerializedName("char") public String charX;
        public int score;
        public int stressref;
        public int dur;
        public int end;
        public int sensescore;
        public int toneref;
        public int stressscore;
        public int senseref;
        public int fluency;
        public int liaisonscore;
        public int start;
        public int tonescore;
        public int liaisonref;
      }

      /**
       * Per-category tallies keyed by char, such as OTHER with count 5 and SIL with count 1 in the
       * sample.
       */
      public static class StaticsBean {
        /**
         * char : OTHER
         * score : 93
         * count : 5
         */

        @SerializedName("char") public String charX;
        public int score;
        public int count;
      }
    }

    /**
     * Holds the audio, request and app objects sent with the result. app has no sample value, so
     * its fields stay null when absent.
     */
    public static class ParamsBean {
      /**
       * audio : {"audioType":"pcm","sampleRate":16000,"sampleBytes":2,"channel":1}
       * request : {"symbol":2,"rank":4,"tokenId":"1489995516-gkzp2d76ne5f2n146i","attachAudioUrl":0,"coreType":"en.sent.fluency","refText":"i didnt want to do it"}
       */

      public AudioBean audio;
      public RequestBean request;
      public AppBean app;

      /**
       * The sample describes PCM at 16000 samples per second, 2 bytes per sample and 1 channel,
       * which gives 16000 × 2 × 1 = 32000 bytes of audio per second.
       */
      public static class AudioBean {
        /**
         * audioType : pcm
         * sampleRate : 16000
         * sampleBytes : 2
         * channel : 1
         */

        public String audioType;
        public int sampleRate;
        public int sampleBytes;
        public int channel;
      }

      /**
       * symbol and attachAudioUrl are ints that read 0 when absent; tokenId, coreType and refText
       * are kept verbatim as Strings.
       */
      public static class RequestBean {
        /**
         * symbol : 2
         * rank : 4
         * tokenId : 1489995516-gkzp2d76ne5f2n146i
         * attachAudioUrl : 0
         * coreType : en.sent.fluency
         * refText : i didnt want to do it
         */

        public int symbol;
        public int rank;
        public String tokenId;
        public int attachAudioUrl;
        public String coreType;
        public String refText;
      }

      /**
       * Every field is a String, so the sample's numeric timestamp is stored as its digit text,
       * and sig can be blank.
       */
      public static class AppBean {
        /**
         * sig :
         * timestamp : 1489995516
         */

        public String applicationId;
        public String sig;
        public String userId;
        public String timestamp;
        public String clientId;
      }
    }
  }
}
