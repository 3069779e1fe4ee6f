// Stand-in for the KCT watch SDK's FunDo Packet (com.kct.bluetooth.pkt.FunDo): a packet and its
// builder, holding the value set.
package com.kct.bluetooth.pkt.FunDo;

public class Packet {
    public static class Builder {
        private int value;

        public Builder setValue(int value) {
            this.value = value;
            return this;
        }
    }
}
