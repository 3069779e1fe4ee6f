// Stand-in for Alerter (com.tapadoo.alerter.OnHideAlertListener): told when an Alert leaves the screen.
package com.tapadoo.alerter;

public interface OnHideAlertListener {
    void onHide();
}
