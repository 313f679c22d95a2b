/*
 * Logging entry point that formats each message with String.format and its arguments.
 */
package com.norrezo.defend;

public class Logger {
    private static final String TAG = StringDecoder.decrypt("","");
    public static void log(String message, Object ...objects) {
        String.format(message, objects);
    }
}
