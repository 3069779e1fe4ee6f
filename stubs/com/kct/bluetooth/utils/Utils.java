// Stand-in for the KCT watch SDK's Utils (com.kct.bluetooth.utils): the stack trace of a throwable
// as text.
package com.kct.bluetooth.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Utils {
    public static String stackTraceOf(Throwable throwable) {
        StringWriter out = new StringWriter();
        throwable.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
