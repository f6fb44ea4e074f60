/*
 * Binds a list of Song objects to rows inflated from followers_item. Each row shows the artist's
 * avatar, loaded by Glide, and a label made of the artist name and song title. The adapter holds
 * the caller's list by reference, so the owner appends to that list and then notifies the adapter.
 * A tap on a row's button passes the row's current adapter position to the listener lambda given
 * at construction.
 */
package net.zendelix.musicapp.Home.AllArtists

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import de.hdodenhof.circleimageview.CircleImageView

import net.zendelix.musicapp.Data.Model.Song
import net.zendelix.musicapp.R

class AllArtistsAdapter(private val mContext: Context,
                        private val data: ArrayList<Song>,
                        private val listener: (Int) -> Unit)
    : RecyclerView.Adapter<AllArtistsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.followers_item, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(data[position], listener)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(song: Song, listener: (Int) -> Unit) {
            val artist = song.metadata.artistInfo
            Glide.with(mContext)
                    .load(artist.avatarFilename)
                    .apply(RequestOptions.placeholderOf(R.drawable.profile_pic_user_without_pic))
                    .into(itemView.findViewById<CircleImageView>(R.id.image_photo))
            // The label joins the artist's full name and the song title with a dash, so a row
            // reads "A - B".
            itemView.findViewById<TextView>(R.id.textName).text = "${artist.fullName} - ${song.title}"
            itemView.findViewById<TextView>(R.id.button).setOnClickListener {
                // adapterPosition is read when the click happens, not captured at bind time, so
                // the index stays correct after rows are inserted above this one. It can be
                // RecyclerView.NO_POSITION (-1) while the row is being removed.
                listener(adapterPosition)
            }
        }
    }

    interface AdapterListener {
        fun onClicked(position: Int)
    }
}
