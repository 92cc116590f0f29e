/*
 * Holds one chat row; ChatActivity finds its text views by id.
 */
package com.jalnerel.smac_mini.ui.main_menu

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ChatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
