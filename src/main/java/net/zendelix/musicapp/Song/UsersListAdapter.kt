/*
 * Shows a list of User entries in a RecyclerView, one followers_item row each, and reports row
 * taps to a caller-supplied function as positions. The adapter inflates each row, takes the User
 * at the bound position from the data list, and passes it to the ViewHolder, which fills in the
 * name, the avatar and the action button.
 */
package net.zendelix.musicapp.Song

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

import net.zendelix.musicapp.Data.Model.User
import net.zendelix.musicapp.R

import org.jetbrains.anko.setTextColorResource

class UsersListAdapter(private val mContext: Context,
                       private val actionText: String,
                       private val data: ArrayList<User>,
                       private val listener: (Int) -> Unit)
    : RecyclerView.Adapter<UsersListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val  view = LayoutInflater.from(mContext).inflate(R.layout.followers_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val user = data.get(position)
        viewHolder.bind(user, listener)
    }

    override fun getItemCount() = data.size

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        fun bind(user: User, listener: (Int) -> Unit) = with(itemView) {


            // Rows are recycled, so the text, background and color are set again on every bind to
            // replace styling left over from an earlier row.
            itemView.findViewById<TextView>(R.id.button).text = actionText
            itemView.findViewById<TextView>(R.id.button).background = mContext.getDrawable(R.drawable.rounded_button_released)
            itemView.findViewById<TextView>(R.id.button).setTextColorResource(R.color.white)

            // The placeholder image is shown while the avatar from avatarFilename loads.
            Glide.with(mContext)
                    .load(user.avatarFilename)
                    .apply(RequestOptions.placeholderOf(R.drawable.profile_pic_user_without_pic))
                    .into(itemView.findViewById<CircleImageView>(R.id.image_photo))

            itemView.findViewById<TextView>(R.id.textName).text = user.fullName

            // adapterPosition is read when the tap happens rather than captured at bind time, so
            // the reported index follows the row's current place.
            itemView.setOnClickListener {
                listener(adapterPosition)
            }

        }

    }

    interface AdapterListener {
        fun onClicked(position: Int)
    }
}
