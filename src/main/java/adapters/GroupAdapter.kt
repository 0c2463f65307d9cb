/*
 * Shows a fixed list of (id, name) pairs as single text rows. A tap hands the whole pair, id
 * included, back to the caller, which decides what opening it means.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.soltanex.radio.romania.R

/** Rows of cities or genres (id, name); a tap hands the row to onOpen. */
class GroupAdapter(
    private val items: List<Pair<Int, String>>,
    private val onOpen: (Pair<Int, String>) -> Unit
) : RecyclerView.Adapter<GroupAdapter.Row>() {

    /**
     * The row layout's root must itself be a TextView, because onCreateViewHolder casts the
     * inflated view to one.
     */
    class Row(val name: TextView) : RecyclerView.ViewHolder(name)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row =
        Row(LayoutInflater.from(parent.context).inflate(R.layout.row_group, parent, false) as TextView)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Row, position: Int) {
        val group = items[position]
        holder.name.text = group.second
        // The listener is set again on every bind, so a recycled row always opens the pair it
        // currently shows.
        holder.name.setOnClickListener { onOpen(group) }
    }
}
