/*
 * Describes who or what caused a log entry and turns it into JSON for a chosen language.
 */
package com.privifen.tvboxhub.log

import com.privifen.tvboxhub.log.modernLog.enums.SubjectType
import com.privifen.tvboxhub.sharedMem.LanguageManager
import org.json.JSONObject

class LogSubject(
    val id: String?,
    val type: SubjectType,
    val icon: Int?,
    val nameFa: String?,
    val nameEn: String?,
    val roomId: Int?
) {
    fun toJson(language: LanguageManager.LANGUAGE): JSONObject {
        val jsonObject = JSONObject()

        // Unlike LogObject, English is the special case here, so every other language uses nameFa,
        // and a null name for the chosen language leaves out the name key entirely.
        if(language == LanguageManager.LANGUAGE.LANGUAGE_EN){
            nameEn?.let {
                jsonObject.put(NAME_KEY, it)
            }
        }else{
            nameFa?.let {
                jsonObject.put(NAME_KEY, it)
            }
        }

        jsonObject.put(TYPE_KEY, type.value)

        icon?.let {
            jsonObject.put(ICON_KEY, it)
        }

        return jsonObject
    }

    companion object {
        private const val NAME_KEY = "name"
        private const val TYPE_KEY = "type"
        private const val ICON_KEY = "icon"
    }
}
