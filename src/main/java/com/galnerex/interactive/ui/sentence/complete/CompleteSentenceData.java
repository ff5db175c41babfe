/*
 * Builds and holds the answer state of one complete-the-sentence question from its network entity.
 * fromEntity derives parallel per-blank lists, all indexed by child position: child question
 * names, ChildAnswerState objects, current answer titles and first prompts. As blanks are edited,
 * updateChildrenAnswer keeps these lists and the entity's child beans in step. isAllAnswered reads
 * only the answer states.
 */
package com.galnerex.interactive.ui.sentence.complete;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.galnerex.interactive.ui.answer.cloze.ClozeTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 补全句子
 */

public class CompleteSentenceData implements Parcelable {

  public String qname;//题干

  public int type;//题目类型

  public List<String> childQnames;

  /**
   * 原始数据
   */
  public XSFinishSentenceEntity entity;

  /**
   * Same list as entity.getChildren(). updateChildrenAnswer changes these beans, so the changes
   * reach entity too.
   */
  public List<XSFinishSentenceEntity.ChildrenBean> children;

  /**
   * One state per child, in children order; isAllAnswered decides from these alone.
   */
  public List<ChildAnswerState> answers;

  /**
   * The custom answer title for each child, or an empty string when a child has none. These are
   * the blanks' text handed to the summary view, and updateChildrenAnswer overwrites them.
   */
  public ArrayList<String> userAnswers;

  /**
   * The prompt of each child's first answer bean, stored as an empty string when null or empty.
   */
  public ArrayList<String> prompts;

  /**
   * Starts at -1; none of this class's methods read or change it.
   */
  public int selectedIndex = -1;

  public CompleteSentenceData() {
  }

  /**
   * Reads in writeToParcel order. entity, children, userAnswers and prompts are not parcelled and
   * come back null. On a restored instance, updateChildrenAnswer therefore fails inside its
   * catch.
   */
  protected CompleteSentenceData(Parcel in) {
    this.qname = in.readString();
    this.type = in.readInt();
    this.childQnames = in.createStringArrayList();
    this.answers = in.createTypedArrayList(ChildAnswerState.CREATOR);
  }

  public static CompleteSentenceData fromEntity(XSFinishSentenceEntity data) {
    CompleteSentenceData sentence = new CompleteSentenceData();
    // The stem is stored with markup removed; the child names below are kept as the entity gives
    // them.
    sentence.qname = ClozeTextUtils.stripMarkup(data.getQname());
    // getChildren must not return null, because the loop dereferences it. An empty list yields
    // empty lists throughout, and isAllAnswered then returns true.
    List<XSFinishSentenceEntity.ChildrenBean> children = data.getChildren();
    List<String> childQnames = new ArrayList<>();
    for (XSFinishSentenceEntity.ChildrenBean child : children) {
      childQnames.add(child.getQname());
    }
    sentence.childQnames = childQnames;
    sentence.entity = data;
    sentence.children = data.getChildren();
    List<ChildAnswerState> answers = new ArrayList<>();
    for (XSFinishSentenceEntity.ChildrenBean bean : sentence.children) {
      answers.add(ChildAnswerState.fromBean(bean));
    }
    sentence.answers = answers;
    List<XSFinishSentenceEntity.ChildrenBean> childrenBeans = sentence.children;
    ArrayList<String> title = new ArrayList<>();
    ArrayList<String> preTitle = new ArrayList<>();
    for (XSFinishSentenceEntity.ChildrenBean bean : childrenBeans) {
      // Example: a child whose custom answer is titled "cat" and whose first answer prompt is
      // "c_t" adds "cat" to userAnswers and "c_t" to prompts. A child with neither adds "" to both
      // lists.
      XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean = bean.getCustomAnswer();
      if (answerBean != null) {
        title.add(answerBean.getTitle());
      } else {
        title.add("");
      }
      List<XSFinishSentenceEntity.ChildrenBean.AnswerBean> answers2 = bean.getAnswer();
      String prompt = null;
      // Only the first answer bean's prompt is read before the break. getAnswer must not return
      // null. An empty list leaves the prompt null, which then becomes "".
      for (XSFinishSentenceEntity.ChildrenBean.AnswerBean bean2 : answers2) {
        prompt = bean2.getPrompt();
        break;
      }
      if (TextUtils.isEmpty(prompt)) {
        prompt = "";
      }
      preTitle.add(prompt);
    }
    sentence.userAnswers = title;
    sentence.prompts = preTitle;
    return sentence;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.qname);
    dest.writeInt(this.type);
    dest.writeStringList(this.childQnames);
    dest.writeTypedList(this.answers);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<CompleteSentenceData> CREATOR =
      new Parcelable.Creator<CompleteSentenceData>() {
        @Override
        public CompleteSentenceData createFromParcel(Parcel source) {
          return new CompleteSentenceData(source);
        }

        @Override
        public CompleteSentenceData[] newArray(int size) {
          return new CompleteSentenceData[size];
        }
      };

