/*
 * Bare row holder; ChatActivity looks up the row's text views itself.
 */
package com.jalnerel.smac_mini.ui.main_menu.chat

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ChatViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
}
