// Stand-in for the CRP watch SDK's resource class (com.crrepa.ble.R): the resources the app reads
// through it are the app's own.
package com.crrepa.ble;

public final class R {
    public static final class id {
        public static final int message = com.tellatra.pigLollipop.R.id.message;
    }
}
