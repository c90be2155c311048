/*
 * Manages an infrared remote blaster reached over Wi-Fi: it asks a server for remote brands,
 * models, key lists and IR codes, and sends raw IR signals through the inherited command listener.
 * Each server request goes out through getDataFromServer and is stored with its callback under its
 * request id. serverResponseReceived later matches a reply to that entry, parses it by event type
 * and hands it to the stored callback. The fetched codes are saved to the database and used to
 * create TV or split virtual remotes, which are kept in virtualRemotes by uuid. Split test remotes
 * wait in suspendVirtualRemotes until joinRemote or discardTestRemote clears them.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote

import android.util.Log
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.WifiDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.callbacks.RemoteAllKeysDataCallback
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.callbacks.RemoteBrandsCallback
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.callbacks.RemoteDataCallback
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.callbacks.RemoteIndexCallback
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.callbacks.RemoteKeyDataCallback
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.callbacks.RemoteKeyListCallback
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto.GetKeyListOfRemoteRequest
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto.GetRemoteBrandsRequest
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto.GetRemoteDataRequest
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto.GetRemoteIndicesRequest
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto.GetRemoteKeyDataRequest
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto.KeyListRemoteResponse
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto.RemoteApiMethod
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto.RemoteBrandsResponse
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto.RemoteButtonData
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto.RemoteDataResponse
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto.RemoteIndicesResponse
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto.RemoteKeyDataResponse
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto.RemoteRequest
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto.RemoteResponse
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitFan
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitFunction
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitKeyDataModel
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitMode
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.split.SplitRemote
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.tv.TvRemote
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.tv.TvRemoteCommand
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.remote.RemoteSendRawNotification
import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceType
import com.privifen.tvboxhub.core.user.UserObj
import com.privifen.tvboxhub.database.RemoteDatabaseHandler
import org.json.JSONArray
import org.json.JSONObject
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

/**
 * A Wi-Fi device that is also its own RemoteKeyDataCallback, so key-data replies for test commands
 * come back to onRemoteKeyDataReceived.
 */
class PrivifenRemoteDevice : WifiDevice, RemoteKeyDataCallback, Serializable {

    /**
     * Java serialization skips this field, so it is not restored on deserialization and must be
     * set again before database writes take effect.
     */
    @Transient
    var databaseHandler: RemoteDatabaseHandler? = null;

    /**
     * Wraps an already discovered WifiDevice, copying its descriptive fields and attaching the
     * database used to store fetched IR codes.
     */
    constructor(device: WifiDevice, remoteDatabaseHandler: RemoteDatabaseHandler) : super(
        device.wifiDeviceType,
        device.name,
        device.buildNumber,
        device.ipAddress,
        device.aliasName,
        device.brand,
        device.model,
        device.firmwareVersion,
        device.roomId
    ) {
        // The uuid is copied so the wrapped device keeps the same identity as the discovered one.
        super.uuid = device.uuid
        this.hasActuator = false
        this.databaseHandler = remoteDatabaseHandler
    }

    /**
     * The two virtual remote kinds this device can host; testCommand and createNewDevice act only
     * on these two types.
     */
    @Transient
    val supportedVirtualRemote: List<HomeDeviceType> = mutableListOf(
        HomeDeviceType.TV_IR_REMOTE,
        HomeDeviceType.SPLIT_IR_REMOTE,
    )

    /**
     * Joined virtual remotes keyed by their uuid; filled by createNewDevice and emptied one at a
     * time by virtualRemoteRemoved.
     */
    @Transient
    var virtualRemotes: HashMap<String, VirtualPrivifenRemote> = HashMap()

    /**
     * Split test remotes keyed by getSuspendRemoteKey, so each user, type and index has at most
     * one pending test remote.
     */
    @Transient
    var suspendVirtualRemotes: HashMap<String, VirtualPrivifenRemote> = HashMap()

    /**
     * Pending server requests keyed by request id, paired with the callback that must receive the
     * parsed reply.
     */
    @Transient
    private val sentRequestHashMap = ConcurrentHashMap<Int, Pair<RemoteRequest, RemoteDataCallback>>()

    /**
     * Brand names cached from brand-list replies under "categoryId-brandId", read later by
     * joinRemote to name new remotes.
     */
    @Transient
    private val brandNameHashMap = ConcurrentHashMap<String, String>()


