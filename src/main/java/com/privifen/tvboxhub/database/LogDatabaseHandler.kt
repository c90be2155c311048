/*
 * Stores log entries in one SQLite table and reads them back newest first, in pages of at most 40
 * rows. addLog turns a NewLog into a row, with each name and event kept in an En and a Fa column.
 * The two getLogs overloads turn rows back into NewLog objects. To fetch the next page, pass the
 * smallest id already shown as idFilter. The filtered overload gets its SQL from createQuery,
 * which shares two MutableValue flags with concatIfNeedWhere and concatIfNeedAnd so that "Where"
 * is written once and "AND" goes between clauses. Every method catches and prints its exceptions,
 * so a failed read returns the rows collected so far, possibly none.
 */
package com.privifen.tvboxhub.database

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.Build
import android.util.Log
import com.privifen.tvboxhub.log.LogObject
import com.privifen.tvboxhub.log.LogObjectType
import com.privifen.tvboxhub.log.LogSubject
import com.privifen.tvboxhub.log.NewLog
import com.privifen.tvboxhub.log.modernLog.enums.SubjectType
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * SQLiteOpenHelper creates the file lazily: onCreate runs only the first time writableDatabase or
 * readableDatabase is opened on a device with no database file yet.
 */
class LogDatabaseHandler(context: Context?) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    companion object {
        /**
         * Raising this makes the helper call onUpgrade on existing databases instead of onCreate.
         */
        private const val DATABASE_VERSION = 1
        private const val DATABASE_NAME = "LogDatabase"

