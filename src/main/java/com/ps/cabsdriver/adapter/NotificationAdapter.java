/*
 * Shows notifications as rows of message, title and creation time, and carries three helpers that
 * turn timestamps into display text. getView takes each item from the list, puts its message in
 * the title view and its title in the description view, and passes the creation value to
 * TimeAgo.covertTimeToText. One Roboto typeface is loaded in the constructor and applied to two
 * views per row.
 */
package com.ps.cabsdriver.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ps.cabsdriver.R;
import com.ps.cabsdriver.activity.TimeAgo;
import com.ps.cabsdriver.dto.NotificationDTO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NotificationAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<NotificationDTO> notificationDTOs;
    private NotificationDTO notificationDTO;
    /**
     * Loaded from assets once so rows do not read the font file on every bind.
     */
    private Typeface face_account_info;

    public NotificationAdapter(Context context, ArrayList<NotificationDTO> notificationDTOs) {
        this.context = context;
        this.notificationDTOs = notificationDTOs;

        // Typeface
        face_account_info = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public int getCount() {
        return notificationDTOs.size();
    }

    @Override
    public Object getItem(int position) {
        return notificationDTOs.get(position);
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
            convertView = mInflater.inflate(R.layout.notification_row, null);
            viewHolder = new ViewHolder();
            viewHolder.info_title = convertView.findViewById(R.id.info_title);
            viewHolder.info_description = convertView.findViewById(R.id.info_description);
            viewHolder.txt_time = convertView.findViewById(R.id.txt_time);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A failure in any step leaves the row partly bound; the exception is dropped and the view
        // is still returned.
        try {
            // Set the informations
            notificationDTO = notificationDTOs.get(position);

            // Typeface
            viewHolder.info_title.setTypeface(face_account_info);
            viewHolder.txt_time.setTypeface(face_account_info);

            viewHolder.info_title.setText(notificationDTO.getMessage());
            viewHolder.info_description.setText(notificationDTO.getStrTitle());
            viewHolder.txt_time.setText(TimeAgo.covertTimeToText(context, notificationDTO.getCreated()));


        } catch (Exception e) {
        }

        return convertView;
    }


    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string in the US locale and reprints it as "dd MMM yy hh:mm
     * a", turning an hour of 14 into "02" with "PM". A null or unparseable input throws inside the
     * try, and the empty string is returned.
     */
    private String convertTimeFormat(String dateString){
        String destDate = "";
        try{
            SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

            Date date = sdfSource.parse(dateString);

            SimpleDateFormat sdfDestination = new SimpleDateFormat("dd MMM yy hh:mm a", Locale.US);

            destDate = sdfDestination.format(date);
        }
        catch (Exception e){

        }
        return destDate;
    }

    /**
     * Returns the preset strDate unchanged when the input is null or fails to parse. Otherwise it
     * returns the weekday, the day with an English ordinal suffix, the month, the year and a
     * 12-hour time.
     */
    private static String convertDateTime(String strDateTime) {
        String strDate = "2015-09-25";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


            SimpleDateFormat format;


            Date newDate;
            if (strDateTime != null) {
                newDate = formatter.parse(strDateTime);

                Calendar calendar = Calendar.getInstance();

                calendar.setTime(newDate);
                String dateString = new SimpleDateFormat("d").format(newDate);
                // The suffix comes from the day's last digit with teens excluded: 21 ends in 1 and
                // gets "st", 11 ends in 11 and gets "th", 22 gets "nd" and 13 gets "th".
                if (dateString.endsWith("1") && !dateString.endsWith("11"))
                    format = new SimpleDateFormat("EE d'st' MMM yy hh:mm a");
                else if (dateString.endsWith("2") && !dateString.endsWith("12"))
                    format = new SimpleDateFormat("EEE d'nd' MMM yyyy hh:mm a");
                else if (dateString.endsWith("3") && !dateString.endsWith("13"))
                    format = new SimpleDateFormat("EEE d'rd' MMM yy hh:mm a");
                else
                    format = new SimpleDateFormat("EEE d'th' MMM yy hh:mm a");

                strDate = format.format(calendar.getTime());
            }
        } catch (ParseException e) {
        }
        return strDate;
    }

    /**
     * Builds a label for a millisecond timestamp against the current time. The same calendar day
     * gives "Today" with the time, and a day number exactly one lower in the same month and year
     * gives "Yesterday". Anything else gets a weekday, month, day and time form.
     */
    public String getFormattedCommonDate(Context context, long timeMilis) {

/*Same Day*/
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMilis);
        Calendar now = Calendar.getInstance();
        if (now.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH) &&
                now.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
                now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)){

            return "Today " + DateFormat.format("h:mm aa", calendar);

        }
//Yesterday Condition
        else if (now.get(Calendar.DAY_OF_MONTH)-calendar.get(Calendar.DAY_OF_MONTH) ==1 &&
                now.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
                now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)){

            return "Yesterday "+DateFormat.format("h:mm aa", calendar);

        }

        else if (now.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
                now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)){

            // This branch covers the same month and year but neither today nor one day back, for
            // example now on day 10 and a stamp on day 3. The final branch prints the same pattern
            // for other months, including the previous month's last day seen on the 1st.
            return DateFormat.format("EEE, MMM d, h:mm aa", calendar).toString();

        }else {
// Date/Time of Messages
            return DateFormat.format("EEE, MMM d, h:mm aa",calendar)
                    .toString();
        }

    }

    /**
     * Holds the three text views found at inflation, stored in the row's tag for reuse.
     */
    private static class ViewHolder {

        private TextView info_title;
        private TextView info_description;
        private TextView txt_time;
    }
}
