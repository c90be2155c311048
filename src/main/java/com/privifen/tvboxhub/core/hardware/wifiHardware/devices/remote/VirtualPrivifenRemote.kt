package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote

import com.privifen.tvboxhub.core.hardware.devices.ConnectionState
import com.privifen.tvboxhub.core.hardware.devices.HardwareConnectionType
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.database.RemoteDatabaseHandler
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

/**
 * This class is meant to represent a virtual remote for an actual
 * remote device on the network. It operates in a secondary
 * capacity to its parent privifen remote, and doesn't maintain
 * its own connection to a device; its connection state is
 * taken from the parent remote
 *
 * @constructor Creates a remote with the given name, uuid, type, brand and model
 */
open class VirtualPrivifenRemote(var parentRemote: PrivifenRemoteDevice?,
                               var database: RemoteDatabaseHandler?,
                               aliasName: String,
                               uuid: String?,
                               deviceType: HomeDeviceType,
                               brandName: String?,
                               brandId: Int?,
                               model: String?,
                               firmwareVersion: Long,
                               deviceId: String?
) : HomeDevice(
    brandName, model, firmwareVersion, deviceId, parentRemote?.roomId), Serializable {

    /** <p> Associated brand id </p> */
    var brandId: Int?

    init {
        // set the initial values
        this.deviceType = deviceType
        // The connection type is fixed to websocket, but connect opens nothing; the link belongs
        // to the parent remote.
        connectionType = HardwareConnectionType.WEBSOCKET
        this.aliasName = aliasName
        // With a null uuid, whatever uuid HomeDevice already holds is kept.
        if (uuid != null) {
            this.uuid = uuid
        }
        this.brandId = brandId
    }

    /**
     * Read from the parent on every access, so it follows the parent's changes; with no parent the
     * remote reports disconnected.
     */
    override fun getConnectionState(): ConnectionState =
        parentRemote?.connectionState ?: ConnectionState.DISCONNECTED

    /**
     * Pairing, connecting and the state, power, OTA and indicate hooks do nothing here, since this
     * remote keeps no device link of its own.
     */
    override fun pair() {}

    override fun connect() {}

    /**
     * Always reports no power, whatever the parent's state.
     */
    override fun hasPower(): Boolean {
        return false
    }

    override fun updateState(message: String, initialState: Boolean, isNotification: Boolean) {}
    override fun startOta(otaId: String) {}
    override fun updatePower(message: String) {}
    override fun indicate(indicateCount: Int) {}

    companion object {
        private const val BRAND_JSON_LABEL = "brand"
        private const val MODEL_JSON_LABEL = "model"
    }

    /**
     * On a JSON error the trace is printed and the partly filled object is still returned, so it
     * may lack later keys.
     */
    override fun toDeviceListJson(): JSONObject {
        // create a json object to return
        val req = JSONObject()
        try {
            // add the information to the json object
            req.put("name", aliasName)
            req.put("type", deviceType.getValue())
            req.put("mac", uuid)
            // "active" mirrors the parent's state and is false when parentRemote is null.
            req.put("active", connectionState == ConnectionState.CONNECTED)
            req.put(BRAND_JSON_LABEL, brand)
            req.put(MODEL_JSON_LABEL, model)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // return the created json object
        return req
    }
}
