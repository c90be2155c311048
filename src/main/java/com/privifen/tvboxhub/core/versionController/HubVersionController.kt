/*
 * Keeps the installed app up to date by asking a version repository every three hours whether a
 * newer build exists, then downloading, checking and installing that build when upgrade() is
 * called. When version data arrives, versionInfo and status are stored, and upgrade() will only
 * proceed after status has become EXIST_NEW_VERSION. The download runs on an AsyncTask and writes
 * the APK under the app's external downloads folder. installFile then compares its signature with
 * the running app's and installs it through a root shell. Two progress channels share state:
 * status, which is pushed to one UpgradeStateListener on every change, and the private
 * downloadStatus plus the byte counters, which a separate thread polls once a second and forwards
 * to every registered UpgradeDownloadStatusListener.
 */
package com.privifen.tvboxhub.core.versionController

import android.app.DownloadManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Build
import android.os.Environment
import android.util.Log
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.privifen.tvboxhub.core.versionController.dto.HubVersionResponse
import com.privifen.tvboxhub.sharedMem.SharedPreferencesManager
import com.privifen.tvboxhub.utility.APKUtility
import io.sentry.Sentry
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HubVersionController(private val listener: HubVersionControllerListener?, private val mContext: Context) : CheckVersionRepository.VersionDataAvailableListener {

    var versionInfo: HubVersionResponse.VersionInfo? = null
        private set
    var severitylevel: UpdateLevel? = null
        private set


    /**
     * Called by the repository after a successful check, which can happen on the periodic
     * coroutine's IO thread, so the listener may need to switch threads itself.
     */
    override fun onVersionDataReceived(versionData: HubVersionResponse) {
        isNewVersionAvailable = versionData.isNewerVersionAvailable()
        versionInfo = versionData.getVersionInfo()
        severitylevel = versionData.getSeverityLevel();
        // A check that finishes while a download is running leaves DOWNLOADING untouched, so the
        // periodic check cannot reopen upgrade() halfway through a download.
        if (status != State.DOWNLOADING) status = if (isNewVersionAvailable) State.EXIST_NEW_VERSION else State.LATEST_VERSION_INSTALLED
        listener?.checkVersionResultReceived(this.isNewVersionAvailable, versionInfo)

    }


    /**
     * Listeners are only ever added, never replaced, and nulls are ignored. Registering the same
     * object twice makes it receive every event twice.
     */
    fun setUpgradeDownloadStatusListener(upgradeDownloadStatusListener: UpgradeDownloadStatusListener?) {
        Log.d(TAG, "setUpgradeDownloadStatusListener: Changed")
        if (upgradeDownloadStatusListener != null) {
            this.upgradeDownloadStatusListener.add(upgradeDownloadStatusListener)
        }
    }

    /**
     * Failures only reach the listener; status and versionInfo keep their previous values.
     */
    override fun onVersionDataFailed(message: String) {
        listener?.checkVersionFailed(message)
    }

    /**
     * These callbacks come from the monitor thread, the download thread or the install coroutine's
     * main-thread blocks, so an implementation may be called off the UI thread.
     */
    interface UpgradeDownloadStatusListener {
        fun downloadFinished()
        fun downloadStarted();
        fun installingFile();
        fun downloadInProgress(percentage: Int);
        fun updateFailed(failReason: UpgradeFailureReason?);
    }

    interface HubVersionControllerListener {
        fun checkVersionResultReceived(hasNewVersion: Boolean, versionInfo: HubVersionResponse.VersionInfo?)
        fun checkVersionFailed(message: String?)
        fun newVersionInfoAvailable()
    }

    enum class UpgradePhase(var value: Int) {
        DOWNLOADING(0),
        INSTALLING(1),
    }


    enum class DownloadProgressState(var state: Int) {
        STARTED(0),
        IN_PROGRESS(1),
        FAILED(2),
        FINISHED(3),
    }


    enum class UpgradeFailureReason(var value: Int) {
        GENERAL(0),
        INVALID_VERSION(1),
        INVALID_SIGN(2),
        DEVICE_NOT_ROOTED(3),
        PERMISSION_REQUIRED(4),
    }

    /**
     * Gets status changes, a raw percentage each second and the final file path. Only one instance
     * is held at a time.
     */
    interface UpgradeStateListener {
        fun onUpgradingStateChanged(state: State)
        fun onDownloading(percentage: Float)
        fun onDownloadCompleted(fileAddress: String?)
    }

    enum class State {
        LATEST_VERSION_INSTALLED,
        EXIST_NEW_VERSION,
        DOWNLOADING,
        DOWNLOADED,
    }

    private val appType: String = "TvBoxPanel"
    private var upgradeStateListener: UpgradeStateListener? = null
    /**
     * Reads are public and writes stay inside the class. The setter pushes every new value to
     * upgradeStateListener, including values written from background threads.
     */
    var status = State.LATEST_VERSION_INSTALLED
        private set(state) {
            Log.d(TAG, "setStatus: $state")
            field = state
            if (upgradeStateListener != null) {
                upgradeStateListener!!.onUpgradingStateChanged(status)
            }
        }
    var isNewVersionAvailable = false

    var pInfo: PackageInfo? = null
    /**
     * Sent with each check request, for example "Acme-Box1" for manufacturer Acme and model Box1.
     */
    private val deviceModel: String = Build.MANUFACTURER + "-" + Build.MODEL
    /**
     * Written by the download thread and read by the monitor thread to compute a percentage.
     * totalSize holds the response's Content-Length, or the final byte count when that length is
     * unknown.
     */
    private var totalSize = 0
    private var downloadedBytes = 0
    var manager = mContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    var downloadId: Long = 0
    var downloading = false
    /**
     * An AsyncTask can be executed only once, so upgrade() replaces this instance when a retry
     * hits the second-execute exception.
     */
    var downloadThread = DownloadThread()
    /**
     * A finer-grained phase than status. Only the monitor thread reads it to choose which listener
     * callback to fire.
     */
    private var downloadStatus: DownloadStatus = DownloadStatus.IDLE
    private val upgradeDownloadStatusListener = ArrayList<UpgradeDownloadStatusListener>()
    private var upgradeFailureReason: UpgradeFailureReason? = null
    private var periodicCheck: Job? = null



    private enum class DownloadStatus {
        IDLE,
        DOWNLOAD_STARTED,
        DOWNLOADING,
        WRITING_FILE,
        INSTALLING,
        FAILED
    }


    /**
     * Runs during construction: it resolves the installed version, removes any APK left from an
     * earlier run, and starts the periodic check straight away.
     */
    init {
        try {
            pInfo = mContext.packageManager.getPackageInfo(mContext.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // After a successful root install the app is relaunched, so the next construction deletes
        // the APK that was just installed.
        deleteFiles()

        // The first check runs immediately, then once every three hours until stopPeriodicCheck
        // cancels the job.
        periodicCheck = startPeriodicTask(UPDATE_CHECK_INTERVAL) {
            checkVersion()
        }
    }

    /**
     * Stops the periodic version check, for a screen that is done with this controller.
     */
    fun stopPeriodicCheck() {
        periodicCheck?.cancel()
    }

    /**
     * Marks the update as failed for the reason: the monitor reports it, and Update can be pressed again.
     */
    private fun markFailed(reason: UpgradeFailureReason) {
        upgradeFailureReason = reason
        downloadStatus = DownloadStatus.FAILED
        // Going back to EXIST_NEW_VERSION rather than a failure state is what lets upgrade() pass
        // its guards again.
        status = State.EXIST_NEW_VERSION
    }

    /**
     * Deletes only the file whose path was last saved under downloadedAPKSPKey. If no path has
     * been saved it returns without touching the disk, and the saved path itself is left in
     * preferences.
     */
    private fun deleteFiles() {
        Log.d(TAG, "deleteFiles: ")
        val apkFile = SharedPreferencesManager.getInstance(mContext).getStringValue(downloadedAPKSPKey, null) ?: return
        val file = File(apkFile)
        if (file.exists()) {
            if (file.delete()) {
                Log.d(TAG, "deleteFiles: apk file deleted")
            } else {
                Log.d(TAG, "deleteFiles: apk file not deleted")
            }
        }
    }


    /**
     * Runs on the caller's thread, and on each periodic tick it runs from the coroutine. pInfo!!
     * throws if the package lookup in init failed.
     */
    fun checkVersion() {
        Log.d(TAG, "checkVersion: ")
        // The listener is assigned on the repository itself rather than passed with the request,
        // so whichever controller sets it last receives the results.
        CheckVersionRepository.versionDataAvailableListener = this
        CheckVersionRepository.checkVersion(this.deviceModel, pInfo!!.versionCode)
    }



    fun setDownloadProgressListener(downloadProgressListener: UpgradeStateListener?) {
        upgradeStateListener = downloadProgressListener
    }




    /**
     * Silently ignores the call unless a check has reported a newer version and has stored its
     * info. A second tap during a download hits the first guard.
     */
    fun upgrade() {
        if (status == State.DOWNLOADING) {
            return
        }
        if (status != State.EXIST_NEW_VERSION) {
            return
        }
        if (versionInfo == null) {
            return
        }
        try {
            downloadThread.execute()
        } catch (e: IllegalStateException) {
            // Thrown when the current task has already been executed once, for example on a retry
            // after markFailed. A fresh task is created and started.
            downloadThread = DownloadThread()
            downloadThread.execute()
        }
        // The monitor thread starts in parallel with the download and stops itself once it sees a
        // terminal downloadStatus.
        monitorDownloadPercentage()
    }
    /**
     * Builds the full path from the directory and the name. For example, "TvBoxPanel" plus version
     * "2.1.0" gives ".../Download/apkFiles/TvBoxPanel2.1.0.apk".
     */
    fun getFilePath(appType: String, versionName: String): String {
        val directory = this.getFileDirectory()
        val name = appType + versionName + ".apk"
        return directory + name
    }

    private fun getFileDirectory(): String {
        return mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.path + "/apkFiles/"
    }
    /**
     * Runs on the AsyncTask's background thread. The whole body is held in memory before anything
     * is written to disk, and every exception path ends in markFailed plus deleteFiles.
     */
    private fun downloadApk() {
        if (status == State.DOWNLOADING) {
            return
        }
        status = State.DOWNLOADING
        downloadStatus = DownloadStatus.DOWNLOAD_STARTED
        val destination = getFilePath(appType, versionInfo!!.getVersionName()!!)
        try {
            // Skip downloading if the file already exists
            val file = File(destination);
            // A file with this version's name is reused without any network access. It still goes
            // through the signature check in installFile before installing.
            if (file.exists()) {
                Log.d(TAG, "downloadApk: File already exists")
                SharedPreferencesManager.getInstance(mContext).putStringValue(downloadedAPKSPKey, destination)
                upgradeStateListener?.onDownloadCompleted(destination)
                installFile(destination)
                return
            }

            Log.d(TAG, "downloadApk: start")


            val url: URL = URL(versionInfo!!.getUrl()!!)
            // This first connection only reads the Content-Length and is then disconnected. The
            // bytes themselves come from a second request opened by openStream below.
            val c = FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection
            totalSize = c.contentLength
            (c as? HttpURLConnection)?.disconnect()

            // When the length is unknown, contentLength is -1, and maxOf clamps the array to size
            // 0 until the chunked branch replaces it.
            var bytes = ByteArray(maxOf(totalSize, 0))                        // to save the data
            val `is` = FirebasePerfUrlConnection.openStream(url)        // create input stream
            val dis = DataInputStream(`is`)

            var nRead: Int // this variable is used for the next statment
            var ptr = 0  // this variable contains the number of readed bytes

            downloadStatus = DownloadStatus.DOWNLOADING
            try {
                // For an unknown length, data is read 8 MiB at a time until EOF. Setting totalSize
                // to ptr afterwards makes the fixed-length loop below exit at once.
                if (totalSize < 0) {
                    val buffer = ByteArrayOutputStream()
                    val chunk = ByteArray(BUFFER_SIZE)
                    nRead = dis.read(chunk)
                    while (nRead >= 0) {
                        buffer.write(chunk, 0, nRead)
                        ptr += nRead
                        downloadedBytes = ptr
                        nRead = dis.read(chunk)
                    }
                    bytes = buffer.toByteArray()
                    totalSize = ptr
                }
                while (ptr < totalSize) {
                    // Each read asks for the smaller of the remaining bytes and BUFFER_SIZE. For
                    // example, with totalSize 20,000,000 and ptr 16,777,216, up to 3,222,784 bytes
                    // are requested.
                    nRead = dis.read(bytes, ptr, min((totalSize - ptr).toDouble(), BUFFER_SIZE.toDouble()).toInt())
                    if (nRead > 0) {
                        ptr += nRead
                        downloadedBytes = ptr
                    } else if (nRead < 0) {
                        // A stream that ends before Content-Length bytes have arrived is treated
                        // as a failed download rather than a short file.
                        throw IOException("Unexpected end of stream")
                    }
                }
            } finally {
                dis.close()
            }

            // The monitor treats WRITING_FILE as "download finished" and stops polling after
            // reporting it.
            downloadStatus = DownloadStatus.WRITING_FILE

            dis.close()
            val apk = File(getFilePath(appType, versionInfo!!.getVersionName()!!))
            Log.d(TAG, "downloadApk: destination = ${getFilePath(appType, versionInfo!!.getVersionName()!!)}")


            // mkdirs returns false when the directory already exists, so a logged false here is
            // not by itself an error.
            Log.d(TAG, "downloadApk: isCreateDir= ${File(getFileDirectory()).mkdirs()}")

            if (!apk.exists()) {
                try {
                    Log.d(TAG, "downloadApk: file not exist : isCreate: ${apk.createNewFile()}")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            Log.d(TAG, "downloadApk: new file finished")
            // The path is saved before writing, so deleteFiles can remove a partly written file if
            // the write fails.
            SharedPreferencesManager.getInstance(mContext).putStringValue(downloadedAPKSPKey, destination)
            val fos = FileOutputStream(apk)
            val dos = DataOutputStream(fos)
            try {
                Log.d(TAG, "downloadApk: before write ")
                dos.write(bytes)
                Log.d(TAG, "downloadApk: before flush ")
                dos.flush()
            } finally {
                dos.close()
            }
            Log.d(TAG, "downloadApk: writing to file finished")
            upgradeStateListener?.onDownloadCompleted(destination)
            // Installation continues on the download thread. From here on, the signature check and
            // the root install decide the outcome.
            installFile(destination)

        } catch (e: FileNotFoundException) {
            Log.d(TAG, "downloadApk: file not found exception")
            markFailed(UpgradeFailureReason.GENERAL)
            deleteFiles()
        } catch (e: Exception) {
            Log.e(TAG, "downloadApk: ", e)
            Sentry.captureException(e)
            markFailed(UpgradeFailureReason.GENERAL)
            deleteFiles()
        }

    }

    /**
     * Listeners hear downloadStarted from the background thread before downloadApk applies its own
     * DOWNLOADING guard.
     */
    inner class DownloadThread : AsyncTask<Any?, Any?, Any?>() {
        override fun doInBackground(vararg arg0: Any?): Any? {
            for (listener in upgradeDownloadStatusListener) {
                listener.downloadStarted()
            }
            downloadApk()
            return null
        }
    }

    /**
     * Runs the task first and then waits, so with stopAfter 5000 and interval 2000 it runs at 0,
     * 2000 and 4000 ms and breaks at the 6000 ms check. A stopAfter of zero or less means it runs
     * until cancelled.
     */
    private fun startPeriodicTask(intervalMillis: Long, stopAfter: Long = -1L, task: () -> Unit): Job {
        return CoroutineScope(Dispatchers.IO).launch {
            val startTime = System.currentTimeMillis() // Track start time
            while (isActive) {
                task()
                delay(intervalMillis)

                // The elapsed time is checked only after each delay, so the last run can start up
                // to one interval before the limit.
                if (stopAfter > 0 && System.currentTimeMillis() - startTime >= stopAfter) {
                    break // Stop the coroutine after the allowed duration
                }
            }
        }
    }

    /**
     * Polls shared fields from a plain thread once a second. The loop ends on the first
     * WRITING_FILE, INSTALLING or FAILED it observes, and IDLE or DOWNLOAD_STARTED just keep it
     * waiting.
     */
    private fun monitorDownloadPercentage() {
        val thread = Thread(Runnable {
            downloading = true
            while (downloading) {
                try {
                    Thread.sleep(1000)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                // Float division gives, for example, 2,500,000 / 10,000,000 * 100 = 25.0. Before
                // any size is known it is 0 / 0, which is NaN and becomes 0 through toInt().
                val percentage = (downloadedBytes.toFloat()) / totalSize * 100
                val currentStatus = downloadStatus
                Log.d(
                    TAG,
                    "monitorDownloadPercentage: status=$currentStatus onDownloading $percentage"
                )
                if (upgradeStateListener != null) {
                    upgradeStateListener!!.onDownloading(percentage)
                }

                // Because polling happens once a second, a phase that lasts less than a second can
                // be skipped, so for example listeners may get installingFile without ever getting
                // downloadFinished.
                when (currentStatus) {
                    DownloadStatus.DOWNLOADING ->
                        for (listener in upgradeDownloadStatusListener) {
                            listener.downloadInProgress(percentage.toInt())
                        }

                    DownloadStatus.WRITING_FILE -> {
                        downloading = false
                        for (listener in upgradeDownloadStatusListener) {
                            listener.downloadFinished()
                        }
                    }

                    DownloadStatus.INSTALLING -> {
                        downloading = false
                        for (listener in upgradeDownloadStatusListener) {
                            listener.installingFile()
                        }
                    }

                    DownloadStatus.FAILED -> {
                        downloading = false
                        for (listener in upgradeDownloadStatusListener) {
                            listener.updateFailed(upgradeFailureReason)
                        }
                    }

                    else -> {}
                }

            }
        })
        thread.start()
    }


    /**
     * Only reports the failure to listeners; status and downloadStatus are left unchanged.
     */
    fun onPermissionDenied() {
        for (listener in upgradeDownloadStatusListener) {
            listener.updateFailed(UpgradeFailureReason.PERMISSION_REQUIRED)
        }
    }

    /**
     * Called on the download thread. An APK whose signatures do not exactly match the running
     * app's is never handed to the root installer.
     */
    fun installFile(fileAddress: String) {

        if (APKUtility.getApkSignatures(mContext, fileAddress).contentEquals(APKUtility.getApplicationSignatures(mContext))) {
            Log.d(TAG, "onDownloadCompleted: sign is ok")
            installApkWithRoot(fileAddress, upgradeDownloadStatusListener)

        } else {
            Log.d(TAG, "onDownloadCompleted: sign is not ok")
            markFailed(UpgradeFailureReason.INVALID_SIGN)
            for (listener in upgradeDownloadStatusListener) {
                listener.updateFailed(UpgradeFailureReason.INVALID_SIGN)
            }
            // Removes the rejected file, so the next upgrade() downloads it again instead of
            // reusing the cached copy.
            deleteFiles()
        }

    }
    /**
     * Returns the launched Job at once; the result arrives only through markFailed, listener
     * callbacks and the process exit code. On success, no listener here is told that installation
     * finished.
     */
    fun installApkWithRoot(apkFilePath: String, listener: List<UpgradeDownloadStatusListener>) = CoroutineScope(Dispatchers.IO).launch {
        var process: Process? = null
        try {
            // Check if device is rooted
            process = Runtime.getRuntime().exec("su")
            // Starting su and asking it to exit checks for root access: exit code 0 means su ran
            // and was allowed.
            DataOutputStream(process.outputStream).use { os -> os.writeBytes("exit\n") }
            process.waitFor()
            if (process.exitValue() != 0) {
                Log.d(TAG, "installApkWithRoot: device is NOT rooted")
                markFailed(UpgradeFailureReason.DEVICE_NOT_ROOTED)
                withContext(Dispatchers.Main) {
                    listener.forEach { it.updateFailed(UpgradeFailureReason.DEVICE_NOT_ROOTED) }
                }
                return@launch
            } else {
                Log.d(TAG, "installApkWithRoot: device is rooted")
            }

            val apkFile = File(apkFilePath)
            if (!apkFile.exists()) {
                Log.e(TAG, "installApkWithRoot: APK not found at $apkFilePath")
                withContext(Dispatchers.Main) {
                    listener.forEach { it.updateFailed(UpgradeFailureReason.GENERAL) }
                }
                return@launch
            }

            // Temporary installation path on internal storage
            val tempApkPath = "/data/local/tmp/app_update.apk"
            // The size is read before installing because the streaming form of pm install needs
            // the byte count passed to -S.
            val apkSizeInBytes = apkFile.length()

            // Notify Listeners
            for (l in listener) l.installingFile()
            // Setting INSTALLING stops the monitor thread on its next tick, after it calls
            // installingFile once more.
            downloadStatus = DownloadStatus.INSTALLING

            // Check whether pm install accepts the -S (size) flag for streaming
            val supportsStreaming: Boolean = processSupportsS()

            // Initialize Process
            process = Runtime.getRuntime().exec("su")

            // Consume output and error streams in the background
            readStream(process.inputStream, "INSTALL_OUT")
            // Both output pipes are drained on their own threads, so the shell cannot stall on a
            // full pipe buffer while waitFor() blocks.
            readStream(process.errorStream, "INSTALL_ERR")

            // Every command is written into one root shell before it is flushed, so they run in
            // order inside that shell.
            DataOutputStream(process.outputStream).use { os ->
                // 1. Copy the APK to the temporary path as the ROOT user.
                Log.d(TAG, "Copying APK to temp path...")
                // The source path is single-quoted because it comes from the external storage
                // path. The temp path is a fixed constant and is only double-quoted.
                val copyCommand = "cp ${shellQuote(apkFilePath)} ${shellQuote(tempApkPath)}\n"
                os.writeBytes(copyCommand)

                // 2. Perform the installation from the temporary path.
                val installCommand: String = if (supportsStreaming) {
                    "cat \"$tempApkPath\" | pm install -r -S $apkSizeInBytes"
                } else {
                    "pm install -r \"$tempApkPath\""
                }

                Log.d(TAG, "Executing install command: $installCommand")
                // The exit code of pm install is kept in install_status straight away, before the
                // later commands overwrite $?.
                os.writeBytes("$installCommand\ninstall_status=\$?\n")

                // Relaunches the app's splash activity with an update flag, whether or not the
                // install succeeded.
                os.writeBytes("am start --user 0 -a android.intent.action.MAIN -n com.privifen.tvboxhub/.views.SplashActivity --ez update true\n")


                val cleanupTempCommand = "rm \"$tempApkPath\"\n"
                os.writeBytes(cleanupTempCommand)

                // Exiting with the saved status makes waitFor() return pm install's result rather
                // than that of rm or am.
                os.writeBytes("exit \$install_status\n")
                os.flush()
            }

            val exitCode = process.waitFor()
            Log.d(TAG, "Process finished with exit code: $exitCode")

            if (exitCode == 0) {
                Log.d(TAG, "installApkWithRoot: Installation successful")
                withContext(Dispatchers.Main) {
                    Log.e(TAG, "installApkWithRoot: Installation Finished")
                }
            } else {
                Log.e(TAG, "installApkWithRoot: Installation failed")
                markFailed(UpgradeFailureReason.GENERAL)
                withContext(Dispatchers.Main) {
                    listener.forEach { it.updateFailed(UpgradeFailureReason.GENERAL) }
                }
            }

        } catch (e: Exception) {
            Log.e(TAG, "installApkWithRoot: exception", e)
            markFailed(UpgradeFailureReason.GENERAL)
            withContext(Dispatchers.Main) {
                listener.forEach { it.updateFailed(UpgradeFailureReason.GENERAL) }
            }
            Sentry.captureException(e)
        } finally {
            // The second shell is destroyed on every path. The first shell's process is replaced
            // when process is reassigned, so only the last one is destroyed here.
            process?.destroy()
        }
    }

    /**
     * Wraps a value in single quotes so the shell treats it as one literal word.
     */
    private fun shellQuote(value: String): String {
        // Each embedded quote closes the quoted word, adds an escaped quote and reopens it. For
        // example, a'b becomes 'a'\''b'.
        return "'" + value.replace("'", "'\\''") + "'"
    }

    /**
     * Logs every line of the stream from a background thread.
     */
    private fun readStream(inputStream: java.io.InputStream, tag: String) {
        // The reader thread is not tracked, so it ends on its own when the process closes the
        // stream.
        Thread {
            try {
                BufferedReader(InputStreamReader(inputStream)).use { reader ->
                    var line: String?
                    while (reader.readLine().also { line = it } != null) {
                        Log.d(tag, line ?: "")
                    }
                }
            } catch (e: java.io.IOException) {
                Log.e(tag, "Error reading stream", e)
            }
        }.start()
    }


    /**
     * Runs pm help as root and reports whether the text mentions -S. Any failure, including no
     * root, gives false, and the install then falls back to passing the file path.
     */
    private fun processSupportsS(): Boolean {
        try {
            val pmHelp = StringBuilder()
            val process = Runtime.getRuntime().exec(arrayOf("su", "-c", "pm help"))
            readStream(process.errorStream, "RootInstaller")
            try {
                BufferedReader(InputStreamReader(process.inputStream)).use { reader ->
                    var line: String?

                    while (reader.readLine().also { line = it } != null) {
                        pmHelp.append(line).append("\n")
                    }
                }

                process.waitFor()
            } finally {
                process.destroy()
            }
            val output = pmHelp.toString()

            // This is a plain substring test, so any "-S" anywhere in the help text counts as
            // support.
            return output.contains("-S")
        } catch (e: java.lang.Exception) {
            Log.e("RootInstaller", "Error checking pm support", e)
            return false
        }
    }


    companion object {
        const val downloadedAPKSPKey: String = "DownloadedAPK"
        private const val TAG: String = "HubVersionController"
        /**
         * 3.toLong() is applied first, and the product is 10,800,000 ms, which is three hours.
         */
        private const val UPDATE_CHECK_INTERVAL = 1000 * 60 * 60 * 3.toLong()
        /**
         * 8 × 1024 × 1024 = 8,388,608 bytes. This caps each read in the fixed-length loop and sets
         * the chunk size when the length is unknown.
         */
        const val BUFFER_SIZE: Int = 1024 * 1024 * 8
    }
}
