package com.example.ui.image;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Static logging facade. Every message goes through android.util.Log under the tag HappyLive.
 */
public final class Logger {


	/**
	 * Log level.
	 */
	public static enum LogLevel {

		/** No logs are written. */
		OFF(0),

		/** Severe errors that cause premature termination. Use for misbehavior that
		 * is definitely caused by this app. */
		ASSERT(100),

		/** Other runtime errors or unexpected conditions. Use for misbehavior that may
		 * possibly caused by other apps. */
		ERROR(200),

		/** Use for anything that might possibly be an error. */
		WARN(300),

		/** Use for acceptance of certain network errors and so forth. */
		INFO(400),

		/** Use for debugging your app. */
		DEBUG(500),

		/** Use for long and potentially very noisy diagnostic output. */
		VERBOSE(600),

		/** Enables all logging. */
		ALL(Integer.MAX_VALUE);

		private final int value;

		private LogLevel(int logLevelValue) {
			this.value = logLevelValue;
		}

	}

    /**
     * Logs a verbose diagnostic message
     * @param message
     * @param args
     */
    public static void verbose(String message, Object ... args) {
        logFormatted(LogLevel.VERBOSE, message, args);
    }

    /**
     * Logs a messsage with level debug
     * @param message
     * @param args
     */
    public static void debug(String message, Object ... args) {
        logFormatted(LogLevel.DEBUG, message, args);
    }

    /**
     * Logs a message of level error
     * @param message
     * @param args
     */
    public static void error(String message, Object ... args) {
        logFormatted(LogLevel.ERROR, message, args);
    }

    /**
     * log message of level error including a throwable
     * @param t
     * @param message
     * @param args
     */
    public static void errorThrowable(Throwable t, String message, Object ... args) {
        logThrowable(LogLevel.ERROR, t, message, args);
    }

    public static void logFormatted(LogLevel level, String message, Object... args) {
        String msg = buildMessage(null, message, args);
        logLong(level, msg, null);
    }

    public static void logThrowable(LogLevel level, Throwable t, String message, Object... args) {
        String msg = buildMessage(t, message, args);
        logLong(level, msg, t);
    }

    public static void logLong(LogLevel level, String message, Throwable t) {
        if (message == null) return;
        // Messages of 4000 chars or more are printed line by line, each piece at most 4000 chars.
        // For example, a 9000-char line with no newline prints as 4000, 4000 and 1000.
        if (message.length() < 4000) {
            printLog(level, "HappyLive", message);
        } else {
            // It's rare that the message will be this large
            // so use a brute force technique to break it up
            int start = 0;
            int end = message.length();

            while (start < end) {
                int nextnewline = message.indexOf('\n', start);
                if(nextnewline == -1){
                    nextnewline = end;
                }
                while (true) {
                    int nextend = Math.min(nextnewline, start + 4000);
                    printLog(level, "HappyLive", message.substring(start, nextend));
                    // Once a line is finished, start moves past the newline, so the newline
                    // character itself is never printed.
                    if(nextend>=nextnewline){
                        //移动到下一行的开始
                        start = nextend+1;
                        break;
                    }
                    //继续输出本行剩余部分
                    start = nextend;
                }
            }
        }
    }

    /**
     * An empty message counts as null. With no message, the stack trace alone is returned; with
     * neither message nor throwable, null is returned. String.format runs only when args are
     * passed, so a message with a literal % and no args is kept as is.
     */
    protected static String buildMessage(Throwable t, String message, Object... args) {
        if (message != null && message.length() == 0) message = null;
        if (message == null) {
            if (t == null) return null;
            message = stackTraceToString(t);
        } else {
            if (args.length > 0) message = String.format(message, args);
            if (t != null) message += "\n" + stackTraceToString(t);
        }

        return message;
    }

    protected static String stackTraceToString(Throwable throwable) {
        StringWriter result = new StringWriter(256);
        // Autoflush is off, so the explicit flush is needed before reading the buffer.
        PrintWriter printWriter = new PrintWriter(result, false);
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        return result.toString();
    }

    //selected logging method
    private static void printLog(LogLevel level, String tag, String message){
        // OFF and ALL match no branch, so anything logged at those levels is dropped.
        if(level == LogLevel.VERBOSE){
            Log.v(tag, message);
        }else if(level == LogLevel.DEBUG){
            Log.d(tag, message);
        }else if(level == LogLevel.INFO){
            Log.i(tag, message);
        }else if(level == LogLevel.WARN){
            Log.w(tag, message);
        }else if(level == LogLevel.ERROR){
            Log.e(tag, message);
        }else if(level == LogLevel.ASSERT){
            Log.wtf(tag, message);
        }
    }


}
