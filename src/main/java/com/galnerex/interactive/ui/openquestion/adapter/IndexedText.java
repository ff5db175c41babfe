/*
 * A plain holder pairing a text with an integer index; it has no behaviour.
 */
package com.galnerex.interactive.ui.openquestion.adapter;

public class IndexedText {

  public String text;

  public int index;
}
