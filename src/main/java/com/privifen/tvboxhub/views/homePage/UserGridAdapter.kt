/*
 * Shows users as RecyclerView rows, plus an optional add-user row, and reports taps to a
 * UserClickListener. getItemViewType turns each item's isAddUserBtn flag into a ViewType value,
 * and onCreateViewHolder maps that value back through fromValue to pick the layout and holder.
 * onBindViewHolder fills in only full user rows. The isRequestUser flag is fixed at construction;
 * it hides admin labels and is passed on with every user tap.
 */
package com.privifen.tvboxhub.views.homePage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.privifen.tvboxhub.R

class UserGridAdapter(private val context: Context, var users: List<UserItem> = listOf(),
                      var itemClickListener: UserClickListener, val isRequestUser: Boolean = false) :
    RecyclerView.Adapter<UserGridAdapter.BasicUserViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasicUserViewHolder {
        return if (ViewType.fromValue(viewType) == ViewType.USER) {
            val view = LayoutInflater.from(context).inflate(R.layout.user_item, parent, false)
            UserViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.add_user_item, parent, false)
            BasicUserViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: BasicUserViewHolder, position: Int) {
        // Reads the same position that getItemViewType used, so the holder type always matches the
        // item kind.
        val item = users[position]

        if (holder is UserViewHolder) {
            if (isRequestUser) {
                holder.labelAdmin.visibility = View.GONE
            }
            else {
                holder.labelAdmin.visibility = View.VISIBLE
            }
            holder.textName.text = item.name
            // The label shows only when both conditions hold. A hasAdminAccess item in a normal
            // list is labelled, but the same item in a request list is not.
            holder.labelAdmin.visibility = if (item.hasAdminAccess && !isRequestUser) View.VISIBLE else View.GONE
            setAvatar(holder.iconUser, item.avatarId)
        }

        // Add-user rows skip the binding above, so this click handler is all they do.
        holder.itemView.setOnClickListener {
            if (item.isAddUserBtn) itemClickListener.onAddUserClicked() else
                itemClickListener.onUserClicked(holder.itemView, item, isRequestUser)
        }
    }

    override fun getItemCount(): Int {
        return users.size
    }

    open inner class BasicUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textName: TextView = itemView.findViewById(R.id.text_name)
        val iconUser: ImageView = itemView.findViewById(R.id.user_avatar_iv)
    }

    inner class UserViewHolder(itemView: View) : BasicUserViewHolder(itemView) {
        val labelAdmin: TextView = itemView.findViewById(R.id.label_admin)
    }

    /**
     * Avatar ids 1 to 6 pick the matching drawable, and any other id, such as 0 or 7, falls back
     * to the first avatar.
     */
    private fun setAvatar(avatarIv: ImageView, avatar: Int) {
        when (avatar) {
            1 -> avatarIv.setImageResource(R.drawable.ic_user_avatar_1)
            2 -> avatarIv.setImageResource(R.drawable.ic_user_avatar_2)
            3 -> avatarIv.setImageResource(R.drawable.ic_user_avatar_3)
            4 -> avatarIv.setImageResource(R.drawable.ic_user_avatar_4)
            5 -> avatarIv.setImageResource(R.drawable.ic_user_avatar_5)
            6 -> avatarIv.setImageResource(R.drawable.ic_user_avatar_6)
            else -> avatarIv.setImageResource(R.drawable.ic_user_avatar_1)
        }
    }

    enum class ViewType(val value: Int) {
        USER(0),
        ADD_USER(1);

        companion object {
            /**
             * Any value other than 1 yields USER, so an unknown view type gets the user layout.
             */
            fun fromValue(viewType: Int): ViewType {
                return when (viewType) {
                    1 -> ADD_USER
                    else -> USER
                }
            }
        }
    }

    /**
     * Only the isAddUserBtn flag picks the row type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (users[position].isAddUserBtn) ViewType.ADD_USER.value else ViewType.USER.value
    }

    /**
     * onUserClicked receives the tapped row view along with the item and the adapter's
     * isRequestUser flag.
     */
    interface UserClickListener {
        fun onUserClicked(view: View, user: UserItem, isRequestUser: Boolean)
        fun onAddUserClicked()
    }
}
