package com.privifen.tvboxhub.log

import com.privifen.tvboxhub.core.hardware.wifiHardware.TitanSwitchColor
import com.privifen.tvboxhub.core.room.RoomAvatar

fun getScenarioNameChangedEventText(
    newName: String,
): Pair<String, String> {
    // The first text is Persian and the second English; every function here keeps this order.
    return (
            "نام آن به «$newName» تغییر کرد."
                    to
                    "It's name changed to “$newName”"
            )
}

fun getScenarioEditedEventText(): Pair<String, String> {
    return (
            "ویرایش شد." to "Edited."
            )
}

// room: joins one line per changed setting, in persian and english
fun getRoomSettingChangedEventText(
    roomName: String,
    color: TitanSwitchColor,
    avatar: RoomAvatar,
    nameChanged: Boolean,
    colorChanged: Boolean,
    avatarChanged: Boolean
): Pair<String, String> {
    var changeText = ""
    var changeTextEn = ""
    var changed = false
    if (nameChanged) {
        changeText += "نام آن به «$roomName" +
                "»" +
                "تغییر کرد"
        changeTextEn += "Its name changed to " +
                "“" +
                roomName +
                "”"
        changed = true
    }
    if (avatarChanged) {
        // A newline goes only between present lines, so neither text starts with one; with no flag
        // set, both texts come back empty.
        if (changed) {
            changeText += "\n"
            changeTextEn += "\n"
        }
        changeText += "آیکون آن تغییر کرد."
        changeTextEn += "Its avatar changed."
        changed = true
    }
    // Color always comes last, so `changed` needs no update after it.
    if (colorChanged) {
        if (changed) {
            changeText += "\n"
            changeTextEn += "\n"
        }
        changeText += "رنگ آن به ${color.getPersianName()} تغییر کرد."
        changeTextEn += "Its color changed to ${color.getEnglishName()}"
    }
    return changeText to changeTextEn
}

// scenario:
fun getScenarioRunEventText(): Pair<String, String> {
    return (
            "اجرا شد." to "Run."
            )
}