    constructor(
        wifiDeviceType: WifiDeviceType?,
        name: String?,
        build: String?,
        ipAddress: String?,
        aliasName: String?,
        brand: String?,
        model: String?,
        firmwareVersion: Long,
        roomId: Int?
    ) : super(
        wifiDeviceType,
        name,
        build,
        ipAddress,
        aliasName,
        brand,
        model,
        firmwareVersion,
        roomId
    ) {
    }


    /**
     * Adds nothing to the parent's state handling.
     */
    override fun updateState(message: String?, initialState: Boolean, isNotification: Boolean) {
        super.updateState(message, initialState, isNotification)
    }


    /**
     * Nests each joined virtual remote's own JSON under the sub-devices key; with no remotes the
     * array is written empty.
     */
    override fun toDeviceListJson(): JSONObject {
        val data = super.toDeviceListJson()

        val subDevices = JSONArray()
        for (device in virtualRemotes.values)
            subDevices.put(device.toDeviceListJson())
        data.put(SUB_DEVICES_JSON_KEY, subDevices)

        return data
    }

    /**
     * Wraps the IR pattern with its carrier period and duty cycle into one notification and hands
     * it to the listener for sending.
     */
    fun sendRawData(data: String, period: Int, dutyCycle: Int) {
        val rawCommand = RemoteSendRawNotification(data, period, dutyCycle);
        commandListener.onRemoteSendRaw(this, rawCommand)
    }

    /**
     * Sets the device on the request and stores it with its callback before sending, so a reply
     * arriving quickly can still be matched by request id.
     */
    private fun getDataFromServer(request: RemoteRequest, callback: RemoteDataCallback) {
        Log.d(TAG, "getDataFromServer: ")

        request.device = this
        sentRequestHashMap[request.requestId] = Pair(request, callback)
        commandListener.onRemoteGetDataFromServer(this, request)
    }

    /**
     * The server filters brands by a category id taken from the home device type.
     */
    fun getBrandList(homeDeviceType: HomeDeviceType, callback: RemoteBrandsCallback) {
        val categoryId = homeDeviceType.tuyaDeviceTypeValue
        getDataFromServer(GetRemoteBrandsRequest(categoryId), callback)
    }

    /**
     * Asks for the model indices of one brand within the category of the given device type.
     */
    fun getModelList(homeDeviceType: HomeDeviceType, brandId: Int, callback: RemoteIndexCallback) {
        val categoryId = homeDeviceType.tuyaDeviceTypeValue
        getDataFromServer(GetRemoteIndicesRequest(brandId, categoryId), callback)
    }

    /**
     * Asks for the key names a remote model offers; the reply goes to the given callback.
     */
    fun  getRemoteKeyList(homeDeviceType: HomeDeviceType, index: Int, callback: RemoteKeyListCallback) {
        val categoryId = homeDeviceType.tuyaDeviceTypeValue
        getDataFromServer(GetKeyListOfRemoteRequest(index, categoryId), callback)
    }

    /**
     * Index must be a decimal string or toInt throws NumberFormatException. Because this device is
     * the callback, the reply reaches onRemoteKeyDataReceived, which emits the IR code right away.
     */
    fun testCommand(deviceType: HomeDeviceType, Index: String, function: String) {
        val categoryId = deviceType.tuyaDeviceTypeValue
        val indexInt = Index.toInt()
        val key = function.lowercase()
        getDataFromServer(GetRemoteKeyDataRequest(categoryId, indexInt, key), this)
    }

