/*
 * Maps one finished word item as returned by getCompleteWordDetail. The word's fields, its four
 * category/sense pairs and its audio URLs, sit at the top level, and the scored attempt sits under
 * answer. The attempt's QualityBean holds the speech-scoring reply. Unlike the sentence entity,
 * its DetailsBean nests per-phone and per-stress lists instead of rhythm and fluency beans. All
 * fields are public and named after their JSON keys, so missing objects stay null and missing ints
 * stay 0.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class XSCompleteWordEntity {

  /**
   * id : 7
   * category1 : mean
   * sense1 : v.意味；意指；u.意义；含义；a.卑鄙的，恶毒的
   * astring : mean
   * category2 : rolls
   * sense2 : 卷（rolls的复数）；<口>钞票；
   * category3 : ate
   * sense3 : 吃（eat的过去式）；腐蚀（eat的过去式）；
   * category4 : How
   * sense4 : adv.怎么，多么，如何；多么；怎样；如何是好
   */

  public int id;
  /**
   * The pairs are matched by number, category1 with sense1 and so on; the sample fills all four.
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
  public AnswerBean answer;

  public static class AnswerBean {
    /**
     * id : 43
     * content_id : 42
     * result : 0
     * memo : 你觉得怎么样 了
     * atype : 2
     * score : 79.0
     */

    public String id;
    public String content_id;
    public String result;
    public String memo;
    public String atype;
    /**
     * score is a String (79.0 in the sample), so parse it before comparing it with
     * ResultBean.overall, which is the int 79 in the same sample.
     */
    public String score;
    public QualityBean quality;

    public static class QualityBean {
      /**
       * result : {"version":"1.0","refText":"mean","rank":4,"forceout":0,"pron":82,"systime":1,"usehookw":0,"pretime":30,"wavetime":178,"overall":79,"res":"2快速读了一遍。","textmode":1,"version":"1.0","delaytime":270,"accuracy":82,"statics":[{"char":"M","score":19,"count":1},{"char":"IY","score":100,"count":1},{"char":"N","score":100,"count":1},{"char":"OTHER","score":82,"count":1}],"useref":1,"integrity":100,"info":{"snr":5.8210555009969,"tipId":0,"clip":0,"volume":0},"details":[{"phone":[{"ref":1,"score":19,"char":"M"}],"score":19,"stress":[{"char":"MEAN","score":19,"ref":1}],"dur":84,"end":181,"start":97,"char":"MEAN"}]}
       * tokenId : 1489027736-pffynk7r0s42k3a8cj
       * eof : 1
       * dtLastResponse : 2017-03-09 02:35:35
       */

      public String applicationId;
      public String recordId;
      public String refText;
      public String tokenId;
      public int eof;
      public String audioUrl;
      public String dtLastResponse;
      public ResultBean result;
      public ParamsBean params;

      /**
       * Reply keys with no field here, such as accuracy, integrity and statics in the sample, are
       * skipped by Gson, so their values are not available from this class.
       */
      public static class ResultBean {
        /**
         * version : 1.0
         * rank : 4
         * forceout : 0
         * pron : 82
         * systime : 1
         * usehookw : 0
         * pretime : 30
         * wavetime : 178
         * overall : 79
         * res : 2快速读了一遍。
         * textmode : 1
         * delaytime : 270
         * useref : 1
         * info : {"snr":5.8210555009969,"tipId":0,"clip":0,"volume":0}
         * details : [{"phone":[{"ref":1,"score":19,"char":"M"}],"score":19,"stress":[{"char":"MEAN","score":19,"ref":1}],"dur":84,"end":181,"start":97,"char":"MEAN"}]
         */

        public String version;
        public int rank;
        public int forceout;
        public int pron;
        public int systime;
        public int usehookw;
        public int pretime;
        public int wavetime;
        public int overall;
        public String res;
        public int textmode;
        public int delaytime;
        public int useref;
        public InfoBean info;
        public List<DetailsBean> details;

        public static class InfoBean {
          /**
           * snr : 5.8210555009969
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
         * char maps to charX because char is a Java keyword. In the sample, MEAN scores 19 and its
         * single phone M also scores 19, while the separately reported overall is 79.
         */
        public static class DetailsBean {
          /**
           * phone : [{"ref":1,"score":19,"char":"M"}]
           * score : 19
           * stress : [{"char":"MEAN","score":19,"ref":1}]
           * dur : 84
           * end : 181
           * start : 97
           * char : MEAN
           */

          public int score;
          public int dur;
          public int end;
          public int start;
          @SerializedName("char") public String charX;
          public List<PhoneBean> phone;
          public List<StressBean> stress;

          /**
           * pherr has no key in the sample, so it reads 0 when absent, the same as an explicit 0.
           * The sample's ref key has no field here and is dropped.
           */
          public static class PhoneBean {
            /**
             * score : 19
             * char : M
             */

            public int pherr;
            public int score;
            @SerializedName("char") public String charX;
          }

          /**
           * ref and score are ints; the sample gives MEAN score 19 and ref 1.
           */
          public static class StressBean {
            /**
             * char : MEAN
             * score : 19
             * ref : 1
             */

            @SerializedName("char") public String charX;
            public int score;
            public int ref;
          }
        }
      }

      public static class ParamsBean {
        /**
         * audio : {"audioType":"pcm","sampleRate":16000,"sampleBytes":2,"channel":1}
         * request : {"rank":4,"tokenId":"1489027736-pffynk7r0s42k3a8cj","attachAudioUrl":0,"coreType":"en.word.score","refText":"mean"}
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
         * Unlike the sentence entity's request, this bean has no symbol field. coreType is kept
         * verbatim as a String.
         */
        public static class RequestBean {
          /**
           * rank : 4
           * tokenId : 1489027736-pffynk7r0s42k3a8cj
           * attachAudioUrl : 0
           * coreType : en.word.score
           * refText : mean
           */

          public int rank;
          public String tokenId;
          public int attachAudioUrl;
          public String coreType;
          public String refText;
        }

        /**
         * All fields are Strings, so a numeric timestamp is kept as its digit text.
         */
        public static class AppBean {
          /**
           * sig :
           * timestamp : 1489027736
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
