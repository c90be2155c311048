/*
 * Immutable value holding one track's metadata and file location; as a data class, instances are
 * equal when every field matches.
 */
package com.privifen.tvboxhub.core.musicPlayer

data class Music(
    val artist: String?,
    val year: Int,
    val track: Int,
    val title: String?,
    val displayName: String?,
    val duration: Long,
    val album: String?,
    val albumId: Long?,
    val path: String?,
    val id: Long?,
    val startFrom: Int,
    val dateAdded: Int,
    val folderName: String,
    val filePath: String
)
