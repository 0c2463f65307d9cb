/*
 * Lists PresetEntry rows for the equalizer screen and reports a tapped row, with its position, to
 * a PresetSelectListener. The caller fills items and sets presetName directly. Neither field
 * redraws anything, so the caller must notify the adapter after changing them. On each bind, a row
 * whose name equals presetName is drawn bold and marked selected.
 */
package adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Objects;

import core.PresetEntry;
import listeners.PresetSelectListener;
import net.soltanex.radio.romania.R;

/** The equalizer presets, one row each; the row named presetName is highlighted. */
public final class PresetAdapter extends RecyclerView.Adapter<PresetAdapter.Holder> {
    /**
     * Matched with Objects.equals, so a null entry name matches only a null presetName, and the
     * empty default matches only an entry whose name is empty.
     */
    public String presetName = "";
    public ArrayList<PresetEntry> items = new ArrayList<>();

    private final PresetSelectListener listener;

    public PresetAdapter(PresetSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preset, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PresetEntry entry = items.get(position);
        // The same comparison drives both the bold typeface and the selected state, so the two
        // always agree.
        boolean selected = Objects.equals(entry.name, presetName);
        holder.name.setText(entry.name);
        holder.name.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        holder.itemView.setSelected(selected);
        // The position is read when the tap happens, so it stays right after rows move; it is
        // RecyclerView.NO_POSITION if the row is being removed.
        holder.itemView.setOnClickListener(v -> listener.onSelect(holder.getBindingAdapterPosition(), entry));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tvPresetName);
        }
    }
}
