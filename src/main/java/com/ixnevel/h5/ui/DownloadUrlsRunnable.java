/*
 * Packs an H5Fragment and a text value into a plain Runnable; when run it passes both to
 * H5Fragment._lambda$downloadUrlsEvent$10, so that call can be posted to a thread or queue.
 */
package com.ixnevel.h5.ui;

final class DownloadUrlsRunnable implements Runnable {

  private final H5Fragment fragment;
  private final String text;

  private DownloadUrlsRunnable(H5Fragment fragment, String text) {
    this.fragment = fragment;
    this.text = text;
  }

  public static Runnable create(H5Fragment fragment, String text) {
    return new DownloadUrlsRunnable(fragment, text);
  }

  @Override
  public void run() {
    H5Fragment._lambda$downloadUrlsEvent$10(fragment, text);
  }
}
