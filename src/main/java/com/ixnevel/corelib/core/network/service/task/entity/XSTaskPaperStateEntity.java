/*
 * One scored-paper row from requestTaskPaperScoreState. Gson fills the private fields by
 * reflection, and the getters and setters read and write them directly.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.Gson;

public class XSTaskPaperStateEntity {

  /**
   * result_id : 45
   * score_status : 1
   * score : 60
   */

  private String result_id;
  private String score_status;
  private String score;
  /**
   * count_down is absent from the sample, so it stays null unless the server sends it.
   */
  private String count_down;

  public String getCount_down() {
    return count_down;
  }

  public void setCount_down(String count_down) {
    this.count_down = count_down;
  }

  /**
   * Builds a new Gson on each call; null input returns null.
   */
  public static XSTaskPaperStateEntity objectFromData(String str) {

    return new Gson().fromJson(str, XSTaskPaperStateEntity.class);
  }

  public String getResult_id() {
    return result_id;
  }

  public void setResult_id(String result_id) {
    this.result_id = result_id;
  }

  public String getScore_status() {
    return score_status;
  }

  public void setScore_status(String score_status) {
    this.score_status = score_status;
  }

  public String getScore() {
    return score;
  }

  public void setScore(String score) {
    this.score = score;
  }
}
