/*
 * Carries two URL lists, soundEngUrls and picUrls, under the JSON keys sound_eng_urls and
 * pic_urls, and parcels them as string lists. Both lists are written and read in the same order,
 * soundEngUrls first. This lets CREATOR rebuild an instance from a Parcel.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.testpager;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * description：预加载列表实体
 */

public class PrepareLoadListEntity implements Parcelable {
  @SerializedName(value = "sound_eng_urls") public List<String> soundEngUrls;
  @SerializedName(value = "pic_urls") public List<String> picUrls;

  public PrepareLoadListEntity() {
  }

  @Override public String toString() {
    return "PrepareLoadListEntity{" +
        "soundEngUrls=" + soundEngUrls +
        ", picUrls=" + picUrls +
        '}';
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * writeStringList records a length before the elements and writes a null list as -1. As a
   * result, createStringArrayList returns null for a list that was null and an empty ArrayList for
   * one that was empty.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeStringList(this.soundEngUrls);
    dest.writeStringList(this.picUrls);
  }

  protected PrepareLoadListEntity(Parcel in) {
    // Reads the lists in the order writeToParcel wrote them; reading picUrls first would swap
    // their contents.
    this.soundEngUrls = in.createStringArrayList();
    this.picUrls = in.createStringArrayList();
  }

  public static final Parcelable.Creator<PrepareLoadListEntity> CREATOR =
      new Parcelable.Creator<PrepareLoadListEntity>() {
        @Override public PrepareLoadListEntity createFromParcel(Parcel source) {
          return new PrepareLoadListEntity(source);
        }

        @Override public PrepareLoadListEntity[] newArray(int size) {
          return new PrepareLoadListEntity[size];
        }
      };
}
