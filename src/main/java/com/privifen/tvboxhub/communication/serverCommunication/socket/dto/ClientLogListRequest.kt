/*
 * Holds the filters of a log-list query and converts them between a JSON message and nullable
 * fields: the init block reads an incoming message, and toJson writes the fields back out. Each
 * filter group (device MAC, user, bind, scenario, room) nests its values as one array inside a
 * group object, so a null list means no filter for that group while an empty list still counts as
 * one. The id comes from before_id, and the time window is a pair of start and end strings kept as
 * given.
 */
package com.privifen.tvboxhub.communication.serverCommunication.socket.dto

import com.privifen.tvboxhub.sharedMem.LanguageManager.LANGUAGE
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ClientLogListRequest(message: String?) {

    /**
     * Each list stays null unless both its group object and the inner array are present; a group
     * object that lacks its inner key also leaves the list null.
     */
    var automations: ArrayList<Int>? = null
    var devices: ArrayList<String>? = null
    var users: ArrayList<String>? = null
    var scenarios: ArrayList<Int>? = null
    var rooms: ArrayList<Int>? = null
    /**
     * Used when the message has no language key; otherwise the incoming string is passed through
     * LANGUAGE.fromClientValue.
     */
    var language: LANGUAGE = LANGUAGE.LANGUAGE_FA
    /**
     * Kept as raw strings; no format is checked here.
     */
    var startTime: String? = null
    var endTime: String? = null
    /**
     * Filled from before_id, not from a key named id; ID_LABEL is used only for the inner arrays
     * of the user, bind, scenario and room groups.
     */
    var id: Long? = null

    companion object {
        private const val LANGUAGE_LABEL = "language"
        private const val FILTER_LABEL = "filter"
        private const val TIME_LABEL = "time"
        private const val START_TIME_LABEL = "start"
        private const val END_TIME_LABEL = "end"
        private const val DEVICE_LABEL = "device"
        private const val MAC_LABEL = "mac"
        private const val USER_LABEL = "user"
        private const val BIND_LABEL = "bind"
        private const val SCENARIO_LABEL = "scenario"
        private const val ROOM_LABEL = "room"
        private const val ID_LABEL = "id"
        private const val BEFORE_ID_LABEL = "before_id"
    }

    /**
     * A null message leaves every field at its default. Keys are read in a fixed order, so a
     * JSONException partway through, such as a group sent as a string instead of an object, keeps
     * the fields already set and leaves the later ones at their defaults; the exception is only
     * printed.
     */
    init {
        message?.apply {
            try {
                val jObject = JSONObject(this)

                if (jObject.has(BEFORE_ID_LABEL))
                    id = jObject.getLong(BEFORE_ID_LABEL)

                if (jObject.has(LANGUAGE_LABEL))
                    language = LANGUAGE.fromClientValue(jObject.getString(LANGUAGE_LABEL))

                if (jObject.has(FILTER_LABEL)) {
                    val filterJObject = jObject.getJSONObject(FILTER_LABEL)

                    if (filterJObject.has(DEVICE_LABEL)) {
                        val deviceJObject = filterJObject.getJSONObject(DEVICE_LABEL)
                        if (deviceJObject.has(MAC_LABEL)) {
                            val macItemArray = deviceJObject.getJSONArray(MAC_LABEL)
                            // The list is created before its elements are read, so an empty mac
                            // array gives an empty non-null list, and a bad element midway leaves
                            // the list partly filled.
                            devices = ArrayList()
                            for (i in 0 until macItemArray.length())
                                devices?.add(macItemArray.getString(i))
                        }
                    }

                    if (filterJObject.has(USER_LABEL)) {
                        val userJObject = filterJObject.getJSONObject(USER_LABEL)
                        if (userJObject.has(ID_LABEL)) {
                            val idItemArray = userJObject.getJSONArray(ID_LABEL)
                            users = ArrayList()
                            for (i in 0 until idItemArray.length())
                                users?.add(idItemArray.getString(i))
                        }
                    }

                    if (filterJObject.has(BIND_LABEL)) {
                        val automationJObject = filterJObject.getJSONObject(BIND_LABEL)
                        if (automationJObject.has(ID_LABEL)) {
                            val automationIdItemArray = automationJObject.getJSONArray(ID_LABEL)
                            automations = ArrayList()
                            for (i in 0 until automationIdItemArray.length())
                                // getInt throws JSONException for an element it cannot read as an
                                // int, which ends parsing of this group and of every later one.
                                automations?.add(automationIdItemArray.getInt(i))
                        }
                    }

                    if (filterJObject.has(SCENARIO_LABEL)) {
                        val scenarioJObject = filterJObject.getJSONObject(SCENARIO_LABEL)
                        if (scenarioJObject.has(ID_LABEL)) {
                            val scenarioIdItemArray = scenarioJObject.getJSONArray(ID_LABEL)
                            scenarios = ArrayList()
                            for (i in 0 until scenarioIdItemArray.length())
                                scenarios?.add(scenarioIdItemArray.getInt(i))
                        }
                    }

                    if (filterJObject.has(ROOM_LABEL)) {
                        val roomJObject = filterJObject.getJSONObject(ROOM_LABEL)
                        if (roomJObject.has(ID_LABEL)) {
                            val roomIdItemArray = roomJObject.getJSONArray(ID_LABEL)
                            rooms = ArrayList()
                            for (i in 0 until roomIdItemArray.length())
                                rooms?.add(roomIdItemArray.getInt(i))
                        }
                    }

                    // Start and end are read independently, so either one can be set alone here,
                    // unlike in toJson.
                    if (filterJObject.has(TIME_LABEL)) {
                        val timeJObject = filterJObject.getJSONObject(TIME_LABEL)

                        if (timeJObject.has(START_TIME_LABEL))
                            startTime = timeJObject.getString(START_TIME_LABEL)

                        if (timeJObject.has(END_TIME_LABEL))
                            endTime = timeJObject.getString(END_TIME_LABEL)
                    }
                }

            } catch (ex: JSONException) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Builds the outgoing message from the current fields. It always returns an object, which is
     * empty when nothing is set; any exception is printed and the partly built object is returned.
     */
    fun toJson(): JSONObject {
        val messageJObject = JSONObject()

        try {
            // add records whether any filter group was written, which decides whether the filter
            // object goes into the message.
            fun routine(): Boolean {
                var add = false

                // before_id is written outside filter, so it appears even when no filter group is
                // set, for example id = 5 with all lists null gives {"before_id":5}.
                id?.let {
                    messageJObject.put(BEFORE_ID_LABEL, id!!)
                }

                val filterJObect = JSONObject()

                // A non-null list is written even when empty, producing for example
                // {"device":{"mac":[]}}, and it still sets add.
                devices?.let {
                    val devicesJArray = JSONArray()
                    for (item in it)
                        devicesJArray.put(item)

                    val macJObject = JSONObject()
                    macJObject.put(MAC_LABEL, devicesJArray)

                    filterJObect.put(DEVICE_LABEL, macJObject)

                    add = true
                }

                users?.let {
                    val usersJArray = JSONArray()
                    for (item in it)
                        usersJArray.put(item)

                    val idJObject = JSONObject()
                    idJObject.put(ID_LABEL, usersJArray)

                    filterJObect.put(USER_LABEL, idJObject)

                    add = true
                }

                automations?.let {
                    val automationsJArray = JSONArray()
                    for (item in it)
                        automationsJArray.put(item)

                    val automationIdJObject = JSONObject()
                    automationIdJObject.put(ID_LABEL, automationsJArray)

                    filterJObect.put(BIND_LABEL, automationIdJObject)

                    add = true
                }

                scenarios?.let {
                    val scenariosJArray = JSONArray()
                    for (item in it)
                        scenariosJArray.put(item)

                    val scenarioIdJObject = JSONObject()
                    scenarioIdJObject.put(ID_LABEL, scenariosJArray)

                    filterJObect.put(SCENARIO_LABEL, scenarioIdJObject)

                    add = true
                }

                rooms?.let {
                    val roomsJArray = JSONArray()
                    for (room in it)
                        roomsJArray.put(room)

                    val roomIdJObject = JSONObject()
                    roomIdJObject.put(ID_LABEL, roomsJArray)

                    filterJObect.put(ROOM_LABEL, roomIdJObject)

                    add = true
                }

                // The time group is written only when both bounds are set: startTime = "s" with
                // endTime null drops the time filter entirely, although the init block would
                // accept that input.
                startTime?.let {
                    endTime?.let {
                        val timeJObject = JSONObject()
                        timeJObject.put(START_TIME_LABEL, startTime)
                        timeJObject.put(END_TIME_LABEL, endTime)

                        filterJObect.put(TIME_LABEL, timeJObject)

                        add = true
                    }
                }

                // filter is omitted when no group was added, so devices = ["aa"] alone gives
                // {"filter":{"device":{"mac":["aa"]}}}, while fields that are all null give {}.
                if (add)
                    messageJObject.put(FILTER_LABEL, filterJObect)

                return add
            }

            routine()

        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return messageJObject
    }
}