    /**
     * TV tests fetch and send a single key's code. Split tests go through a virtual SplitRemote
     * because the code depends on the whole state it keeps, not on one key. Other device types are
     * ignored.
     */
    fun testCommand(deviceType: HomeDeviceType, Index: String, function: Int, userObj: UserObj?) {
        when (deviceType) {
            HomeDeviceType.TV_IR_REMOTE -> {
                // The client's numeric command is mapped to a key name and lowercased to match the
                // server's key names.
                val tvFunction = TvRemoteCommand.fromClientValue(function)
                val key = TvRemoteCommand.getKeyNameCommand(tvFunction).lowercase()
                val categoryId = deviceType.tuyaDeviceTypeValue
                val indexInt = Index.toInt()
                getDataFromServer(GetRemoteKeyDataRequest(categoryId, indexInt, key), this)
            }

            HomeDeviceType.SPLIT_IR_REMOTE -> {
                // A test remote already present for this user, type and index is reused, so
                // repeated tests change the same state.
                val remoteKey = getSuspendRemoteKey(deviceType, Index, userObj)
                val currentSuspendRemote = suspendVirtualRemotes[remoteKey]
                if (currentSuspendRemote == null) {
                    // With no test remote yet, the key list is fetched first; if the reply carries
                    // no keys, nothing is created or sent.
                    getRemoteKeyList(deviceType, Index.toInt(), object: RemoteKeyListCallback {
                        override fun onRemoteKeysReceived(keys: List<String>?) {
                            keys?.let {
                                // Test remote kept until the user joins or discards it
                                val newRemote = SplitRemote(
                                    null, keys, true, this@PrivifenRemoteDevice, null,
                                    "Split", null, null, null, Index, 0L, null
                                )

                                suspendVirtualRemotes[remoteKey] = newRemote
                                // The new remote applies the requested function at once, so the
                                // first test is not lost while the key list loads.
                                newRemote.change(SplitFunction.fromInt(function), null)
                            }
                        }

                        // On timeout no test remote is created, so a later test call tries again.
                        override fun onRemoteRequestTimedOut() {
                        }


                    })
                }
                else {
                    // Only SplitRemote instances are stored under split keys, so this cast holds
                    // for entries made by this class.
                    currentSuspendRemote as SplitRemote
                    currentSuspendRemote.change(SplitFunction.fromInt(function), null)
                }
            }
            else -> {}
        }

    }

    /**
     * Builds the test remote key, e.g. user uuid "abc", type value 2 and index "15" give
     * "abc-2-15"; without a user the result is "2-15".
     */
    private fun getSuspendRemoteKey(deviceType: HomeDeviceType, index: String, userObj: UserObj?): String {
        return if (userObj != null) {
            userObj.userUuid + "-" + deviceType.value + "-" +  index
        }
        else {
            "" + deviceType.value + "-" +  index
        }

    }


    /**
     * Fetches the full code data for the given model indices in one request.
     */
    private fun getKeysDataList(remoteType: HomeDeviceType, indices: ArrayList<Int>, callback: RemoteAllKeysDataCallback) {
        val categoryId = remoteType.tuyaDeviceTypeValue
        getDataFromServer(GetRemoteDataRequest(indices, categoryId), callback)
    }


    /**
     * Returns false when the reply's request id matches no pending request, and true otherwise,
     * even if the event is not handled. The stored callback is cast to the type expected for the
     * request's event, so each request class must be sent with its matching callback type.
     */
    fun serverResponseReceived(message: String): Boolean {
        val responseCheck = RemoteResponse(message)
        val response = sentRequestHashMap[responseCheck.reqId] ?: return false
        val apiName = response.first.event
        val callback = response.second
        when (apiName) {
            // Brand names are cached before the callback runs, so a joinRemote that follows can
            // find the name, e.g. category 5, brand 12 gives key "5-12".
            RemoteApiMethod.GET_BRANDS -> {
                val parsedBrandsResponse = RemoteBrandsResponse(message)
                parsedBrandsResponse.brands?.let { brands ->
                    for (brand in brands) {
                        val name = brand.name
                        // Brands without a name are passed on to the callback but not cached.
                        if (name != null)
                            putInBrandsNameHashMap(
                                (response.first as GetRemoteBrandsRequest).categoryId,
                                brand.id,
                                name
                            )
                    }
                }
                (callback as RemoteBrandsCallback).onRemoteBrandsReceived(parsedBrandsResponse.brands)
            }

            RemoteApiMethod.GET_INDICES -> {
                val parsedIndexResponse = RemoteIndicesResponse(message)
                (callback as RemoteIndexCallback).onRemoteIndicesReceived(parsedIndexResponse.indices)
            }

            RemoteApiMethod.GET_DATA -> {
                val parsedDataResponse = RemoteDataResponse(message)
                (callback as RemoteAllKeysDataCallback).onRemoteIndicesDataReceived(parsedDataResponse.data)
            }

            RemoteApiMethod.GET_KEY_DATA -> {
                val parsedData = RemoteKeyDataResponse(message)
                (callback as RemoteKeyDataCallback).onRemoteKeyDataReceived(parsedData.data)
            }
            RemoteApiMethod.GET_KEYS -> {
                val keyResponse = KeyListRemoteResponse(message)
                (callback as RemoteKeyListCallback).onRemoteKeysReceived(keyResponse.keys)
            }

            else -> {}
        }
        return true
    }

    /**
     * A null brand id still forms a key, written as "5-null" for category 5.
     */
    private fun putInBrandsNameHashMap(categoryId: Int, brandId: Int?, brandName: String) {
        brandNameHashMap["$categoryId-$brandId"] = brandName
    }

