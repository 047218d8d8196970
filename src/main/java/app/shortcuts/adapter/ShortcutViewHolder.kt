package app.shortcuts.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ShortcutViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView)
