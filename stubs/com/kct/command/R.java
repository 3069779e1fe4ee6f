// Stand-in for the KCT watch SDK's resource class (com.kct.command.R): the resources the app reads
// through it are the app's own.
package com.kct.command;

public final class R {
    public static final class string {
        public static final int app_name = com.tellatra.pigLollipop.R.string.app_name;
    }
}
