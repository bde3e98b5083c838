/*
 * Shows saved addresses as rows with a location name and an arrow image, reusing row views through
 * a ViewHolder kept in each view's tag. The arrow direction depends on the session's language
 * value, read from a SessionManager created once in the constructor and checked again for each
 * row.
 */
package com.ps.cabsdriver.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ps.cabsdriver.R;
import com.ps.cabsdriver.dto.SaveAddressDTO;
import com.ps.cabsdriver.helper.SessionManager;

import java.util.ArrayList;

public class MapPlaceAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<SaveAddressDTO> saveAddressDTOs;
    private SaveAddressDTO saveAddressDTO;
    private SessionManager sessionManager;

    public MapPlaceAdapter(Context context, ArrayList<SaveAddressDTO> saveAddressDTOs) {
        this.context = context;
        this.saveAddressDTOs = saveAddressDTOs;
        sessionManager = new SessionManager(context);
    }

    @Override
    public int getCount() {
        return saveAddressDTOs.size();
    }

    @Override
    public Object getItem(int position) {
        return saveAddressDTOs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.save_location_row, null);
            viewHolder = new ViewHolder();
            viewHolder.info_title = convertView.findViewById(R.id.edtSourceAddress);
            viewHolder.arrow = convertView.findViewById(R.id.arrow);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding is swallowed and the row is still returned, showing whatever
        // the inflated or recycled view already held.
        try {
            // Set the informations
            saveAddressDTO = saveAddressDTOs.get(position);

            viewHolder.info_title.setText(saveAddressDTO.getLocaltion_name());
            // When the language value equals "1" the arrow is turned 180 degrees so it points the
            // opposite way.
            if (sessionManager.isLanguage().equals("1")) {
                viewHolder.arrow.setRotation(180);
            }

            Typeface face_account_info = Typeface.createFromAsset(context.getAssets(),
                    "Roboto-Regular.ttf");

        } catch (Exception e) {
        }

        return convertView;
    }

    /**
     * Caches the two child views looked up once at inflation so later binds skip findViewById.
     */
    private static class ViewHolder {

        TextView info_title;
        private ImageView arrow;
    }
}