  /*记录每一個填空项答案 以及是否选用了*/
  public static class ChildAnswerState implements Parcelable {

    /**
     * 状态
     */
    public boolean answered;
    /**
     * 当前填写的回答
     */
    public String answerText;

    /**
     * 填空项id
     */
    public String childId;

    /**
     * 当前位置
     */
    public int position;

    /**
     * Reads in writeToParcel order: the flag byte, text, id, then position.
     */
    protected ChildAnswerState(Parcel in) {
      this.answered = in.readByte() != 0;
      this.answerText = in.readString();
      this.childId = in.readString();
      this.position = in.readInt();
    }

    public ChildAnswerState() {
    }

    /**
     * answered is true only when a custom answer exists and its title is non-empty; that answer is
     * finished (what the answer sheet's submit reads) just then. position is left at 0 here.
     */
    public static ChildAnswerState fromBean(XSFinishSentenceEntity.ChildrenBean child) {
      ChildAnswerState state = new ChildAnswerState();
      state.childId = child.getId();
      XSFinishSentenceEntity.ChildrenBean.AnswerBean answer = child.getCustomAnswer();
      // With no custom answer, answered stays false and answerText stays null.
      if (answer != null) {
        state.answerText = answer.getTitle();
        state.answered = !TextUtils.isEmpty(state.answerText);
        answer.setFinish(state.answered);
      }
      return state;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // The boolean is written as a byte, 1 or 0, which the Parcel constructor turns back by
      // testing for non-zero.
      dest.writeByte(this.answered ? (byte) 1 : (byte) 0);
      dest.writeString(this.answerText);
      dest.writeString(this.childId);
      dest.writeInt(this.position);
    }

    @Override
    public int describeContents() {
      return 0;
    }

    public static final Parcelable.Creator<ChildAnswerState> CREATOR =
        new Parcelable.Creator<ChildAnswerState>() {
          @Override public ChildAnswerState createFromParcel(Parcel source) {
            return new ChildAnswerState(source);
          }

          @Override public ChildAnswerState[] newArray(int size) {
            return new ChildAnswerState[size];
          }
        };
  }

  public boolean isAllAnswered() {
    // The loop stops at the first unanswered blank. An empty answers list leaves the result true.
    boolean allAnswered = true;
    for (ChildAnswerState state : answers) {
      if (!state.answered) {
        allAnswered = false;
        break;
      }
    }
    return allAnswered;
  }

  /**
   * Keeps the child bean (its answer finished when typed), userAnswers and answers in agreement
   * for one blank. Any exception, such as a bad position or null lists, is swallowed, and steps
   * already done stay applied.
   */
  public void updateChildrenAnswer(int position, String text) {
    try {
      LogUtils.error("updateChildrenAnswer() called with: position = [" + position + "], text = ["
          + text + "]");
      // Example: "dog" at position 1 sets userAnswers[1] to "dog", marks answers[1] answered with
      // position 1, and gives the bean the title "dog" with finish true. An empty text sets
      // answered and finish to false instead.
      boolean empty = TextUtils.isEmpty(text);
      // A position outside the list throws here, before anything has changed, and the catch then
      // leaves the data as it was.
      XSFinishSentenceEntity.ChildrenBean child = children.get(position);
      XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean = child.getCustomAnswer();
      // A blank with no custom answer gets a new one carrying the child's id and parent id. It is
      // attached to the child so the entity holds the edit.
      if (answerBean == null) {
        answerBean = new XSFinishSentenceEntity.ChildrenBean.AnswerBean();
        answerBean.setId(child.getId());
        answerBean.setQ_id(child.getPid());
        child.setCustomAnswer(answerBean);
      }
      // This is the first list change. If it throws, a custom bean created just above stays
      // attached with no title set.
      userAnswers.set(position, text);
      ChildAnswerState state = answers.get(position);
      state.position = position;
      state.answerText = text;
      state.answered = !empty;
      answers.set(position,state);
      answerBean.setTitle(text);
      answerBean.setFinish(!empty);
    } catch (Exception e) {

    }
  }
}
