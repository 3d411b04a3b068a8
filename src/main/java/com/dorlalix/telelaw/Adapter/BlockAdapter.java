/*
 * Supplies spinner rows from a list of StateModel items, showing each item's getName() text. The
 * closed spinner goes from getView to getCustoView, which uses the sector_items layout. The open
 * dropdown goes from getDropDownView to getTransitView, which uses spinner_sector_view. Both
 * layouts are expected to hold a countrynameTV text view. A row view is inflated only when the
 * framework has none to recycle. Its ViewHolder is kept in the view's tag, so later binds skip the
 * findViewById lookup.
 */
package com.dorlalix.telelaw.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorlalix.telelaw.Model.StateModel;
import com.dorlalix.telelaw.R;

import java.util.ArrayList;

public class BlockAdapter extends ArrayAdapter {
    /**
     * The list given to the constructor. Rows read their text from it by index, so every position
     * asked for must be below its size.
     */
    private ArrayList<StateModel> registerfor;
    private LayoutInflater linflater;

    public BlockAdapter(final Context context,
                         final int textViewResourceId,
                         final ArrayList<StateModel> objects) {
        // The resource id goes to the parent class, but both overridden view methods inflate their
        // own fixed layouts instead.
        super(context, textViewResourceId, objects);
        this.linflater = LayoutInflater.from(context);
        registerfor = objects;

    }

    @Override
    public View getView(final int position, final View convertView,
                        final ViewGroup parent) {
        return getCustoView(position, convertView, parent);
    }


    @Override
    public View getDropDownView(final int position, final View cnvtView,
                                final ViewGroup prnt) {
        return getTransitView(position, cnvtView, prnt);
    }


    public View getTransitView(final int position, final View convertView,
                               final ViewGroup parent) {
        // This view starts when we click the spinner.

        ViewHolder holder;
        View vi = convertView;
        // A null convertView means there is nothing to recycle, so a new row is inflated and
        // tagged with its holder. Inflating with attachToRoot false leaves it to the spinner to
        // add the row. A recycled view must carry that tag, or the cast in the else branch fails.
        if (convertView == null) {
            vi = linflater.inflate(R.layout.spinner_sector_view, parent, false);
            holder = new ViewHolder(vi, position);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        holder.itemTV.setText(registerfor.get(position).getName());
        return vi;
    }


    public View getCustoView(final int position, final View convertView,
                             final ViewGroup parent) {


        ViewHolder holder;
        View vi = convertView;
        if (convertView == null) {
            vi = linflater.inflate(R.layout.sector_items, parent, false);
            holder = new ViewHolder(vi, position);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        holder.itemTV.setText(registerfor.get(position).getName());
        return vi;

    }

    class ViewHolder {
        TextView itemTV;
        /**
         * Set only when the holder is first built; binding a recycled row afterwards changes just
         * the text.
         */
        int position;

        ViewHolder(final View vi, int position) {

            itemTV = (TextView) vi.findViewById(R.id.countrynameTV);

            this.position = position;

        }
    }

}
