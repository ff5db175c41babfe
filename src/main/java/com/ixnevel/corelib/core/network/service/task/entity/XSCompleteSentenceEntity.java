/*
 * Maps one finished sentence item as returned by getCompleteSentenceDetail, with the question's
 * fields at the top level and the scored attempt under answer. The answer's QualityBean carries
 * the speech-scoring reply: ResultBean holds the scores and per-word details, and ParamsBean holds
 * the audio, request and app blocks. Every field is public and named after its JSON key. Missing
 * objects, lists and Strings stay null, and missing ints stay 0. The nested bean names repeat
 * those in the dictation and word entities but are separate classes, so changing one leaves the
 * others untouched.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @Description : 听后选择，已经完成的作业列表
 */

public class XSCompleteSentenceEntity {

  /**
   * category : 听后记录
   * sort : 1
   * sound_eng : sound/eng/49/81/81db870ff61d5b40cace46fb8c49eba5.mp3
   * sound_usa :
   * astring : say hi to kelly for me
   * role : 1
   * flag : 1
   * sense : <pic/pic/11ab807d553ac6af3865faf2479bb88e.jpg>	五年级作业用(文章题用图片)
   * content_id : 1
   * id : 14
   * lessons_id : 2
   * created :
   * updated :
   * create_id : 2
   * update_id :
   * state : 1
   * is_key : 0
   * is_del : 0
   * is_show : 1
   * evaluation : []
   * section1 : 53
   * section2 : 26
   * section3 : 17
   * pic :
   */

  public int id;
  /**
   * content_id is a String while id is an int, so comparing them needs a conversion. A non-numeric
   * id fails the parse.
   */
  public String content_id;
  /**
   * Null when the reply has no answer object, so check it before reading score or quality.
   */
  public AnswerBean answer;
  public String category;
  /**
   * sort, role, state and the is_ flags are Strings even where the sample holds digits. Compare
   * them as text, for example "1" rather than 1.
   */
  public String sort;
  /**
   * In the sample, sound_eng is a relative path ending in .mp3. sound_eng_url is a separate key
   * with no sample value and stays null when absent.
   */
  public String sound_eng;
  public String sound_usa;
  public String sound_eng_url;
  public String astring;
  public String role;
  public int flag;
  public String sense;
  public int lessons_id;
  public String created;
  public String updated;
  public String create_id;
  public String update_id;
  public String state;
  public String is_key;
  public String is_del;
  public String is_show;
  /**
   * Typed as Object, so Gson picks the shape itself: a JSON array becomes an ArrayList, an object
   * becomes a map, and a number becomes a Double. Callers must check the type; the sample sends
   * [].
   */
  public Object evaluation;
  public int section1;
  public int section2;
  public int section3;
  public String pic;

  /**
   * The scored attempt for this sentence. score is a String (0.0 in the sample), and quality is
   * null when the reply has none.
   */
  public static class AnswerBean {
    /**
     * id : 113
     * content_id : 32
     * result : 0
     * memo : 原型 0分
     * atype : 2
     * score : 0.0
     */

    public String id;
    public String content_id;
    public String result;
    public String memo;
    public String atype;
    public String score;
    public QualityBean quality;

