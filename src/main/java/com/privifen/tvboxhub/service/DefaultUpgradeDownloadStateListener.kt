/*
 * Turns over-the-air upgrade callbacks from HubVersionController into HubOTAProgressNotification
 * messages and hands each one to a MessageSender along with the current UserObj. Each callback
 * builds a notification from a phase, a progress state, an optional percentage and an optional
 * failure reason, then routes it through sendMessage. The sender and user come either from the
 * second constructor or from the public properties. Until both are set, notifications are only
 * logged.
 */
package com.privifen.tvboxhub.service

import android.content.Context
import android.util.Log

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.HubOTAProgressNotification
import com.privifen.tvboxhub.core.user.UserObj
import com.privifen.tvboxhub.core.versionController.HubVersionController

class DefaultUpgradeDownloadStateListener : HubVersionController.UpgradeDownloadStatusListener {
    /**
     * Android log tags are limited to 23 characters. The simple class name is longer, so substring
     * keeps its first 23 and does not throw.
     */
    private val TAG = DefaultUpgradeDownloadStateListener::class.java.simpleName.substring(0,23)
    var mContext: Context? = null
    var userObj: UserObj? = null
    var messageSender: MessageSender? = null

    constructor()

    constructor(context: Context?, userObj: UserObj, messageSender: MessageSender) {
        mContext = context
        this.userObj = userObj
        this.messageSender = messageSender
    }

    override fun downloadStarted() {
        Log.d(TAG, "downloadStarted: ")
        sendMessage(
            HubOTAProgressNotification(
                HubVersionController.UpgradePhase.DOWNLOADING,
                HubVersionController.DownloadProgressState.STARTED,
                null,
                null
            )
        )
    }

    override fun downloadInProgress(progress: Int) {
        Log.d(TAG, "downloadInProgress: ")
        sendMessage(
            HubOTAProgressNotification(
                HubVersionController.UpgradePhase.DOWNLOADING,
                HubVersionController.DownloadProgressState.IN_PROGRESS,
                progress,
                null
            )
        )

    }

    /**
     * The failure is reported in the downloading phase with the FAILED state, and failReason is
     * passed along even when it is null.
     */
    override fun updateFailed(failReason: HubVersionController.UpgradeFailureReason?) {
        Log.d(TAG, "updateFailed: ")
        sendMessage(HubOTAProgressNotification(
            HubVersionController.UpgradePhase.DOWNLOADING,
            HubVersionController.DownloadProgressState.FAILED,
            null,
            failReason
        ))
    }

    override fun downloadFinished() {
        Log.d(TAG, "downloadFinished: ")
        // A 100 percent progress message is sent before FINISHED, so receivers see the bar
        // complete even if the last progress callback reported less.
        downloadInProgress(100)
        sendMessage(HubOTAProgressNotification(
            HubVersionController.UpgradePhase.DOWNLOADING,
            HubVersionController.DownloadProgressState.FINISHED,
            null,
            null
        ))
    }

    override fun installingFile() {
        Log.d(TAG, "installingFile: ")
        sendMessage(HubOTAProgressNotification(
            HubVersionController.UpgradePhase.INSTALLING,
            HubVersionController.DownloadProgressState.FINISHED,
            null,
            null
        ))
    }

    fun sendMessage(notification: HubOTAProgressNotification) {
        Log.d(TAG, "sendMessage: ${notification.toJson()}")
        // Nothing is sent while userObj or messageSender is null, as happens after the no-argument
        // constructor until both properties are assigned.
        if (userObj != null) messageSender?.sendHubUpdateMessage(notification, userObj!!)
    }

     interface MessageSender{
        fun sendHubUpdateMessage(notification: HubOTAProgressNotification, userObj: UserObj)
    }
}
