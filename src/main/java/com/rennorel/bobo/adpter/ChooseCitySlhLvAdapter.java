/*
 * Drives a sticky-header city picker list made of three sections: one row for the current city,
 * then the hot cities, then the full city list. getItemViewType maps every row position to a
 * section. getItem, getItemView, getHeaderView and getHeaderId use that section to choose the
 * label and the index into hotCities or items. StickyListHeaders groups consecutive rows with
 * equal header ids under one header drawn by getHeaderView. hotCities comes from the constructor,
 * while the full list is the base adapter's items.
 */
package com.rennorel.bobo.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennorel.bobo.App;
import com.rennorel.bobo.R;
import com.rennorel.bobo.base.ListItemAdapter;

import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ChooseCitySlhLvAdapter extends ListItemAdapter<Map<String, Object>> implements StickyListHeadersAdapter {
    private List<Map<String, Object>> hotCities;

    public ChooseCitySlhLvAdapter(Context context, List<Map<String, Object>> hotCity,
            List<Map<String, Object>> city) {
        super(context, city);
        this.hotCities = hotCity;
    }

    @Override
    public Object getItem(int position) {
        Object instance = new Object();
        switch (getItemViewType(position)) {
            case 0:
                instance = "当前城市";
                break;
            case 1:
                instance = hotCities.get(position - 1);
                break;
            case 2:
                instance = items.get(position - 1 - hotCities.size());
                break;
        }
        return instance;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the current city (type 0), the next hotCities.size() positions are hot
        // cities (type 1), and the rest come from items (type 2). With 3 hot cities, position 0 is
        // type 0, positions 1 to 3 are hotCities 0 to 2, and position 4 is type 2 at items index 4
        // - 1 - 3 = 0.
        return position == 0 ? 0 : position - 1 < hotCities.size() ? 1 : 2;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the three values getItemViewType returns.
        return 3;
    }

    @Override
    public int getCount() {
        // Three hot cities and 20 cities give 1 + 3 + 20 = 24 rows.
        return hotCities != null ? 1 + hotCities.size() + items.size() : items != null ? items.size() : 0;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // All three row types share this layout and holder; only the text set below differs.
            convertView = inflater.inflate(R.layout.item_list_choose_city_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        switch (getItemViewType(position)) {
            case 0:
                // The current-city row shows App's default city, while getItem returns the fixed
                // label for that position.
                holder.txtCity.setText(App.getInstance().getDefaultCity());
                break;
            case 1:
                holder.txtCity.setText((String) hotCities.get(position - 1).get("area"));
                break;
            case 2:
                holder.txtCity.setText((String) items.get(position - 1 - hotCities.size()).get
                        ("area"));
                break;
        }
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_choose_city_header_layout, parent,
                    false);
            holder = new HeaderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        switch (getItemViewType(position)) {
            case 0:
                holder.txtHeader.setText("当前城市");
                break;
            case 1:
                holder.txtHeader.setText("热门城市");
                break;
            case 2:
                holder.txtHeader.setText((String) items.get(position - 1 - hotCities.size()).get
                        ("firstch"));
                break;
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The current city keeps id 0 and all hot cities share id 1, so each of those sections
        // gets a single header.
        long headerId = 0;
        switch (getItemViewType(position)) {
            case 1:
                headerId = 1;
                break;
            case 2:
                String chs = (String) items.get(position - 1 - hotCities.size()).get("firstch");
                // Full-list rows use the character code of "firstch", so "B" gives 66, and
                // consecutive cities sharing a first letter fall under one header. This requires a
                // non-empty "firstch".
                headerId = chs.charAt(0);
                break;
        }
        return headerId;
    }

    static class HeaderViewHolder {
        @BindView(R.id.txt_item_list_choose_city_header)
        TextView txtHeader;

        HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolder {
        @BindView(R.id.txt_item_list_choose_city_city)
        TextView txtCity;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
