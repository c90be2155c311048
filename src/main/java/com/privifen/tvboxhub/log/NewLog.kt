/*
 * Bundles a subject, an object and event text in two languages into one log entry, with an
 * optional id and a timestamp string that carries milliseconds. toJson hands off to LogSubject and
 * LogObject for their parts, then adds the event text in the requested language.
 */
package com.privifen.tvboxhub.log

import com.privifen.tvboxhub.sharedMem.LanguageManager
import com.privifen.tvboxhub.utility.Utilities
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONObject

data class NewLog(val subject: LogSubject, val logObject: LogObject, val eventEn: String, val eventFa: String) {
    var id: Long? = null
    /**
     * Defaults to the creation time, and each secondary constructor runs the primary one first, so
     * this default is computed and then overwritten.
     */
    var date: String? = Utilities.convertNumberToLatin(SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Date()))

    constructor(id: Long, date: Date, subject: LogSubject, logObject: LogObject, eventEn: String, eventFa: String): this(subject, logObject, eventEn, eventFa) {
        this.id = id
        this.date = Utilities.convertNumberToLatin(SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(date))
    }

    /**
     * toJson parses this string with the millisecond pattern, so it needs that layout to appear in
     * the output.
     */
    constructor(id: Long,date: String, subject: LogSubject, logObject: LogObject, eventEn: String, eventFa: String) : this(subject, logObject, eventEn, eventFa) {
        this.id = id
        this.date = Utilities.convertNumberToLatin(date)
    }

    fun toJson(language: LanguageManager.LANGUAGE): JSONObject {
        val jsonObject = JSONObject()

        // Any exception, such as from an unparsable or null date, is printed and the partly filled
        // object is returned, so a date failure leaves only the id.
        try {
            id?.let {
                jsonObject.put(ID_KEY, it)
            }
            // Stored dates carry milliseconds; the JSON output drops them
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
            jsonObject.put(DATE_KEY, SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(dateFormat.parse(date)))

            jsonObject.put(SUBJECT_KEY, subject.toJson(language))
            jsonObject.put(OBJECT_KEY, logObject.toJson(language))

            if(language == LanguageManager.LANGUAGE.LANGUAGE_EN){
                jsonObject.put(EVENT_KEY, eventEn)
            }else{
                jsonObject.put(EVENT_KEY, eventFa)
            }

        }catch (e: Exception){
            e.printStackTrace()
        }

        return jsonObject
    }

    companion object {
        private const val DATE_KEY = "date"
        private const val SUBJECT_KEY = "subject"
        private const val OBJECT_KEY = "object"
        private const val EVENT_KEY = "event"
        private const val ID_KEY = "id"
    }
}
