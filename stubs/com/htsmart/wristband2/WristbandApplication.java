// Stand-in for the HTSmart wristband SDK's WristbandApplication (com.htsmart.wristband2): the SDK's
// set-up at app start. A device SDK: plain, it keeps the application and the debug switch.
package com.htsmart.wristband2;

import android.app.Application;

public class WristbandApplication {
    private static Application application;
    private static boolean debugEnable;

    public static void init(Application app) {
        application = app;
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }
}
