/*
 * A parcelable wrapper for a set of complete-sentence questions, carrying an id, shared stem text,
 * index and count, type and a tip. writeToParcel and the Parcel constructor must list the fields
 * in the same order. Nested items go through CompleteSentenceData's own parcelling, so each
 * restored item lacks its entity, children, userAnswers and prompts.
 */
package com.galnerex.interactive.ui.sentence.complete;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CompleteSentenceGroup implements Parcelable {

  public String sentenceId;
  public String qname;
  public List<CompleteSentenceData> items;
  /**
   * index and count are stored as given; nothing here checks one against the other or against the
   * size of items.
   */
  public int index;
  public int count;
  public int type;
  public String tip;

  public CompleteSentenceGroup() {
  }

  protected CompleteSentenceGroup(Parcel in) {
    this.sentenceId = in.readString();
    this.qname = in.readString();
    this.items = in.createTypedArrayList(CompleteSentenceData.CREATOR);
    this.index = in.readInt();
    this.count = in.readInt();
    this.type = in.readInt();
    this.tip = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.sentenceId);
    dest.writeString(this.qname);
    // Each item is written by its own writeToParcel, which is the counterpart of
    // createTypedArrayList on read.
    dest.writeTypedList(this.items);
    dest.writeInt(this.index);
    dest.writeInt(this.count);
    dest.writeInt(this.type);
    dest.writeString(this.tip);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<CompleteSentenceGroup> CREATOR = new Parcelable.Creator<CompleteSentenceGroup>() {
    @Override
    public CompleteSentenceGroup createFromParcel(Parcel source) {
      return new CompleteSentenceGroup(source);
    }

    @Override
    public CompleteSentenceGroup[] newArray(int size) {
      return new CompleteSentenceGroup[size];
    }
  };
}
