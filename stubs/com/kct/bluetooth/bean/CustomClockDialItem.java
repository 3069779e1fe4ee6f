// Stand-in for the KCT watch SDK's CustomClockDialItem (com.kct.bluetooth.bean): a dial a KCT watch
// lists; the app only keeps the list.
package com.kct.bluetooth.bean;

public class CustomClockDialItem {
}
