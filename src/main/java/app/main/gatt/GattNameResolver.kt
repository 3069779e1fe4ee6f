/*
 * Looks up a readable name for a full 128-bit UUID string in a fixed table and falls back to a
 * name the caller supplies.
 */
package app.main.gatt

/** Names of the GATT services and characteristics the app knows, by UUID. */
object GattNameResolver {
    /**
     * Keys must stay lowercase and in full 128-bit form, because resolve lowercases its input
     * before the lookup.
     */
    private val names = hashMapOf(
            "00001800-0000-1000-8000-00805f9b34fb" to "Generic Access",
            "00001801-0000-1000-8000-00805f9b34fb" to "Generic Attribute",
            "0000180a-0000-1000-8000-00805f9b34fb" to "Device Information",
            "0000180d-0000-1000-8000-00805f9b34fb" to "Heart Rate",
            "0000180f-0000-1000-8000-00805f9b34fb" to "Battery Service",
            "00002a00-0000-1000-8000-00805f9b34fb" to "Device Name",
            "00002a19-0000-1000-8000-00805f9b34fb" to "Battery Level",
            "00002a29-0000-1000-8000-00805f9b34fb" to "Manufacturer Name String",
            "00002a37-0000-1000-8000-00805f9b34fb" to "Heart Rate Measurement",
            "6e400001-b5a3-f393-e0a9-e50e24dcca9e" to "Watch Service",
            "6e400002-b5a3-f393-e0a9-e50e24dcca9e" to "Watch Write",
            "6e400003-b5a3-f393-e0a9-e50e24dcca9e" to "Watch Notify")

    /**
     * A null UUID or one not in the table returns defaultName. Case doesn't matter:
     * "0000180D-0000-1000-8000-00805F9B34FB" still resolves to Heart Rate.
     */
    fun resolve(uuid: String?, defaultName: String): String = names[uuid?.lowercase()] ?: defaultName
}
