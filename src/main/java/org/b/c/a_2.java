/*
 * Sends messages at debug, info, warn and error level to android.util.Log under the tag given to
 * the constructor; the two-argument variant logs at error level and adds the throwable.
 */
package org.b.c;

import android.util.Log;

class a_2 extends org.b.b.a_2 {

  a_2(String tag) {
    b = tag;
  }

  @Override public void a(String message) {
    a(Log.DEBUG, message, null);
  }

  @Override public void b(String message) {
    a(Log.INFO, message, null);
  }

  @Override public void c(String message) {
    a(Log.WARN, message, null);
  }

  @Override public void d(String message) {
    a(Log.ERROR, message, null);
  }

  @Override
  public void a(String message, Throwable e) {
    a(Log.ERROR, message, e);
  }

  private void a(int severity, String message, Throwable t) {
    // Messages whose level Log.isLoggable rejects for this tag are dropped before the stack trace
    // is built.
    if (!a(severity)) {
      return;
    }

    b(severity, message, t);
  }

  private boolean a(int severity) {
    return Log.isLoggable(b, severity);
  }

  private void b(int severity, String message, Throwable t) {
    if (t != null) {
      message = message + "\n" + Log.getStackTraceString(t);
    }

    Log.println(severity, b, message);
  }
}