    public static class QualityBean {
      /**
       * result : {"version":"1.0","refText":"say hi to kelly for me","rank":4,"forceout":0,"info":{"snr":19.700904400359408,"tipId":0,"clip":0,"volume":1},"pron":80,"systime":6,"usehookw":0,"pretime":40,"details":[{"char":"SAY","score":80,"stressref":1,"dur":203,"end":919,"sensescore":5,"liaisonscore":1,"stressscore":0,"senseref":3,"fluency":44,"toneref":1,"start":716,"tonescore":1,"liaisonref":3},{"char":"HI","score":79,"stressref":1,"dur":68,"end":995,"sensescore":5,"liaisonscore":-1,"stressscore":0,"senseref":2,"fluency":90,"toneref":1,"start":927,"tonescore":1,"liaisonref":2},{"char":"TO","score":80,"stressref":1,"dur":24,"end":1029,"sensescore":5,"liaisonscore":-1,"stressscore":0,"senseref":3,"fluency":100,"toneref":1,"start":1005,"tonescore":1,"liaisonref":2},{"char":"<UNK>","score":73,"stressref":1,"dur":152,"end":1197,"sensescore":4,"liaisonscore":-1,"stressscore":1,"senseref":2,"fluency":20,"toneref":1,"start":1045,"tonescore":1,"liaisonref":2},{"char":"FOR","score":80,"stressref":1,"dur":48,"end":1276,"sensescore":5,"liaisonscore":-1,"stressscore":0,"senseref":3,"fluency":41,"toneref":1,"start":1228,"tonescore":1,"liaisonref":2},{"char":"ME","score":80,"stressref":1,"dur":257,"end":1539,"sensescore":5,"liaisonscore":-1,"stressscore":1,"senseref":3,"fluency":43,"toneref":1,"start":1282,"tonescore":1,"liaisonref":2}],"wavetime":1740,"overall":97,"res":"1快速读了一遍，并且本音频不可以重做。","textmode":1,"version":"1.0","delaytime":660,"accuracy":80,"statics":[{"char":"<UNK>","score":73,"count":1},{"char":"OTHER","score":80,"count":5},{"char":"SIL","score":80,"count":1}],"useref":1,"integrity":100,"rhythm":{"overall":97,"stress":20,"tone":0,"sense":100},"fluency":{"pause":1,"speed":0,"overall":60}}
       * recordId :
       * tokenId : 1489114650-svp7rakjcmj13jri7
       * eof : 1
       * dtLastResponse : 2017-03-10 02:37:34
       */

      public String applicationId;
      public String refText;
      public String recordId;
      public String tokenId;
      public int eof;
      public String audioUrl;
      public String dtLastResponse;
      public ResultBean result;
      public ParamsBean params;

      /**
       * The sample has pron and accuracy 80 but overall 97, so overall is taken as sent and not
       * derived from the other fields.
       */
      public static class ResultBean {
        /**
         * version : 1.0
         * rank : 4
         * forceout : 0
         * info : {"snr":19.700904400359408,"tipId":0,"clip":0,"volume":1}
         * pron : 80
         * systime : 6
         * usehookw : 0
         * pretime : 40
         * details : [{"char":"SAY","score":80,"stressref":1,"dur":203,"end":919,"sensescore":5,"liaisonscore":1,"stressscore":0,"senseref":3,"fluency":44,"toneref":1,"start":716,"tonescore":1,"liaisonref":3},{"char":"HI","score":79,"stressref":1,"dur":68,"end":995,"sensescore":5,"liaisonscore":-1,"stressscore":0,"senseref":2,"fluency":90,"toneref":1,"start":927,"tonescore":1,"liaisonref":2},{"char":"TO","score":80,"stressref":1,"dur":24,"end":1029,"sensescore":5,"liaisonscore":-1,"stressscore":0,"senseref":3,"fluency":100,"toneref":1,"start":1005,"tonescore":1,"liaisonref":2},{"char":"<UNK>","score":73,"stressref":1,"dur":152,"end":1197,"sensescore":4,"liaisonscore":-1,"stressscore":1,"senseref":2,"fluency":20,"toneref":1,"start":1045,"tonescore":1,"liaisonref":2},{"char":"FOR","score":80,"stressref":1,"dur":48,"end":1276,"sensescore":5,"liaisonscore":-1,"stressscore":0,"senseref":3,"fluency":41,"toneref":1,"start":1228,"tonescore":1,"liaisonref":2},{"char":"ME","score":80,"stressref":1,"dur":257,"end":1539,"sensescore":5,"liaisonscore":-1,"stressscore":1,"senseref":3,"fluency":43,"toneref":1,"start":1282,"tonescore":1,"liaisonref":2}]
         * wavetime : 1740
         * overall : 97
         * res : 1快速读了一遍，并且本音频不可以重做。
         * textmode : 1
         * delaytime : 660
         * accuracy : 80
         * statics : [{"char":"<UNK>","score":73,"count":1},{"char":"OTHER","score":80,"count":5},{"char":"SIL","score":80,"count":1}]
         * useref : 1
         * integrity : 100
         * rhythm : {"overall":97,"stress":20,"tone":0,"sense":100}
         * fluency : {"pause":1,"speed":0,"overall":60}
         */

