// Stand-in for the CRP watch SDK's CRPWatchFaceInfo (com.crrepa.ble.conn.bean): a dial a CRP watch
// lists; the app only keeps the list.
package com.crrepa.ble.conn.bean;

public class CRPWatchFaceInfo {
}
