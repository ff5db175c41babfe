package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class XSCompleteTextEntity {

  /**
   * pian_id : 1
   * pian_name : Niu Bility
   * pian_name_sound : Niu Bility
   * duan : [{"duan_id":1,"duan_name":"\"Croopy soup?\" asked Niu Bility.","duan_sound":"\"Croopy soup?\" asked Niu Bility.","score":"79","sentence":[{"id":1,"score":"79","text":"<UNK> < UNK >.","snt_details":[{"score":80,"char":"SAY"},{"score":80,"char":"HI"},{"score":80,"char":"TO"},{"score":73,"char":"<UNK>"},{"score":80,"char":"FOR"},{"score":80,"char":"ME"}],"sound":""}],"token_id":"1489177243-98gziiol9llzhx78ya"}]
   */

  public String pian_id;
  public String pian_name;
  public String pian_name_sound;
  /**
   * Nesting runs pian, then duan, then sentence, then snt_details.
   */
  public List<DuanBean> duan;

  public static class DuanBean {
    /**
     * duan_id : 1
     * duan_name : "Croopy soup?" asked Niu Bility.
     * duan_sound : "Croopy soup?" asked Niu Bility.
     * score : 79
     * sentence : [{"id":1,"score":"79","text":"<UNK> < UNK >.","snt_details":[{"score":80,"char":"SAY"},{"score":80,"char":"HI"},{"score":80,"char":"TO"},{"score":73,"char":"<UNK>"},{"score":80,"char":"FOR"},{"score":80,"char":"ME"}],"sound":""}]
     * token_id : 1489177243-98gziiol9llzhx78ya
     */

    public int duan_id;
    public String duan_name;
    public String duan_sound;
    /**
     * Paragraph and sentence scores are strings ("79"), but snt_details scores are ints.
     */
    public String score;
    public String token_id;
    public List<SentenceBean> sentence;

    public static class SentenceBean {
      /**
       * id : 1
       * score : 79
       * text : <UNK> < UNK >.
       * snt_details : [{"score":80,"char":"SAY"},{"score":80,"char":"HI"},{"score":80,"char":"TO"},{"score":73,"char":"<UNK>"},{"score":80,"char":"FOR"},{"score":80,"char":"ME"}]
       * sound :
       */

      public int id;
      public String score;
      public String text;
      /**
       * sound can be empty.
       */
      public String sound;
      public List<SntDetailsBean> snt_details;

      public static class SntDetailsBean {
        /**
         * score : 80
         * char : SAY
         */

        public int score;
        /**
         * char is a Java keyword, hence charX.
         */
        @SerializedName("char") public String charX;
      }
    }
  }
}
