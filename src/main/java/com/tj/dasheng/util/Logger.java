/*
 * Static logging facade that tags each message with the caller's class, method and line, prefixed
 * by TAG. Each message goes to a LogDelegate when one is set, or to android.util.Log otherwise.
 * Each level is gated by its own flag, and the static initializer sets all six flags to false, so
 * nothing is logged until package code turns a flag on.
 */
package com.tj.dasheng.util;

import android.text.TextUtils;
import android.util.Log;

public class Logger {

    static String TAG = "HLTJ";
    static boolean debugEnabled = false;
    static boolean errorEnabled = false;
    static boolean infoEnabled = false;
    static boolean verboseEnabled = false;
    static boolean warnEnabled = false;
    static boolean wtfEnabled = false;

    /**
     * When set, receives every tagged message in place of android.util.Log.
     */
    public static LogDelegate delegate;

    private static boolean lockedOut = false;

    
    static {
        // lockedOut is false here, so the flags are cleared.
        if (!lockedOut) {
            wtfEnabled = false;
            warnEnabled = false;
            verboseEnabled = false;
            infoEnabled = false;
            errorEnabled = false;
            debugEnabled = false;
        }
    }

    private static String buildTag(StackTraceElement sourceStrackTraceElement) {
        String sourceClassNameWithPackage = sourceStrackTraceElement.getClassName();
        // Strips the package, so a.b.Foo becomes Foo; a name with no dot stays whole because
        // lastIndexOf returns -1.
        String sourceClassName = sourceClassNameWithPackage.substring(sourceClassNameWithPackage.lastIndexOf(".") + 1);
        String sourceMethodName = sourceStrackTraceElement.getMethodName();
        int lineNumber = sourceStrackTraceElement.getLineNumber();
        // For example, this gives Foo.bar(L:42), which becomes HLTJ:Foo.bar(L:42) with the default
        // TAG.
        String tag = String.format("%s.%s(L:%d)", sourceClassName, sourceMethodName, lineNumber);

        if (!TextUtils.isEmpty(TAG)) {
            tag = TAG + ":" + tag;
        }

        return tag;
    }

    public static void logDebug(String msg) {
        if (debugEnabled) {
            // Must be called directly from a log method, so that the fixed depth in
            // getCallerElement reaches the caller's frame.
            String tag = buildTag(getCallerElement());
            if (delegate != null) {
                delegate.debug(tag, String.valueOf(msg));
            } else {
                Log.d(tag, String.valueOf(msg));
            }
        }
    }


    public static void logError(String msg) {
        if (errorEnabled) {
            String tag = buildTag(getCallerElement());
            if (delegate != null) {
                delegate.error(tag, String.valueOf(msg));
            } else {
                Log.e(tag, String.valueOf(msg));
            }
        }
    }

    public static void logInfo(String msg) {
        if (infoEnabled) {
            String tag = buildTag(getCallerElement());
            if (delegate != null) {
                delegate.info(tag, String.valueOf(msg));
            } else {
                Log.i(tag, String.valueOf(msg));
            }
        }
    }

    // Frame of the code that called the log method
    public static StackTraceElement getCallerElement() {
        // The fixed depth skips the frames of the stack walk itself, getCallerElement and the log
        // method; any extra wrapper between the caller and a log method shifts the result to the
        // wrong frame.
        return Thread.currentThread().getStackTrace()[4];
    }

    /**
     * Lets the host redirect output; only the error, info and debug levels go through it.
     */
    public interface LogDelegate {
        public void error(String tag, String msg);
        public void info(String tag, String msg);
        public void debug(String tag, String msg);
    }

}
