/*
 * Reads music entries from the external audio collection into a map keyed by media id, then builds
 * groupings and listings from that map. queryForMusic is the source: its map feeds
 * getMusicsByAlbum and getMusicsByPath, whose grouped maps in turn feed getAlbumList,
 * getFolderList and getTrackList. Each list item is built from the first entry of its group. A
 * failure while reading one row skips only that row; a failure of the query as a whole returns
 * whatever was collected so far.
 */
package com.privifen.tvboxhub.core.musicPlayer

import android.content.Context
import android.provider.MediaStore
import android.util.Log
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.audioSystem.files.AlbumItem
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.audioSystem.files.FolderItem
import com.privifen.tvboxhub.utility.VersioningHelper

//Singleton to wrap some functionality for reading media store/under MediaStore collection
object MediaStorageHandler {

    private const val TAG = "MediaStorageHandler"
    /**
     * Only rows flagged IS_MUSIC are read, in TITLE_KEY order, but the result is a HashMap, so
     * that order is not kept.
     */
    fun queryForMusic(application: Context): HashMap<Long,Music> {
        Log.d(TAG, "queryForMusic: ")
        val allSongs=HashMap<Long,Music>()
        try {
            // The path column is DATA, the absolute file path, which the folder split below needs;
            // from Q on it is deprecated but still filled.
            val pathKey : String = if (VersioningHelper.isQ()) {
                MediaStore.Audio.Media.DATA
            } else {
                MediaStore.Audio.Media.DATA
            }
            val projection = arrayOf(
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.AudioColumns.YEAR,
                MediaStore.Audio.Media.TRACK,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Albums.ALBUM_ID,
                pathKey,
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.AudioColumns.DATE_MODIFIED,
            )
            // When VersioningHelper.isOreo() holds, the provider is asked to refresh the
            // collection before the query; the refresh result is ignored.
            if (VersioningHelper.isOreo()){
                application.contentResolver.refresh(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    null,
                    null
                )
            }


            // use closes the cursor even when reading throws; a null cursor skips reading and
            // leaves the map empty.
            application.contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection,
                MediaStore.Audio.Media.IS_MUSIC + " = 1",
                null,
                MediaStore.Audio.Media.TITLE_KEY
            )?.use { cursor ->
                val artistColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                val yearColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.YEAR)
                val trackColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TRACK)
                val titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)
                val displayNameColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)
                val durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)
                val albumColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)
                val albumIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)
                val pathColumn = cursor.getColumnIndexOrThrow(pathKey)
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
                val dateModifiedColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATE_MODIFIED)


                while (cursor.moveToNext()) {
                    // Each row has its own try, so a bad row is logged and skipped while the
                    // others are still read; a null path, for example, makes split fail.
                    try {
                    // Get values of columns for a given audio.
                    val id = cursor.getLong(idColumn)
                    val artist = cursor.getString(artistColumn)
                    val year = cursor.getInt(yearColumn)
                    val track = cursor.getInt(trackColumn)
                    val title = cursor.getString(titleColumn)
                    val displayName = cursor.getString(displayNameColumn)
                    // DURATION is in milliseconds and integer division truncates, so 215999
                    // becomes 215 seconds.
                    val duration = cursor.getLong(durationColumn) / 1000
                    val album = cursor.getString(albumColumn)
                    val albumID = cursor.getLong(albumIdColumn)
                    var absolutePath = cursor.getString(pathColumn)


                    // For "/a/b/song.mp3" the split drops the file name, so folderName is "/a/b"
                    // and lastFolder is "b"; the empty first segment puts back the leading slash
                    // on join. A path with no slash leaves an empty list, so the lastFolder lookup
                    // throws and the row is skipped.
                    val pathList = absolutePath.split('/')
                    val truncatedPathList = pathList.subList(0, pathList.size - 1)
                    val folderName = truncatedPathList.joinToString("/")
                    var folderNameChunks= truncatedPathList.toTypedArray()
                    val lastFolder = folderNameChunks[folderNameChunks.size - 1]

                    // Rebuilt from the folder and DISPLAY_NAME, e.g. "/a/b" and "song.mp3" give
                    // "/a/b/song.mp3".
                    val fullPath="$folderName/$displayName"



                    var lastModified = cursor.getInt(dateModifiedColumn)
                    val album_id = 0
                    // A later row with the same _ID overwrites the earlier one; a null ALBUM is
                    // stored as "Unknown".
                    allSongs[id]= Music(artist, year,track,title, displayName, duration, album ?: "Unknown", albumID, folderName, id, album_id, lastModified, lastFolder,fullPath)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }




                }

            }
        }catch (e: Exception){
            e.printStackTrace()
        }



        return allSongs
    }




   /**
    * Groups entries by album and skips those with a null album. mutableSetOf creates a
    * LinkedHashSet, so entries that compare equal collapse into one.
    */
   fun getMusicsByAlbum(allMedia: HashMap<Long, Music>): HashMap<String, MutableSet<Music>> {
        var musicsByAlbum = HashMap<String, MutableSet<Music>>()
        allMedia.forEach { (id, media) ->
            val mediaAlbumName = media.album ?: return@forEach
            musicsByAlbum[mediaAlbumName]?.let {
                it.add(media)
            } ?: run {
                musicsByAlbum[mediaAlbumName] = mutableSetOf(media)
            }
        }
        return musicsByAlbum
    }

   /**
    * Same grouping as getMusicsByAlbum, keyed by each entry's path field instead; entries with a
    * null path are skipped.
    */
   fun getMusicsByPath(allMedia: HashMap<Long, Music>): HashMap<String, MutableSet<Music>> {
        var musicsByPath = HashMap<String, MutableSet<Music>>()
        allMedia.forEach { (id, media) ->
            val mediaPath = media.path ?: return@forEach
             musicsByPath[mediaPath]?.let {
                it.add(media)
            } ?: run {
                musicsByPath[mediaPath] = mutableSetOf(media)
            }
        }

        return musicsByPath
    }


    /**
     * One FolderItem per group, taking folderName and path from the group's first element together
     * with the group size. Groups built by getMusicsByPath always hold at least one entry, so
     * elementAt(0) is safe to call on them.
     */
    fun getFolderList(musicsByStoragePath: HashMap<String, MutableSet<Music>>): List<FolderItem> {
        val folderList = arrayListOf<FolderItem>()
        musicsByStoragePath.forEach { (path, musicSet) ->

            folderList.add(FolderItem(musicSet.elementAt(0).folderName,musicSet.elementAt(0).path, musicSet.size))

        }

        return folderList
    }

    /**
     * album and artist come from each group's first element only, so an album whose tracks name
     * different artists shows just one of them.
     */
    fun getAlbumList(musicsByAlbum: HashMap<String, MutableSet<Music>>): List<AlbumItem> {
        var albumList = arrayListOf<AlbumItem>()
        musicsByAlbum.forEach { (albumName, musicSet) ->
            albumList.add(AlbumItem(musicSet.elementAt(0).album, musicSet.elementAt(0).artist, musicSet.size))
        }

        return albumList
    }

    /**
     * An album name that is not a key gives an empty list; otherwise each entry yields its display
     * name, artist and duration in whole seconds.
     */
    fun getTrackList(album:String,musicsByAlbum: HashMap<String, MutableSet<Music>>): List<TrackItem> {
        var trackList = arrayListOf<TrackItem>()

        musicsByAlbum[album]?.forEach { track ->
            trackList.add(TrackItem( track.displayName, track.artist, track.duration))

        }
        return trackList
    }





}
