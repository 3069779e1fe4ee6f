/*
 * Runs a bound service that owns at most one BluetoothGatt at a time. A client calls initialize,
 * then connect with an address, and learns of progress through the broadcasts the GATT callback
 * sends. Connecting starts service discovery on its own, and unbinding closes the connection.
 */
package com.tellatra.baoswatch.function.bluetoothlegatt

import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder

/**
 * A plain GATT client to one device: connects, discovers its services and reads its signal
 * strength, telling the app by broadcasts (ACTION_GATT_CONNECTED, _DISCONNECTED,
 * _SERVICES_DISCOVERED, ACTION_READ_RSSI with the RSSI as EXTRA_DATA).
 */
class BluetoothLeService : Service() {

    /**
     * Null whenever no connection object is open; JvmField exposes it to Java callers as a plain
     * field.
     */
    @JvmField
    var bluetoothGatt: BluetoothGatt? = null
    private var adapter: BluetoothAdapter? = null

    inner class LocalBinder : Binder() {
        val service: BluetoothLeService
            get() = this@BluetoothLeService
    }

    private val binder = LocalBinder()

    override fun onBind(intent: Intent?): IBinder = binder

    /**
     * Closing here releases the GATT client when a client unbinds, so a later connect opens a
     * fresh one.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        close()
        return super.onUnbind(intent)
    }

    private val callback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast(ACTION_GATT_CONNECTED)
                // Discovery starts as soon as the link is up, and its outcome arrives in
                // onServicesDiscovered.
                gatt.discoverServices()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcast(ACTION_GATT_DISCONNECTED)
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            // A failed discovery status sends nothing, so listeners never see the discovered
            // broadcast.
            if (status == BluetoothGatt.GATT_SUCCESS) broadcast(ACTION_GATT_SERVICES_DISCOVERED)
        }

        override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS) broadcast(ACTION_READ_RSSI, rssi.toString())
        }
    }

    private fun broadcast(action: String, data: String? = null) {
        sendBroadcast(Intent(action).apply { if (data != null) putExtra(EXTRA_DATA, data) })
    }

    /** False when the phone has no Bluetooth. */
    fun initialize(): Boolean {
        adapter = (getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
        return adapter != null
    }

    fun connect(address: String?): Boolean {
        // Returns false until initialize has found an adapter, or when the address is null.
        val adapter = adapter ?: return false
        if (address == null) return false
        // The same address reuses the existing object and returns its own reconnect result; a
        // different address closes the old object first.
        bluetoothGatt?.let { if (it.device.address == address) return it.connect() }
        close()
        // autoConnect is false. Returning true here only means the request was issued; the outcome
        // comes later through the callback.
        bluetoothGatt = adapter.getRemoteDevice(address).connectGatt(this, false, callback)
        return true
    }

    fun disconnect() {
        bluetoothGatt?.disconnect()
    }

    fun close() {
        bluetoothGatt?.close()
        bluetoothGatt = null
    }

    /**
     * Null with no open connection; otherwise, the services found by the last discovery.
     */
    val supportedGattServices: List<BluetoothGattService>?
        get() = bluetoothGatt?.services

    companion object {
        const val ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED"
        const val ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED"
        const val ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
        const val ACTION_READ_RSSI = "com.example.bluetooth.le.ACTION_READ_RSSI"
        const val EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA"
    }
}
