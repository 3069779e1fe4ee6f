package band.dispatch;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each payload of packet type 0x01 that the parser receives to the listeners waiting for
 * one (a task waiting for the watch's answer registers while it waits).
 */
public class PacketDispatcher {
    public interface Listener {
        void onPacket(byte[] data);
    }

    private static final PacketDispatcher INSTANCE = new PacketDispatcher();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static PacketDispatcher getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void dispatch(byte[] data) {
        for (Listener listener : listeners) {
            listener.onPacket(data);
        }
    }
}
