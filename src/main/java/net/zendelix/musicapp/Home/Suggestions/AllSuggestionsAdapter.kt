/*
 * Shows a list of users as rows with an avatar, a full name and a follow button whose look depends
 * on each user's isFollowed flag. A click on the button or on the rest of the row goes to the
 * single callback given at construction, with the row's adapter position and a flag saying which
 * of the two was hit. The adapter itself does not change follow state, so the caller must update
 * the user and notify the adapter for the button to change.
 */
package net.zendelix.musicapp.Home.Suggestions

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import de.hdodenhof.circleimageview.CircleImageView

import net.zendelix.musicapp.Data.Model.User
import net.zendelix.musicapp.R

import org.jetbrains.anko.textColorResource

/**
 * The listener's onButton argument is true for a click on the follow button and false for a click
 * anywhere else on the row.
 */
class AllSuggestionsAdapter(private val mContext: Context, private val data: ArrayList<User>,
                            private val listener: (position: Int, onButton: Boolean) -> Unit) : RecyclerView.Adapter<AllSuggestionsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.followers_item, parent, false))

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(data[position], listener)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        fun bind(user: User, listener: (position: Int, onButton: Boolean) -> Unit) {
            // All four button properties follow isFollowed: a followed user gets the pressed
            // drawable, black text, "FOLLOWING" and zero elevation, and any other user gets the
            // released drawable, white text, "FOLLOW" and elevation 10.
            itemView.findViewById<TextView>(R.id.button).background = mContext.getDrawable(if (user.metadata.isFollowed) R.drawable.rounded_button_pressed else R.drawable.rounded_button_released)
            itemView.findViewById<TextView>(R.id.button).textColorResource = if (user.metadata.isFollowed) R.color.black else R.color.white
            itemView.findViewById<TextView>(R.id.button).text = if (user.metadata.isFollowed) "FOLLOWING" else "FOLLOW"
            itemView.findViewById<TextView>(R.id.button).elevation = if (user.metadata.isFollowed) 0.0f else 10.0f

            // The placeholder picture shows while the avatar loads.
            Glide.with(mContext)
                    .load(user.avatarFilename)
                    .apply(RequestOptions.placeholderOf(R.drawable.profile_pic_user_without_pic))
                    .into(itemView.findViewById<CircleImageView>(R.id.image_photo))
            itemView.findViewById<TextView>(R.id.textName).text = user.fullName

            // adapterPosition is read when the click happens, not when the row is bound, so it
            // matches the row's current place in the list.
            itemView.findViewById<TextView>(R.id.button).setOnClickListener {
                listener(adapterPosition, true)
            }
            itemView.setOnClickListener {
                listener(adapterPosition, false)
            }
        }


    }

    interface AdapterListener {
        fun onClicked(position: Int, onButton: Boolean)

    }
}
