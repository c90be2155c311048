/*
 * Sends TV remote commands as raw IR signals through a parent remote device. Scenario and
 * automation actions become calls to doCommand. doCommand turns a command or a channel into a
 * lookup key, and sendCommandData fetches the stored button data from the database and hands it to
 * sendRawData. The listener hears about a command only when that lookup produced complete data.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.virtual.tv

import com.privifen.tvboxhub.core.automation.tv.TvAutomationButtonEventType
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.PrivifenRemoteDevice
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.VirtualPrivifenRemote
import com.privifen.tvboxhub.core.scenario.models.TvActionOfScenario
import com.privifen.tvboxhub.database.RemoteDatabaseHandler

class TvRemote(
    parentRemote: PrivifenRemoteDevice?,
    database: RemoteDatabaseHandler?,
    aliasName: String,
    uuid: String?,
    brandName: String?,
    brandId: Int?,
    model: String?,
    firmwareVersion: Long,
    deviceId: String?
) : VirtualPrivifenRemote(
    parentRemote,
    database,
    aliasName,
    uuid,
    HomeDeviceType.TV_IR_REMOTE,
    brandName,
    brandId,
    model,
    firmwareVersion,
    deviceId
){

    /**
     * Looks up stored button data by TV IR device type, brand, model and key. It returns false
     * when there is no database or no stored record.
     */
    private fun sendCommandData(key: String): Boolean{

        val command = database?.getButtonData(
            HomeDeviceType.TV_IR_REMOTE,
            getBrand(),
            model,
            key
        ) ?: return false

        // sendRawData takes data, period and duty cycle together, so a record missing any of the
        // three counts as not sent.
        if (command.data != null && command.period != null && command.dutyCycle != null){
            parentRemote?.sendRawData(command.data!!, command.period!!, command.dutyCycle!!)
            return true
        }

        return false
    }

    /**
     * A non-null command wins over the channel. A channel string is used directly as the lookup
     * key, so channel "12" is sent by looking up the button stored under key "12". The listener is
     * called only when isSent is true.
     */
    fun doCommand(command: TvRemoteCommand?, channel: String?, subjectTag: String?){

        val isSent = if (command != null){
            sendCommandData(TvRemoteCommand.getKeyNameCommand(command))
        }else if (channel != null){
            sendCommandData(channel)
        }else
            false

        if (isSent)
            listener?.onTvSendData(this, command, channel, subjectTag)
    }

    /**
     * Only whether power and mute are set matters, not their values. Each set field gives one
     * press, in the order power, mute, channel, and a channel of 7 becomes key "7".
     */
    fun doScenarioAction(action: TvActionOfScenario, subjectTag: String?){
        if (action.power != null)
            doCommand(TvRemoteCommand.POWER, null, subjectTag)

        if (action.mute != null)
            doCommand(TvRemoteCommand.MUTE, null, subjectTag)

        if (action.channel != null)
            doCommand(null, action.channel.toString(), subjectTag)
    }

    /**
     * Works the same way as doScenarioAction, taking separate automation parameters. A non-null
     * power or mute event causes one press whatever its type.
     */
    fun doAutomationAction(power: TvAutomationButtonEventType?, mute: TvAutomationButtonEventType?, channel: Int?, subjectTag: String){
        if (power != null)
            doCommand(TvRemoteCommand.POWER, null, subjectTag)

        if (mute != null)
            doCommand(TvRemoteCommand.MUTE, null, subjectTag)

        if (channel != null)
            doCommand(null, channel.toString(), subjectTag)
    }


    /**
     * Each callback gets a command or a channel string, and the other one is null.
     */
    var listener: TvRemoteListener? = null
    interface TvRemoteListener{
        fun onTvSendData(tvRemote: TvRemote, tvRemoteCommand: TvRemoteCommand?, channel: String?, subjectTag: String?)
    }
}
