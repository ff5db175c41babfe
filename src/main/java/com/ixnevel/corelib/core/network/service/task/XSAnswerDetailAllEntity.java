/*
 * Holds one completed answer category, its name and its list of XSAnswerDetailEntity items, filled
 * by Gson from a JSON object or through the setters.
 */
package com.ixnevel.corelib.core.network.service.task;

import com.google.gson.Gson;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;

import java.util.List;

public class XSAnswerDetailAllEntity {

  /**
   * category : 听后选择
   * content : [{"content_id":"1","id":"1","result":"0","memo":"文字式听后记录111","sound_key":"1","evaluation":[]}]
   */

  private String category;
  private List<XSAnswerDetailEntity> content;

  /**
   * Parses the whole string with a fresh Gson instance; null input yields null, and malformed JSON
   * throws JsonSyntaxException.
   */
  public static XSAnswerDetailAllEntity objectFromData(String str) {

    return new Gson().fromJson(str, XSAnswerDetailAllEntity.class);
  }

  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public List<XSAnswerDetailEntity> getContent() {
    return content;
  }

  public void setContent(List<XSAnswerDetailEntity> content) {
    this.content = content;
  }
}