    private fun getBrandsNameFromHashMap(categoryId: Int, brandId: Int?): String? {
        return brandNameHashMap["$categoryId-$brandId"]
    }


    /**
     * Sends the code only when pattern, period and duty cycle are all present; period and duty
     * cycle are converted with toInt first.
     */
    override fun onRemoteKeyDataReceived(data: RemoteButtonData?) {
        data?.let {
            val signalData = it.data
            val period = it.period
            val dutyCycle = it.dutyCycle
            if (signalData != null && period != null && dutyCycle != null) {
                sendRawData(signalData, period.toInt(), dutyCycle.toInt())
            }
        }
    }

    /**
     * Clears this user's pending split test remotes first, then names the new remote with the
     * cached brand name.
     */
    fun joinRemote(remoteType: HomeDeviceType, brandId: Int, index: String, userObj: UserObj?) {
        discardTestRemote(remoteType, userObj)
        val brandName = getBrandsNameFromHashMap(remoteType.tuyaDeviceTypeValue, brandId)
        // If a joined remote of the same type, brand and model already exists, its codes are
        // already stored, so the new remote is created without another fetch.
        for (device in virtualRemotes.values) {
            if (device.deviceType != remoteType)
                continue
            if (device.brandId == brandId && index == device.model) {
                createNewDevice(remoteType, brandId, brandName ?: "unknown", index, userObj)
                return
            }
        }

        // Otherwise the codes for this single model index are fetched, saved and then used to
        // create the remote; index must parse as an integer.
        val indexList = arrayListOf(index.toInt())
        getKeysDataList(remoteType, indexList, object: RemoteAllKeysDataCallback {
            override fun onRemoteRequestTimedOut() {

            }

            override fun onRemoteIndicesDataReceived(data: List<RemoteButtonData>?) {
                // A reply without data creates nothing.
                data?: return
                saveRemoteData(remoteType, brandName ?: "Unknown", index, data)
                createNewDevice(remoteType, brandId, brandName ?: "Unknown", index, userObj)
            }

        })
    }

    /**
     * Collects every non-null key name; repeated names collapse into one entry in the set.
     */
    private fun fetchKeyListFromData(data: List<RemoteButtonData>): MutableSet<String> {
        val keys = mutableListOf<String>()
        for (button in data) {
            val key = button.key
            key?.let {
                keys.add(it)
            }
        }

        return keys.toMutableSet()
    }

    /**
     * TV codes are stored as they are. Split codes are sorted into state-based entries and plain
     * button entries, which go to separate tables.
     */
    private fun saveRemoteData(deviceType: HomeDeviceType, brandName: String, index: String, dataList: List<RemoteButtonData>) {
        if (deviceType == HomeDeviceType.TV_IR_REMOTE) {
            databaseHandler?.insertButtonData(deviceType, brandName, index, dataList)
        } else if (deviceType == HomeDeviceType.SPLIT_IR_REMOTE) {
            val splitPattern1 = Regex("")
            val splitPattern2 = Regex("")
            val splitPattern3 = Regex("")
            val splitDataList = mutableListOf<SplitKeyDataModel>()
            val normalDataList = mutableListOf<RemoteButtonData>()
            // The three patterns are tried in order and the first match decides which fields are
            // filled; keys that match none are kept as normal buttons, and entries with no key are
            // skipped.
            for (data in dataList) {
                val key = data.key ?: continue
                if (splitPattern1.matches(key)) {
                    // Each part drops its first character before parsing to a number: part one is
                    // the mode, part two the set point and part three the fan speed.
                    val modeSetPointFan = key.split(*charArrayOf())
                    val splitRemoteKey = SplitKeyDataModel()
                    splitRemoteKey.mode = SplitMode.fromValue(modeSetPointFan[0].substring(1).toInt())
                    splitRemoteKey.setPoint = modeSetPointFan[1].substring(1).toInt()
                    splitRemoteKey.fan = SplitFan.fromValue(modeSetPointFan[2].substring(1).toInt())
                    splitRemoteKey.period = data.period
                    splitRemoteKey.dutyCycle = data.dutyCycle
                    splitRemoteKey.data = data.data
                    splitDataList.add(splitRemoteKey)
                } else if (splitPattern2.matches(key)) {
                    // Second pattern: only mode and set point are filled, and fan is left unset.
                    val modeSetPointFan = key.split(*charArrayOf())
                    val splitRemoteKey = SplitKeyDataModel()
                    splitRemoteKey.mode = SplitMode.fromValue(modeSetPointFan[0].substring(1).toInt())
                    splitRemoteKey.setPoint = modeSetPointFan[1].substring(1).toInt()
                    splitRemoteKey.period = data.period
                    splitRemoteKey.dutyCycle = data.dutyCycle
                    splitRemoteKey.data = data.data
                    splitDataList.add(splitRemoteKey)
                } else if (splitPattern3.matches(key)) {
                    // Third pattern: only mode and fan are filled; here the second part is the
                    // fan, not a set point.
                    val modeSetPointFan = key.split(*charArrayOf())
                    val splitRemoteKey = SplitKeyDataModel()
                    splitRemoteKey.mode = SplitMode.fromValue(modeSetPointFan[0].substring(1).toInt())
                    splitRemoteKey.fan = SplitFan.fromValue(modeSetPointFan[1].substring(1).toInt())
                    splitRemoteKey.period = data.period
                    splitRemoteKey.dutyCycle = data.dutyCycle
                    splitRemoteKey.data = data.data
                    splitDataList.add(splitRemoteKey)
                } else {
                    normalDataList.add(data)
                }
            }
            // Both writes are skipped if no database handler is set.
            databaseHandler?.insertButtonData(deviceType, brandName, index, normalDataList)
            databaseHandler?.insertSplitData(brandName, index, splitDataList)
        }
    }


