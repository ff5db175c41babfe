/*
 * A choice question that can be passed between screens as a Parcelable: id, title, options and
 * display are written and read back in one order, while isAuto, presenter, picUrls and audioUrls
 * are not parcelled, so a copy rebuilt from a Parcel has them false or null.
 */
package com.ixnevel.mockexam.entity.v0.choice;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

import java.util.List;

/**
 * description：选择题
 */

public class ChoiceEntity implements Parcelable {
  public String id;
  public String title;
  public List<ChoiceItemEntity> choiceItems;
  public String display; // display == 1 不显示问题名称 0:显示
  // v1 papers: auto-played options, the presenter that plays them and the page media (not parcelled)
  public boolean isAuto;
  public TPCorePresenter presenter;
  public List<String> picUrls;
  public List<String> audioUrls;

  /**
   * Only id gets a default; title and display stay null, so isShowTitle is false for a new entity.
   */
  public ChoiceEntity() {
    this.id = "";
  }

  protected ChoiceEntity(Parcel in) {
    this.id = in.readString();
    this.title = in.readString();
    // The options are read with ChoiceItemEntity's creator, the counterpart of writeTypedList
    // below.
    this.choiceItems = in.createTypedArrayList(ChoiceItemEntity.CREATOR);
    this.display = in.readString();
  }

  public static final Parcelable.Creator<ChoiceEntity> CREATOR =
      new Parcelable.Creator<ChoiceEntity>() {
        @Override public ChoiceEntity createFromParcel(Parcel source) {
          return new ChoiceEntity(source);
        }

        @Override public ChoiceEntity[] newArray(int size) {
          return new ChoiceEntity[size];
        }
      };

  @Override public int describeContents() {
    return 0;
  }

  /**
   * The order id, title, choiceItems, display must match the Parcel constructor.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.id);
    dest.writeString(this.title);
    dest.writeTypedList(this.choiceItems);
    dest.writeString(this.display);
  }

  /**
   * Only the exact text "0" shows the title; "1", null or anything else hides it.
   */
  public boolean isShowTitle() {
    return TextUtils.equals(display, "0");
  }

  @Override public String toString() {
    return "ChoiceEntity{" +
        "id='" + id + '\'' +
        ", title='" + title + '\'' +
        ", choiceItems=" + choiceItems +
        '}';
  }
}
