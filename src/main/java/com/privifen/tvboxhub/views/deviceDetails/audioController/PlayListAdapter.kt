/*
 * Shows TrackItem entries in a RecyclerView and reports which row was tapped by its position.
 * Callers fill dataList and set playingIndex and isPlaying; the adapter reads them only while
 * binding, so a change appears only once the affected rows are bound again. Each row shows a
 * two-digit track number, name, artists and duration, and the playing row swaps its number for an
 * indicator image.
 */
package com.privifen.tvboxhub.views.deviceDetails.audioController

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.privifen.customuicomponent.FontTextView
import com.privifen.tvboxhub.R
import com.privifen.tvboxhub.core.musicPlayer.TrackItem

class PlayListAdapter(
    val context: Context,
    val playListAdapterListener: PlayListAdapterListener
) : RecyclerView.Adapter<PlayListAdapter.PlayListHolder>() {

    interface PlayListAdapterListener {
        fun onMusicClicked(index: Int)
    }

    /**
     * Read directly by getItemCount and onBindViewHolder; nothing here notifies the RecyclerView
     * when it is replaced or changed.
     */
    var dataList: MutableList<TrackItem> = ArrayList()
    /**
     * -1 matches no position, so no row shows the playing indicator.
     */
    var playingIndex = -1
    var isPlaying = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayListHolder {
        val holder = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_music_play_list_item, parent, false)
        return PlayListHolder(holder)
    }

    override fun onBindViewHolder(holder: PlayListHolder, position: Int) {
        Log.d("PlayListAdapter", "onBindViewHolder: $position")
        // The click reports the position this holder was bound with.
        holder.bind(position, playListAdapterListener)

        holder.nameTv.text = dataList[position].name
        holder.artistTv.text = dataList[position].artists
        holder.durationTv.text = dataList[position].getStringDuration()

        // Pads single-digit numbers: position 0 shows "01", position 8 shows "09", position 9
        // shows "10".
        val displayIndex = if (position < 9) "0${position + 1}" else "${position + 1}"
        holder.numberTv.text = displayIndex

        // Both branches set both views, so a recycled holder never keeps the previous row's state;
        // the indicator shows only when the index matches and isPlaying is true.
        if (playingIndex == position && isPlaying) {
            holder.numberTv.visibility = View.INVISIBLE
            holder.playingIv.visibility = View.VISIBLE
        } else {
            holder.numberTv.visibility = View.VISIBLE
            holder.playingIv.visibility = View.INVISIBLE
        }
    }

    override fun getItemCount(): Int {
        Log.d("PlayListAdapter", "getItemCount: ${dataList.size}")
        return dataList.size
    }

    class PlayListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var numberTv: FontTextView = itemView.findViewById(R.id.index_number_tv)
        var durationTv: FontTextView = itemView.findViewById(R.id.duration_tv)
        var nameTv: FontTextView = itemView.findViewById(R.id.name_tv)
        var artistTv: FontTextView = itemView.findViewById(R.id.artist_tv)
        var playingIv: ImageView = itemView.findViewById(R.id.playing_iv)

        fun bind(index: Int, listener: PlayListAdapterListener) {
            // Setting it again on each bind replaces the earlier listener, so one tap fires one
            // callback.
            itemView.setOnClickListener {
                listener.onMusicClicked(index)
            }
        }
    }
}
