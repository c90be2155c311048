/*
 * Describes the object a log entry acted on and renders it as JSON for one language, choosing
 * between nameFa and nameEn and attaching subType under a key chosen by type.
 */
package com.privifen.tvboxhub.log

import com.privifen.tvboxhub.sharedMem.LanguageManager
import org.json.JSONObject

class LogObject(
    val id: String?,
    val type: LogObjectType,
    val subType: Int?,
    var nameEn: String,
    var nameFa: String,
    val roomId: Int?
) {
    /**
     * Any language other than LANGUAGE_FA falls back to nameEn, and a null subType adds no third
     * key, so the result then holds only name and type.
     */
    fun toJson(language: LanguageManager.LANGUAGE): JSONObject {
        val jsonObject = JSONObject()

        if(language == LanguageManager.LANGUAGE.LANGUAGE_FA){
            jsonObject.put(NAME_JSON_KEY, nameFa)
        }else{
            jsonObject.put(NAME_JSON_KEY, nameEn)
        }

        jsonObject.put(TYPE_JSON_KEY, type.value)
        // Devices report their sub type as a device type, everything else as an icon
        subType?.let {
            if(type == LogObjectType.DEVICE){
                jsonObject.put(DEVICE_TYPE_JSON_KEY, it)
            }else{
                jsonObject.put(ICON_JSON_KEY, it)
            }
        }

        return jsonObject
    }

    companion object {
        private const val NAME_JSON_KEY = "name"
        private const val TYPE_JSON_KEY = "type"
        private const val DEVICE_TYPE_JSON_KEY = "device_type"
        private const val ICON_JSON_KEY = "icon"
    }
}
