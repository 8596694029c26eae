/*
 * Binds parallel arrays of name and icon resource ids to plain TextViews, with the icon drawn
 * above the text, and reports taps through an optional listener. setSelectedPosition stores a
 * single selected index and rebinds every row, so only that row shows the selected state.
 */
package adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A strip of tools, each an icon over its name; the selected one shows its icon's selected state.
 */
public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    /**
     * nameIds and iconIds are indexed by the same position. The count comes from nameIds, so
     * iconIds must be at least as long.
     */
    private final int[] nameIds;
    private final int[] iconIds;
    private OnItemClickListener listener;
    /**
     * -1 means nothing is selected, since no position equals it.
     */
    private int selectedPosition = -1;

    public FilterAdapter(Context context, int[] nameIds, int[] iconIds) {
        this.context = context;
        this.nameIds = nameIds;
        this.iconIds = iconIds;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(16, 16, 16, 16);
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(nameIds[position]);
        view.setCompoundDrawablesWithIntrinsicBounds(0, iconIds[position], 0, 0);
        view.setSelected(position == selectedPosition);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The holder's adapter position is read at tap time rather than the position
                    // captured at bind, so a row that moved still reports where it is now.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return nameIds.length;
    }
}