    /**
     * Registers the remote by uuid before notifying the listener, so the listener can already find
     * it through getRemote. Types other than TV and split create nothing.
     */
    private fun createNewDevice(
        deviceType: HomeDeviceType,
        brandId: Int,
        brandName: String,
        index: String,
        userObj: UserObj?,
    ) {
        when (deviceType) {
            HomeDeviceType.TV_IR_REMOTE -> {
                // TV remote names take the form "brand-index", e.g. "Acme-15".
                val newRemote = TvRemote(
                    this, this.databaseHandler, "$brandName-$index", null,
                    brandName, brandId, index, 0L, null
                )
                virtualRemotes[newRemote.uuid] = newRemote
                commandListener.onTvRemoteAdded(newRemote, this, userObj)
            }

            HomeDeviceType.SPLIT_IR_REMOTE -> {
                // Split remote names take the form "Split-brand-index", e.g. "Split-Acme-15".
                val newRemote = SplitRemote(
                    null, null, false, this, this.databaseHandler,
                    "Split-$brandName-$index", null, brandName, brandId, index, 0L, null
                )
                virtualRemotes[newRemote.uuid] = newRemote
                commandListener.onSplitRemoteAdded(newRemote, this, userObj)
            }
            else -> {}
        }
    }

    /**
     * Returns a separate list, so callers can change it without touching virtualRemotes.
     */
    fun getVirtualRemoteList(): List<VirtualPrivifenRemote>  {
        val newList = mutableListOf<VirtualPrivifenRemote>()
        for (remote in virtualRemotes.values)
            newList.add(remote)
        return newList
    }

    /**
     * Removing a uuid that is not registered leaves the map unchanged.
     */
    fun virtualRemoteRemoved(virtualPrivifenRemote: VirtualPrivifenRemote) {
        virtualRemotes.remove(virtualPrivifenRemote.uuid)
    }

    /**
     * Only split test remotes are ever pending, so other types return at once. Matching uses
     * contains on the key, not a match at its start.
     */
    fun discardTestRemote(remoteType: HomeDeviceType, userObj: UserObj?) {
        if (remoteType != HomeDeviceType.SPLIT_IR_REMOTE)
            return
        var prefix = "" + remoteType.value
        if(userObj != null)
            prefix = userObj.userUuid + "-" + remoteType.value
        // Keys are collected first and removed afterwards, because removing from a HashMap while
        // iterating its keys throws ConcurrentModificationException.
        val keysForDiscard = mutableListOf<String>()
        for (key in suspendVirtualRemotes.keys) {
            if (key.contains(prefix))
                keysForDiscard.add(key)
        }
        for (key in keysForDiscard)
            suspendVirtualRemotes.remove(key)
    }

    /**
     * A timed-out key-data request sends nothing.
     */
    override fun onRemoteRequestTimedOut() {
    }

    /**
     * Returns null when no joined remote has this uuid.
     */
    fun getRemote(uuid: String): VirtualPrivifenRemote? {
        return virtualRemotes[uuid]
    }

    companion object {
        private const val TAG = "PrivifenRemoteDevice"
        private const val SUB_DEVICES_JSON_KEY = "sub_devices"
    }
}
