/*
 * Keeps an in-memory map of rooms keyed by database id, filled from the database handler at
 * construction and linked to the hardware manager's paired devices through each device's roomId.
 * Adding, removing and reordering rooms write through the database handler, update the map and
 * notify the single RoomManagerListener. The manager also registers itself as every Room's
 * listener, so changes made inside a Room come back through onRoomDevicesChanged and
 * onRoomSettingChanged, which persist the room and pass the event on. Construction casts the
 * context to SmartHomeCoreService, so the singleton must be created with that service as its
 * context.
 */
package com.privifen.tvboxhub.core.room

import android.content.Context
import android.util.Log

import com.privifen.tvboxhub.communication.dto.clientRequest.room.ChangeRoomRequest
import com.privifen.tvboxhub.core.hardware.devices.HomeDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.user.UserObj
import com.privifen.tvboxhub.database.DatabaseHandler
import com.privifen.tvboxhub.service.SmartHomeCoreService
import com.privifen.tvboxhub.utility.KotlinSingletonHolder

/**
 * The constructor is private; instances come from the companion's singleton holder, which passes
 * the Context through.
 */
class RoomManager private constructor(var context: Context?) : Room.RoomListener {


    var dbHandler : DatabaseHandler = DatabaseHandler.getInstance(context, -1)
    /**
     * Keyed by room id; rooms loaded with a null id are skipped, so they never appear here even
     * though they still get this listener.
     */
    val roomHashmap = HashMap<Int, Room>()
    var listener : RoomManagerListener? = null

    init {
        Log.d(TAG, "Privifen Room manager initialized.")

        dbHandler.rooms?.let {
            for (room in it){
                room.listener = this
                room.id?.let{ roomId ->
                    roomHashmap[roomId] = room
                }
            }
        }

        // The cast fails for any context that is not a SmartHomeCoreService, including null.
        val smartHomeService = context as SmartHomeCoreService
        if(smartHomeService.hardwareManager.pairedDeviceList.isNotEmpty()){
            for(device in smartHomeService.hardwareManager.pairedDeviceList) {

                // A device whose roomId matches no loaded room gets setRoom(null) and is added to
                // no room.
                device.roomId?.let {
                    val room = roomHashmap[it]
                    room?.addDevice(device)

                    device.setRoom(room)
                }

            }
        }

    }


    // return an array index based room id top to bottom in the home page!
    fun getRoomOrder() : Array<Int>{
        // Example: room 9 with order 0 and room 5 with order 1 give [9, 5]; equal orders come out
        // in HashMap iteration order.
        val roomList = roomHashmap.values.sortedBy { it.order }
        val ret = Array<Int>(roomList.count()){
            roomList[it].id!!
        }

        return ret
    }

    fun getRoomListWithOrder(): List<Room>{
        return roomHashmap.values.sortedBy { it.order }
    }

    fun getRoom(roomId : Int) : Room?{
        return roomHashmap[roomId]
    }

    fun addNewRoom(name : String?,
                   avatar: RoomAvatar?,
                   color: TitanSwitchColor?,
                   roomDevices : HashMap<String, HomeDevice>,
                   functor : UserObj){
        // A null name returns silently: nothing is saved, no device moves and the listener is not
        // called.
        name?: return

        val newRoom = Room(name, avatar, color, roomDevices)

        // Example: existing orders 0, 2 and 3 give 4; with no rooms the result is 1, because
        // findMaxOrder starts from 0.
        newRoom.order = findMaxOrder() + 1

        val newId = dbHandler.addRoom(newRoom).toInt()

        // On failure the chosen devices stay in their old rooms and the listener is not told.
        if(newId == -1) return  // something went wrong in database addition.


        newRoom.id = newId

        // remove devices from the old rooms they were in:

        for( (deviceUuid, device) in roomDevices){
            for(room in roomHashmap.values){
                room.devices.remove(deviceUuid)
            }
            device.roomChanged(newRoom)
        }
        newRoom.listener = this

        roomHashmap[newId] = newRoom
        listener?.onNewRoomAdded(newRoom, functor)
    }

    fun changeRoom(request : ChangeRoomRequest, devices : HashMap<String, HomeDevice>?, user: UserObj) {

        // An unknown id is ignored; otherwise the Room applies the request itself.
        val oldRoom = roomHashmap[request.id] ?: return

        oldRoom.change(request, devices, user)
    }


    fun removeRoom( id : Int, subject: UserObj){

        val room = roomHashmap[id] ?: return

        //first remove the room from the database!
        val affected = dbHandler.removeRoom(id)

        // When nothing was deleted, devices keep their room and the listener is not told, but the
        // room is still dropped from the map below.
        if(affected > 0) {
            // delete successfully! update devices!


            for(device in room.devices.values) // remove room reference from attached devices:
                device.roomChanged(null)

            listener?.onRoomRemoved(room, subject)
        }

        roomHashmap.remove(id)

    }






    /**
     * The maximum has a floor of 0, so negative orders never raise it.
     */
    private fun findMaxOrder() : Int{
        var max = 0
        for (room in roomHashmap.values){
            if (room.order > max)
                max = room.order
        }

        return max
    }


    // change the order of existing rooms:
    fun changeRoomOrder(RoomIds: Array<Int>) {

        var i = 0;
        // Each room's new order is its array index, e.g. [9, 5] gives room 9 order 0 and room 5
        // order 1; ids missing from the map are skipped here but still go to the database.
        while (i < RoomIds.size) {

            val room = roomHashmap[RoomIds[i]]
            room?.order = i
            i++
        }

        dbHandler.changeRoomOrder(RoomIds.toMutableList())

        listener?.onRoomOrderChanged(RoomIds)

    }


    override fun onRoomDevicesChanged(changedRoom: Room, user: UserObj?) {

        // Every other room receives the uuid of each device now in the changed room through
        // deviceAddedToOtherRoom.
        for((key,value) in roomHashmap){
            if(changedRoom.id != value.id) {   // only check other room possibly contains of devices in the present room:

                for((deviceUuid, device) in changedRoom.devices)
                    value.deviceAddedToOtherRoom(deviceUuid)
            }
        }


        // The changed room is saved only after the other rooms have been notified.
        dbHandler.changeRoom(changedRoom)

        listener?.onRoomDevicesChanged(changedRoom, user)
    }

    override fun onRoomSettingChanged(room: Room,
                                      nameChanged : Boolean,
                                      avatarChanged: Boolean,
                                      colorChanged : Boolean,
                                      user: UserObj?) {
        dbHandler.changeRoom(room)

        listener?.onRoomSettingChanged(room, nameChanged, avatarChanged, colorChanged, user)
    }


    /**
     * The uuid is forwarded to every room, whichever one held the device.
     */
    fun deviceRemoved(deviceUuid : String){

        for (room in roomHashmap.values) {
            room.deviceRemoved(deviceUuid)
        }
    }


    interface RoomManagerListener{

        fun onNewRoomAdded(room: Room, functor: UserObj)
        fun onRoomSettingChanged(room: Room, nameChanged : Boolean,
                                 avatarChanged: Boolean,
                                 colorChanged : Boolean, user: UserObj?)
        fun onRoomDevicesChanged(room: Room, functor: UserObj?)
        fun onRoomRemoved(room: Room, user: UserObj)
        fun onRoomOrderChanged(roomIds : Array<Int>)
    }


    /**
     * Supplies the singleton instance, built from a Context by the private constructor.
     */
    companion object: KotlinSingletonHolder<RoomManager, Context>(::RoomManager) {
        private const val TAG = "PrivifenRoomManager"
    }
}