        public String version;
        public int rank;
        public int forceout;
        public InfoBean info;
        public int pron;
        public int systime;
        public int usehookw;
        public int pretime;
        public int wavetime;
        public int overall;
        public String res;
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
         * snr and clip are doubles; volume is an int and reads 1 in the sample.
         */
        public static class InfoBean {
          /**
           * snr : 19.700904400359408
           * tipId : 0
           * clip : 0
           * volume : 1
           */

          public double snr;
          public int tipId;
          public double clip;
          public int volume;
        }

        /**
         * The sample values are overall 97, stress 20, tone 0 and sense 100. Their sum is 120 and
         * their mean is 40, so overall is the reply's own figure.
         */
        public static class RhythmBean {
          /**
           * overall : 97
           * stress : 20
           * tone : 0
           * sense : 100
           */

          public int overall;
          public int stress;
          public int tone;
          public int sense;
        }

        public static class FluencyBean {
          /**
           * pause : 1
           * speed : 0
           * overall : 60
           */

          public int pause;
          public int speed;
          public int overall;
        }

        /**
         * The sample's refText has six words, and details holds six entries, but the fourth is
         * <UNK> rather than the reference word. Callers cannot assume charX matches refText word
         * for word.
         */
        public static class DetailsBean {
          /**
           * char : SAY
           * score : 80
           * stressref : 1
           * dur : 203
           * end : 919
           * sensescore : 5
           * liaisonscore : 1
           * stressscore : 0
           * senseref : 3
           * fluency : 44
           * toneref : 1
           * start : 716
           * tonescore : 1
           * liaisonref : 3
           */

          @SerializedName("char") public String charX;
          public int score;
          public int stressref;
          public int dur;
          public int end;
          public int sensescore;
          /**
           * liaisonscore is -1 for most sample words and 1 for SAY, so treat it as a signed value.
           */
          public int liaisonscore;
          public int stressscore;
          public int senseref;
          public int fluency;
          public int toneref;
          public int start;
          public int tonescore;
          public int liaisonref;
        }

        /**
         * In the sample, <UNK> counts 1 and OTHER counts 5, which together equal the six entries
         * in details; SIL is counted apart.
         */
        public static class StaticsBean {
          /**
           * char : <UNK>
           * score : 73
           * count : 1
           */

          @SerializedName("char") public String charX;
          public int score;
          public int count;
        }
      }

      public static class ParamsBean {
        /**
         * audio : {"audioType":"pcm","sampleRate":16000,"sampleBytes":2,"channel":1}
         * request : {"symbol":2,"rank":4,"tokenId":"1489114650-svp7rakjcmj13jri7","attachAudioUrl":0,"coreType":"en.sent.fluency","refText":"say hi to kelly for me"}
         */

        public AudioBean audio;
        public RequestBean request;
        public AppBean app;

        /**
         * 16000 × 2 × 1 = 32000 bytes of PCM per second in the sample.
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
         * rank 4 here matches ResultBean.rank in the sample. attachAudioUrl reads 0 when absent.
         */
        public static class RequestBean {
          /**
           * symbol : 2
           * rank : 4
           * tokenId : 1489114650-svp7rakjcmj13jri7
           * attachAudioUrl : 0
           * coreType : en.sent.fluency
           * refText : say hi to kelly for me
           */

          public int symbol;
          public int rank;
          public String tokenId;
          public int attachAudioUrl;
          public String coreType;
          public String refText;
        }

        /**
         * All fields are Strings, so a numeric timestamp is kept as its digit text; sig is blank
         * in the sample.
         */
        public static class AppBean {
          /**
           * sig :
           * timestamp : 1489114650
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
}
