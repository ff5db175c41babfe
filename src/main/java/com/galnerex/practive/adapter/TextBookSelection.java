/*
 * Plain holder for one chosen textbook: book type, grade, list position and its TextBookInfo. All
 * fields are public and mutable, and the single constructor sets them.
 */
package com.galnerex.practive.adapter;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;

public class TextBookSelection {
    public int bookType;
    public int grade;
    public int position;
    public TextBookInfo textBookInfo;

    public TextBookSelection(int bookType, int grade, int position, TextBookInfo textBookInfo) {
        this.bookType = bookType;
        this.grade = grade;
        this.position = position;
        this.textBookInfo = textBookInfo;
    }
}
