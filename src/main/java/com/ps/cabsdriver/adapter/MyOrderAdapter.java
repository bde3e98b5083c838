package com.ps.cabsdriver.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ps.cabsdriver.R;
import com.ps.cabsdriver.dto.MyOrderDTO;

import java.util.ArrayList;

/**
 * ArrayAdapter for order history rows. Each row shows the destination, the date and time, and a
 * status coloured by its value.
 */
public class MyOrderAdapter extends ArrayAdapter<MyOrderDTO> implements View.OnClickListener{

    private ArrayList<MyOrderDTO> dataSet;
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView info_address;
        TextView info_date;
        TextView info_status;

    }
    private int lastPosition = -1;

    public MyOrderAdapter(ArrayList<MyOrderDTO> data, Context context) {
        super(context, R.layout.my_order_row, data);
        this.dataSet = data;
        this.mContext=context;

    }

    @Override
    public void onClick(View v) {

        // Expects the clicked view's tag to be an Integer position, as getView sets on
        // info_status. A view with no tag or another tag type fails the cast here.
        int position=(Integer) v.getTag();
        MyOrderDTO dataModel=getItem(position);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
// Get the data item for this position
        MyOrderDTO dataModel = getItem(position);
// Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag
        final View result;

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Passing the parent with attachToRoot false keeps the row layout's parameters without
            // adding the row to the list itself.
            convertView = inflater.inflate(R.layout.my_order_row, parent, false);
            viewHolder.info_address = convertView.findViewById(R.id.info_address);
            viewHolder.info_date = convertView.findViewById(R.id.info_date);
            viewHolder.info_status = convertView.findViewById(R.id.info_status);


            result=convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result=convertView;
        }

        // Records the most recently bound position.
        lastPosition = position;

        viewHolder.info_address.setText(dataModel.getStrDestinationAddress());
        viewHolder.info_date.setText(dataModel.getStrDate()+" "+dataModel.getStrTime());
        viewHolder.info_status.setText(dataModel.getStrStatus());

        Typeface face_info = Typeface.createFromAsset(mContext.getAssets(),
                "Roboto-Regular.ttf");
        // The status text is trimmed and compared case-insensitively against English and Arabic
        // values to pick green, yellow or red. Any other status takes the date's plain colour, so a
        // recycled row does not keep the previous row's.
        if(viewHolder.info_status.getText().toString().trim().equalsIgnoreCase("Successful") ||
                viewHolder.info_status.getText().toString().trim().equalsIgnoreCase("ناجح")){
            viewHolder.info_status.setTextColor(mContext.getResources().getColor(R.color.green));
        }
        else if(viewHolder.info_status.getText().toString().trim().equalsIgnoreCase("Pending")||
                viewHolder.info_status.getText().toString().trim().equalsIgnoreCase("قيد الانتظار")){
            viewHolder.info_status.setTextColor(mContext.getResources().getColor(R.color.yellow));
        }
        else if(viewHolder.info_status.getText().toString().trim().equalsIgnoreCase("Cancelled") ||
                viewHolder.info_status.getText().toString().trim().equalsIgnoreCase("ألغيت")){
            viewHolder.info_status.setTextColor(mContext.getResources().getColor(R.color.red));
        }
        else {
            viewHolder.info_status.setTextColor(viewHolder.info_date.getTextColors());
        }

        viewHolder.info_address.setTypeface(face_info);
        viewHolder.info_date.setTypeface(face_info);
        viewHolder.info_status.setTypeface(face_info);

        // Stores the position so onClick can find the item.
        viewHolder.info_status.setTag(position);
// Return the completed view to render on screen
        return result;
    }
}