        /**
         * Column names shared by the CREATE statement, addLog, both readers and createQuery; a
         * rename must stay consistent across all four.
         */
        private const val LOG_TABLE_NAME = "logs"
        /**
         * The paging key. The unfiltered query and the ORDER BY clause write the literal "id"
         * instead of this constant.
         */
        private const val LOG_ID = "id"
        private const val LOG_DATE = "date"
        private const val LOG_SUBJECT_ID = "subjectId"
        private const val LOG_SUBJECT_TYPE = "subjectType"
        private const val LOG_SUBJECT_ICON = "subjectIcon"
        private const val LOG_SUBJECT_ROOM_ID = "subjectRoomId"
        private const val LOG_SUBJECT_NAME_FA = "subjectNameFa"
        private const val LOG_SUBJECT_NAME_EN = "subjectNameEn"
        private const val LOG_OBJECT_ID = "objectId"
        private const val LOG_OBJECT_TYPE = "objectType"
        private const val LOG_OBJECT_SUB_TYPE = "objectSubType"
        private const val LOG_OBJECT_ROOM_ID = "objectRoomId"
        private const val LOG_OBJECT_NAME_EN = "objectEn"
        private const val LOG_OBJECT_NAME_FA = "objectFa"
        private const val LOG_EVENT_EN = "eventEn"
        private const val LOG_EVENT_FA = "eventFa"

    }

    /**
     * Only builds the schema; no rows are seeded.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        createTables(db)
    }

    /**
     * Empty body, so a version bump changes nothing in an existing table.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

    }

    /**
     * AUTOINCREMENT keeps ids increasing and never reuses them, which is what lets "order by id
     * desc" mean newest first and "id < n" mean older than the last page. With a null db, the safe
     * call skips the statement.
     */
    private fun createTables(db: SQLiteDatabase?) {
        val createLogsTable = "CREATE TABLE $LOG_TABLE_NAME ( $LOG_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "$LOG_DATE TEXT," +
                "$LOG_SUBJECT_ID TEXT," +
                "$LOG_SUBJECT_TYPE INTEGER," +
                "$LOG_SUBJECT_ICON INTEGER," +
                "$LOG_SUBJECT_ROOM_ID INTEGER," +
                "$LOG_SUBJECT_NAME_EN TEXT," +
                "$LOG_SUBJECT_NAME_FA TEXT," +
                "$LOG_OBJECT_ID TEXT," +
                "$LOG_OBJECT_TYPE INTEGER," +
                "$LOG_OBJECT_SUB_TYPE INTEGER," +
                "$LOG_OBJECT_ROOM_ID INTEGER," +
                "$LOG_OBJECT_NAME_EN TEXT," +
                "$LOG_OBJECT_NAME_FA TEXT," +
                "$LOG_EVENT_EN TEXT," +
                "$LOG_EVENT_FA TEXT)"
        db?.execSQL(createLogsTable)

    }

    /**
     * Opens the writable database on every call. The nullable subject and object fields are put
     * only when non-null, so absent ones stay SQL NULL. A failed insert is neither reported nor
     * retried.
     */
    fun addLog(log: NewLog) {
        try {
            val db = this.writableDatabase
            val values = ContentValues().apply {
                // Stored as the text of toString(). The time range in createQuery compares this
                // column as text, so the range only works if this text sorts like "yyyy-MM-dd
                // HH:mm:ss.SSS".
                put(LOG_DATE, log.date.toString())
                put(LOG_SUBJECT_ID, log.subject.id)
                put(LOG_SUBJECT_TYPE, log.subject.type.value)
                log.subject.icon?.let { put(LOG_SUBJECT_ICON, it) }
                log.subject.roomId?.let { put(LOG_SUBJECT_ROOM_ID, it) }
                log.subject.nameEn?.let { put(LOG_SUBJECT_NAME_EN, it) }
                log.subject.nameFa?.let { put(LOG_SUBJECT_NAME_FA, it) }
                log.logObject.id?.let { put(LOG_OBJECT_ID, it) }
                put(LOG_OBJECT_TYPE, log.logObject.type.value)
                log.logObject.subType?.let { put(LOG_OBJECT_SUB_TYPE, it) }
                log.logObject.roomId?.let { put(LOG_OBJECT_ROOM_ID, it) }
                put(LOG_OBJECT_NAME_EN, log.logObject.nameEn)
                put(LOG_OBJECT_NAME_FA, log.logObject.nameFa)
                put(LOG_EVENT_EN, log.eventEn)
                put(LOG_EVENT_FA, log.eventFa)
            }
            // insert returns -1 on failure rather than throwing, and the result is ignored here.
            db.insert(LOG_TABLE_NAME, null, values)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns at most 40 rows, highest id first. Example: with idFilter 120 and no gaps, it
     * returns ids 119 down to 80. A null idFilter returns the 40 newest rows.
     */
    fun getLogs(idFilter: Long?): MutableList<NewLog> {
        val list: MutableList<NewLog> = mutableListOf()
        try {
            val db = this.readableDatabase
            val selectQuery =
                if (idFilter != null) "SELECT * from ${LOG_TABLE_NAME} WHERE id  < ? order by id desc limit 40" else "SELECT * from ${LOG_TABLE_NAME} order by id desc limit 40"
            // The id is bound through the "?" placeholder. With no filter the array is empty,
            // matching a query that has no placeholder.
            val selectionArgs = if (idFilter != null) arrayOf(idFilter.toString()) else arrayOf()
            // rawQuery has a platform return type, so the elvis guard is only a precaution and
            // returns the empty list.
            val cursor = db.rawQuery(selectQuery, selectionArgs) ?: return list
            // use closes the cursor even when reading a column throws.
            cursor.use {
            // On an empty result moveToFirst fails and isAfterLast is already true, so the loop
            // body never runs.
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                val id = cursor.getLong(cursor.getColumnIndex(LOG_ID))
                val date = cursor.getString(cursor.getColumnIndex(LOG_DATE))
                val objectEn = cursor.getString(cursor.getColumnIndex(LOG_OBJECT_NAME_EN))
                val objectFa = cursor.getString(cursor.getColumnIndex(LOG_OBJECT_NAME_FA))
                val objectId = cursor.getString(cursor.getColumnIndex(LOG_OBJECT_ID))
                // getInt returns a primitive, so an optional column left NULL by addLog cannot
                // come back as null here.
                val objectRoomId = cursor.getInt(cursor.getColumnIndex(LOG_OBJECT_ROOM_ID))
                val objectType = LogObjectType.fromValue(cursor.getInt(cursor.getColumnIndex(LOG_OBJECT_TYPE)))
                val objectSubType = cursor.getInt(cursor.getColumnIndex(LOG_OBJECT_SUB_TYPE))
                val subjectFa = cursor.getString(cursor.getColumnIndex(LOG_SUBJECT_NAME_FA))
                val subjectEn =cursor.getString(cursor.getColumnIndex(LOG_SUBJECT_NAME_EN))
                val subjectIcon= cursor.getInt(cursor.getColumnIndex(LOG_SUBJECT_ICON))
                val subjectRoomId = cursor.getInt(cursor.getColumnIndex(LOG_SUBJECT_ROOM_ID))
                val subjectId = cursor.getString(cursor.getColumnIndex(LOG_SUBJECT_ID))
                val subjectType = SubjectType.fromInt(cursor.getInt(cursor.getColumnIndex(LOG_SUBJECT_TYPE)))
                val eventFa = cursor.getString(cursor.getColumnIndex(LOG_EVENT_FA))
                val eventEn = cursor.getString(cursor.getColumnIndex(LOG_EVENT_EN))


                // The subject is built with the Fa name before En, while the object below takes En
                // before Fa; keep each in step with its constructor's parameter order.
                val subject = LogSubject(subjectId, subjectType, subjectIcon, subjectFa,subjectEn, subjectRoomId)
                val logObject = LogObject(objectId,objectType, objectSubType,objectEn,objectFa,objectRoomId)
                val newLog = NewLog(id, date, subject, logObject, eventEn, eventFa)

                list.add(newLog)
                // Without this the loop would never reach isAfterLast.
                cursor.moveToNext()
            }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * Each non-null filter adds one condition, and all of them are joined with AND. The time range
     * applies only when both startTime and endTime are given. Results are capped at 40 newest
     * rows, as in the other overload.
     */
    fun getLogs(
        idFilter: Long?,
        filterDevices: ArrayList<String>?,
        filterUsers: ArrayList<String>?,
        filterAutomations: ArrayList<Int>?,
        filterScenarios: ArrayList<Int>?,
        filterRooms: ArrayList<Int>?,
        startTime: String?,
        endTime: String?
    ): ArrayList<NewLog> {
        val list = arrayListOf<NewLog>()
        try {
            val db = this.readableDatabase
            val selectQuery = createQuery(
                idFilter,
                filterDevices,
                filterUsers,
                filterAutomations,
                filterScenarios,
                filterRooms,
                startTime,
                endTime
            )
            // Logs the full SQL with the filter values inlined, which helps when a filter returns
            // nothing.
            Log.d("LogDatabaseHandler", "getLogs: $selectQuery")
            // Empty because createQuery writes every value directly into the SQL text.
            val selectionArgs = arrayOf<String>()
            val cursor = db.rawQuery(selectQuery, selectionArgs) ?: return list
            cursor.use {
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                val id = cursor.getLong(cursor.getColumnIndex(LOG_ID))
                val date = cursor.getString(cursor.getColumnIndex(LOG_DATE))
                val objectEn = cursor.getString(cursor.getColumnIndex(LOG_OBJECT_NAME_EN))
                val objectFa = cursor.getString(cursor.getColumnIndex(LOG_OBJECT_NAME_FA))
                val objectId = cursor.getString(cursor.getColumnIndex(LOG_OBJECT_ID))
                val objectRoomId = cursor.getInt(cursor.getColumnIndex(LOG_OBJECT_ROOM_ID))
                val objectType = LogObjectType.fromValue(cursor.getInt(cursor.getColumnIndex(LOG_OBJECT_TYPE)))
                val objectSubType = cursor.getInt(cursor.getColumnIndex(LOG_OBJECT_SUB_TYPE))
                val subjectFa = cursor.getString(cursor.getColumnIndex(LOG_SUBJECT_NAME_FA))
                val subjectEn =cursor.getString(cursor.getColumnIndex(LOG_SUBJECT_NAME_EN))
                val subjectIcon= cursor.getInt(cursor.getColumnIndex(LOG_SUBJECT_ICON))
                val subjectRoomId = cursor.getInt(cursor.getColumnIndex(LOG_SUBJECT_ROOM_ID))
                val subjectId = cursor.getString(cursor.getColumnIndex(LOG_SUBJECT_ID))
                val subjectType = SubjectType.fromInt(cursor.getInt(cursor.getColumnIndex(LOG_SUBJECT_TYPE)))
                val eventFa = cursor.getString(cursor.getColumnIndex(LOG_EVENT_FA))
                val eventEn = cursor.getString(cursor.getColumnIndex(LOG_EVENT_EN))


                val subject = LogSubject(subjectId, subjectType, subjectIcon, subjectFa,subjectEn, subjectRoomId)
                val logObject = LogObject(objectId,objectType, objectSubType,objectEn,objectFa,objectRoomId)
                val newLog = NewLog(id, date, subject, logObject, eventEn, eventFa)

                list.add(newLog)
                cursor.moveToNext()
            }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * The first call only sets the flag and adds nothing; every later call prepends "AND ". The
     * flag persists because the caller passes the same MutableValue each time.
     */
    private fun concatIfNeedAnd(query: String, needAnd: MutableValue): String {
        return if (needAnd.value) {
            query + "AND "
        } else {
            needAnd.value = true
            query
        }
    }
    /**
     * Adds "Where " only while the flag is true, then clears it, so the keyword appears once
     * however many filters follow.
     */
    private fun concatIfNeedWhere(query: String, needWhere: MutableValue): String {
        return if (needWhere.value) {
            needWhere.value = false
            query + "Where "
        } else {
            query
        }
    }
    /**
     * Wraps a Boolean so the two helpers can change the caller's flag.
     */
    data class MutableValue(var value: Boolean)
    /**
     * Example: idFilter 50 with filterRooms [3, 4] gives "SELECT * from logs Where id < 50 AND
     * (subjectId IN (3, 4) AND subjectType = <ROOM value>)  order by id desc limit 40". The first
     * clause gets "Where" and no "AND"; the second gets only "AND ".
     */
    private fun createQuery(
        idFilter: Long?,
        filterDevices: ArrayList<String>?,
        filterUsers: ArrayList<String>?,
        filterAutomations: ArrayList<Int>?,
        filterScenarios: ArrayList<Int>?,
        filterRooms: ArrayList<Int>?,
        startTime: String?,
        endTime: String?
    ): String {
        /**
         * In each block the inner concatIfNeedWhere call must run before concatIfNeedAnd, so that
         * "Where" comes before the first condition.
         */
        var sendAnd = MutableValue(false)
        var query = "SELECT * from ${LOG_TABLE_NAME} "
        var addWhere = MutableValue(true)

        idFilter?.let {
            query = concatIfNeedAnd(concatIfNeedWhere(query,addWhere),sendAnd)
            query += "${LOG_ID} < $it "
        }

        /**
         * Matches a row when one of the ids appears as a subject of type SCENARIO_SWITCH or as an
         * object of type DEVICE. sqlEscapeString wraps each id in single quotes and doubles any
         * quote inside it.
         */
        filterDevices?.let {
            query = concatIfNeedAnd(concatIfNeedWhere(query,addWhere),sendAnd)
            query += "((${LOG_SUBJECT_ID} IN ${
                it.joinToString(
                    separator = ", ",
                    prefix = "(",
                    postfix = ")",
                    transform = { deviceId -> DatabaseUtils.sqlEscapeString(deviceId) }
                )
            } AND ${LOG_SUBJECT_TYPE} = ${SubjectType.SCENARIO_SWITCH.value}) OR (${LOG_OBJECT_ID} IN ${
                it.joinToString(
                    separator = ", ",
                    prefix = "(",
                    postfix = ")",
                    transform = { deviceId -> DatabaseUtils.sqlEscapeString(deviceId) }
                )
            } AND ${LOG_OBJECT_TYPE} = ${LogObjectType.DEVICE.value})) "
        }

        /**
         * Same subject-or-object match as devices, using the USER type on both sides. joinToString
         * defaults to ", " as the separator.
         */
        filterUsers?.let {
            query = concatIfNeedAnd(concatIfNeedWhere(query,addWhere),sendAnd)
            query += "((${LOG_SUBJECT_ID} IN (${it.joinToString { userId -> DatabaseUtils.sqlEscapeString(userId) }}) AND ${LOG_SUBJECT_TYPE} = ${SubjectType.USER.value}) OR (${LOG_OBJECT_ID} IN (${
                it.joinToString { userId -> DatabaseUtils.sqlEscapeString(userId) }
            }) AND ${LOG_OBJECT_TYPE} = ${LogObjectType.USER.value})) "
        }


        /**
         * The Int ids are written unquoted. Because subjectId and objectId have TEXT affinity,
         * SQLite compares them as text, so they match ids stored as their plain decimal digits.
         */
        filterAutomations?.let {
            query = concatIfNeedAnd(concatIfNeedWhere(query,addWhere),sendAnd)
            query += "((${LOG_SUBJECT_ID} IN (${it.joinToString()}) AND ${LOG_SUBJECT_TYPE} = ${SubjectType.AUTOMATION.value}) OR (${LOG_OBJECT_ID} IN (${
                it.joinToString()
            }) AND ${LOG_OBJECT_TYPE} = ${LogObjectType.AUTOMATION.value})) "
        }

        filterScenarios?.let {
            query = concatIfNeedAnd(concatIfNeedWhere(query,addWhere),sendAnd)
            query += "((${LOG_SUBJECT_ID} IN (${it.joinToString()}) AND ${LOG_SUBJECT_TYPE} = ${SubjectType.SCENARIO.value}) OR (${LOG_OBJECT_ID} IN (${
                it.joinToString()
            }) AND ${LOG_OBJECT_TYPE} = ${LogObjectType.SCENARIO.value})) "
        }


        /**
         * Unlike the other filters, this checks only the subject side, with the ROOM type.
         */
        filterRooms?.let {
            query = concatIfNeedAnd(concatIfNeedWhere(query,addWhere),sendAnd)
            query += "(${LOG_SUBJECT_ID} IN (${it.joinToString()}) AND ${LOG_SUBJECT_TYPE} = ${SubjectType.ROOM.value}) "
        }


        /**
         * Below API 26, or with either bound null, no time condition is added and the range is
         * ignored without any message.
         */
        startTime?.let { startTimeString ->
            endTime?.let { endTimeString ->
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    query = concatIfNeedAnd(concatIfNeedWhere(query,addWhere),sendAnd)
                    // Inputs must match "yyyy-MM-dd HH:mm:ss" exactly, or parse throws. getLogs
                    // catches that and returns an empty list.
                    val inputDateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                    val outputDateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS")
                    val inStartTime = LocalDateTime.parse(startTimeString, inputDateFormat)
                    val inEndTime = LocalDateTime.parse(endTimeString, inputDateFormat)
                    // Reformatting only appends milliseconds, so 08:30:15 becomes 08:30:15.000 and
                    // compares against stored dates with the same layout.
                    val sTime = inStartTime.format(outputDateFormat)
                    val eTime = inEndTime.format(outputDateFormat)
                    // BETWEEN includes both ends and compares text, so both bounds and the stored
                    // dates must share one layout.
                    query += "${LOG_DATE} BETWEEN \"$sTime\" AND \"$eTime\" "
                }
            }
        }



        /**
         * The leading space keeps this apart from the last clause. The page size of 40 matches the
         * unfiltered getLogs.
         */
        query += " order by id desc limit 40"
        Log.d("logDatabaseHandler", "createQuery: $query")
        return query
    }
}
