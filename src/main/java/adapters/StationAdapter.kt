/*
 * Binds RadioStation rows for one list of the main screen, identified by its tag. Each tap goes
 * out twice in a fixed order: first to AdapterEvents, then to StationEvents. Both calls carry the
 * same tag, so the receiver knows which list to redraw.
 */
package adapters

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import core.RadioStation
import net.soltanex.radio.romania.R
import java.io.File

/**
 * Rows of stations: name, then city and genre. A station's logo is a file under filesDirPath;
 * without one the row shows the plain station icon. A tap is passed on with this adapter's tag.
 */
class StationAdapter(
    private val tag: String,
    private val items: List<RadioStation>,
    private val adapterEvents: AdapterEvents,
    private val stationEvents: StationEvents,
    private val filesDirPath: String
) : RecyclerView.Adapter<StationAdapter.Row>() {

    class Row(view: View) : RecyclerView.ViewHolder(view) {
        val logo: ImageView = view.findViewById(R.id.stationLogo)
        val name: TextView = view.findViewById(R.id.stationName)
        val details: TextView = view.findViewById(R.id.stationDetails)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row =
        Row(LayoutInflater.from(parent.context).inflate(R.layout.row_station, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Row, position: Int) {
        val station = items[position]
        holder.name.text = station.name
        // Empty parts are dropped, so no stray separator shows: city "A" with an empty genre gives
        // "A", and both set gives "A · B".
        holder.details.text = listOf(station.city, station.genre).filter { it != "" }.joinToString(" · ")

        val logo = File(filesDirPath, station.logo)
        // The empty check comes first and short-circuits, so a station without a logo never
        // touches the disk; the File would otherwise name filesDirPath itself.
        if (station.logo != "" && logo.isFile) {
            holder.logo.setImageURI(Uri.fromFile(logo))
        } else {
            // The fallback is set on every bind because a recycled row would otherwise keep the
            // previous station's logo.
            holder.logo.setImageResource(R.drawable.station_row_icon)
        }

        holder.itemView.setOnClickListener {
            // AdapterEvents is always told before StationEvents refreshes the list named by the
            // tag.
            adapterEvents.onAdapterEvent(station, tag)
            stationEvents.notifyAdapterChanged(station, tag)
        }
    }
}
