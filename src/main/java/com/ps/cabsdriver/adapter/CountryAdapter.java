/*
 * Feeds a list of country rows, each with a name, a flag image loaded by Picasso and a radio
 * button, and keeps at most one row marked selected. The constructor finds the starting choice
 * from the items' selected flags and stores it in the static selected_index. Each radio tap clears
 * the item at that index, marks the tapped item and redraws the list. Selection is kept on the
 * Country_DTO objects of the list passed in, so the caller sees the changes.
 */
package com.ps.cabsdriver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ps.cabsdriver.R;
import com.ps.cabsdriver.dto.Country_DTO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CountryAdapter extends BaseAdapter {
    private ArrayList<Country_DTO> countryDTOs ;
    /**
     * Overwritten on each getView call, so it only holds the most recently bound item.
     */
    private Country_DTO countryDTO;

    private Context context;
    /**
     * Static, so every CountryAdapter instance shares it; each new adapter sets it from its own
     * list. -1 means nothing is chosen. Any other value is used as an index into the current list.
     */
    public static int selected_index = -1;

    public CountryAdapter(Context context, ArrayList<Country_DTO> countryDTOs){
        this.context = context;
        this.countryDTOs = countryDTOs;
        selected_index = -1;
        // Each selected item overwrites the index, so if several are flagged the last one wins;
        // with none flagged it stays -1.
        for (int i = 0; i < countryDTOs.size(); i++) {
            if (countryDTOs.get(i).isSelected()) {
                selected_index = i;
            }
        }
    }

    @Override
    public int getCount() {
        return countryDTOs.size();
    }

    @Override
    public Object getItem(int position) {
        return countryDTOs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.country_row, null);
            holder = new ViewHolder();

            holder.country_name = convertView.findViewById(R.id.country_name);
            holder.check_ind = convertView.findViewById(R.id.check_ind);
            holder.country_flag1 = convertView.findViewById(R.id.country_flag1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try{
            countryDTO = countryDTOs.get(position);

            holder.country_name.setText(countryDTO.getCountry_name());
            try {
                // An empty flag string is passed as null, which Picasso treats as no request, so
                // the row shows the placeholder drawable.
                Picasso.with(context)
                        .load(TextUtils.isEmpty(countryDTO.getFlag()) ? null : countryDTO.getFlag())
                        .placeholder(R.drawable.kuwait_flag) // optional
                        .error(R.drawable.kuwait_flag)         // optional
                        .into(holder.country_flag1);
            } catch (Exception e) {

            }
            // Set both ways because a recycled row still shows the previous item's check state.
            if(countryDTOs.get(position).isSelected()){
                holder.check_ind.setChecked(true);
            }else
                holder.check_ind.setChecked(false);


            // Re-attached on every bind so a recycled row's button uses this row's position, not
            // the one it last showed.
            holder.check_ind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, with selected_index 2 and a tap on row 5, item 2 is cleared,
                    // the index becomes 5 and item 5 is marked. With no prior choice only the
                    // marking happens.
                    if(selected_index !=-1){
                        countryDTOs.get(selected_index).setSelected(false);
                        selected_index = position;
                        countryDTOs.get(selected_index).setSelected(true);
                    }
                    else{
                        selected_index = position;
                        countryDTOs.get(selected_index).setSelected(true);
                    }

                    // Redraws the rows so the previously checked button is shown unchecked.
                    notifyDataSetChanged();
                }
            });
        }
        catch (Exception e){}

        return convertView;

    }
    private static class ViewHolder {
        private TextView country_name;
        private ImageView country_flag1;
        private RadioButton check_ind;

    }
}
