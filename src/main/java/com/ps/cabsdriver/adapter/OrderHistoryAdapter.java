/*
 * Binds each RequestDTO booking to a row of the my_requests_row layout. It turns the numeric
 * status strings into labels, colours and which sections of the row show, and sends row taps to
 * the static MyOrderFragmet.myOrderFragmet instance by list position. getView inflates a row view
 * and caches its children in a ViewHolder the first time; when a row view is reused, it rewrites
 * that view from the item at the new position. Click listeners capture only the position, so an
 * action works on whatever item sits at that index of the shared list when the tap happens.
 */
package com.ps.cabsdriver.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ps.cabsdriver.R;
import com.ps.cabsdriver.activity.ImageZoomActivity;
import com.ps.cabsdriver.dto.RequestDTO;
import com.ps.cabsdriver.fragment.MyOrderFragmet;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OrderHistoryAdapter extends BaseAdapter {

    /**
     * Stored as passed, not copied; getCount and getItem read it on every call, so the caller's
     * later edits to this list are what the rows show.
     */
    private ArrayList<RequestDTO> orderDTOs;
    /**
     * Used to inflate rows, to give Picasso its context and to start ImageZoomActivity from an
     * image tap.
     */
    private Context context;


    public OrderHistoryAdapter(Context context, ArrayList<RequestDTO> orderDTOs) {
        this.context = context;
        this.orderDTOs = orderDTOs;

    }

    @Override
    public int getCount() {
        return orderDTOs.size();
    }

    @Override
    public Object getItem(int position) {
        return orderDTOs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it is not stable: after an insert or removal the same
        // booking gets a different id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // A null convertView means the row is new, so the layout is inflated and its children are
        // looked up once; a reused view takes its holder from the tag instead.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.my_requests_row, null);

            holder = new ViewHolder();

            // findViewById infers its type from the holder field, so a layout element of another
            // type throws ClassCastException here. These lookups sit outside the try below.
            holder.booking_id = convertView.findViewById(R.id.booking_id);
            holder.ac_non_ac_status = convertView.findViewById(R.id.ac_non_ac_status);
            holder.ride_location = convertView.findViewById(R.id.ride_location);
            holder.status = convertView.findViewById(R.id.status);
            holder.btn_status = convertView.findViewById(R.id.btn_status);
            holder.date_of_journey = convertView.findViewById(R.id.date_of_journey);
            holder.return_date = convertView.findViewById(R.id.return_date);
            holder.accept_action = convertView.findViewById(R.id.accept_action);
            holder.ride_start = convertView.findViewById(R.id.ride_start);
            holder.return_date_view = convertView.findViewById(R.id.return_date_view);
            holder.delete_action = convertView.findViewById(R.id.delete_action);
            holder.user_name = convertView.findViewById(R.id.user_name);
            holder.user_mobile = convertView.findViewById(R.id.user_mobile);
            holder.cancel_booking = convertView.findViewById(R.id.cancel_booking);
            holder.meter_reading_view = convertView.findViewById(R.id.meter_reading_view);
            holder.meter_start_view = convertView.findViewById(R.id.meter_start_view);
            holder.meter_end_view = convertView.findViewById(R.id.meter_end_view);
            holder.meter_reading = convertView.findViewById(R.id.meter_reading);
            holder.amount = convertView.findViewById(R.id.amount);
            holder.total_amount = convertView.findViewById(R.id.total_amount);
            holder.amount_type = convertView.findViewById(R.id.amount_type);
            holder.meter_end_text = convertView.findViewById(R.id.meter_end_text);
            holder.meter_start_text = convertView.findViewById(R.id.meter_start_text);
            holder.pay_status = convertView.findViewById(R.id.pay_status);
            holder.pay_by = convertView.findViewById(R.id.pay_by);
            holder.no_of_seat = convertView.findViewById(R.id.no_of_seat);
            holder.pickup_address = convertView.findViewById(R.id.pickup_address);
            holder.meter_amount_view = convertView.findViewById(R.id.meter_amount_view);
            holder.meter_view = convertView.findViewById(R.id.meter_view);
            holder.user_detail_view = convertView.findViewById(R.id.user_detail_view);
            holder.payment_view = convertView.findViewById(R.id.payment_view);
            holder.load_cat = convertView.findViewById(R.id.load_cat);
            holder.image1 = convertView.findViewById(R.id.image1);
            holder.image2 = convertView.findViewById(R.id.image2);

            // The tag carries the holder, so the reuse branch below can skip every findViewById.
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // The whole bind sits in one try. If any getter returns null and trim or equals is called
        // on it, binding stops at that step and the remaining views keep whatever the recycled row
        // last showed.
        try {

            // complete_status "1" wins over req_booking_status: a booking with complete_status "1"
            // and req_booking_status "0" shows Completed. If req_booking_status is not "0", "1" or
            // "2", none of these views change and the recycled row's values remain.
            if (orderDTOs.get(position).getComplete_status().trim().equals("1")) {
                holder.user_detail_view.setVisibility(View.VISIBLE);
                holder.status.setText(R.string.completed);
                holder.status.setTextColor(Color.parseColor("#057FBB"));
                holder.btn_status.setText(R.string.completed);
                holder.delete_action.setVisibility(View.GONE);
                holder.meter_reading_view.setVisibility(View.VISIBLE);
            } else {
                if (orderDTOs.get(position).getReq_booking_status().trim().equals("0")) {
                    holder.user_detail_view.setVisibility(View.GONE);
                    holder.status.setText(R.string.pending);
                    // Pending takes booking_id's own colours so the label reads as plain text,
                    // undoing the blue a recycled row may carry from another status.
                    holder.status.setTextColor(holder.booking_id.getTextColors());
                    holder.btn_status.setText(R.string.accept);
                    holder.delete_action.setVisibility(View.VISIBLE);
                    holder.meter_reading_view.setVisibility(View.GONE);
                } else if (orderDTOs.get(position).getReq_booking_status().trim().equals("1")) {
                    holder.user_detail_view.setVisibility(View.GONE);
                    holder.status.setText(R.string.accepted);
                    holder.status.setTextColor(Color.parseColor("#057FBB"));
                    holder.btn_status.setText(R.string.accepted);
                    holder.delete_action.setVisibility(View.VISIBLE);
                    holder.meter_reading_view.setVisibility(View.GONE);
                } else if (orderDTOs.get(position).getReq_booking_status().trim().equals("2")) {
                    holder.user_detail_view.setVisibility(View.VISIBLE);
                    holder.status.setText("Confirmed");
                    holder.status.setTextColor(Color.parseColor("#057FBB"));
                    holder.btn_status.setText(R.string.complete);
                    holder.delete_action.setVisibility(View.GONE);
                    holder.meter_reading_view.setVisibility(View.VISIBLE);
                }

            }

            // Name and mobile have their own try, so a failure here does not skip the rest of the
            // bind. The number is shown with a "+91" prefix.
            try {
                holder.user_name.setText(orderDTOs.get(position).getFull_name());
                holder.user_mobile.setText("+91" + orderDTOs.get(position).getMobile_number());
            } catch (Exception e) {
            }

            holder.booking_id.setText("Booking ID: #" + orderDTOs.get(position).getBooking_id());
            holder.no_of_seat.setText("Seats: " + orderDTOs.get(position).getNo_of_seat());
            holder.pickup_address.setText(orderDTOs.get(position).getAddress());

            // Only "1" shows AC; "0" and every other value show NON AC.
            if (orderDTOs.get(position).getAc_non_ac().trim().equals("1")) {
                holder.ac_non_ac_status.setText("AC");
            } else if (orderDTOs.get(position).getAc_non_ac().trim().equals("0")) {
                holder.ac_non_ac_status.setText("NON AC");
            } else {
                holder.ac_non_ac_status.setText("NON AC");
            }

            // Type "1" shows the return date and the AC label and type "2" hides both. Any other
            // value leaves their visibility as the recycled row had it.
            if (orderDTOs.get(position).getBooking_type().trim().equals("1")) {
                holder.return_date_view.setVisibility(View.VISIBLE);
                holder.ac_non_ac_status.setVisibility(View.VISIBLE);
            } else if (orderDTOs.get(position).getBooking_type().trim().equals("2")) {
                holder.return_date_view.setVisibility(View.GONE);
                holder.ac_non_ac_status.setVisibility(View.GONE);
            }

            // The cancel link shows only when booking_status is "2"; for every other value it is
            // hidden.
            if (orderDTOs.get(position).getBooking_status().trim().equals("2")) {
                holder.cancel_booking.setVisibility(View.VISIBLE);
            } else {
                holder.cancel_booking.setVisibility(View.GONE);
            }

            holder.ride_location.setText(orderDTOs.get(position).getFrom_location() + " to " + orderDTOs.get(position).getTo_location());
            // Selecting the TextView is what lets a marquee-ellipsized label scroll, so a long
            // "from to to" route can be read in full.
            holder.ride_location.setSelected(true);
            holder.ride_location.setFocusable(true);
            holder.date_of_journey.setText(orderDTOs.get(position).getDate_of_journey());
            holder.return_date.setText(orderDTOs.get(position).getReturn_date());

            // The delete icon and the cancel link (below) both call deleteRequest with this row's
            // position.
            holder.delete_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyOrderFragmet.myOrderFragmet.deleteRequest(position);
                }
            });

            holder.cancel_booking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyOrderFragmet.myOrderFragmet.deleteRequest(position);
                }
            });

            // Ignored for completed bookings; a ride starts only when req_booking_status is blank
            // or "0".
            holder.ride_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MyOrderFragmet.myOrderFragmet != null) {
                        if (orderDTOs.get(position).getComplete_status().trim().equals("1")) {
                            return;
                        }

                        if (orderDTOs.get(position).getReq_booking_status().trim().length() == 0
                                || orderDTOs.get(position).getReq_booking_status().trim().equals("0")) {
                            MyOrderFragmet.myOrderFragmet.startRide(position);
                        }
                    }
                }
            });

            // Blank or "0" accepts the request and "2" completes it, matching the Accept and
            // Complete labels set above. Accepted ("1") and completed bookings do nothing.
            holder.accept_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MyOrderFragmet.myOrderFragmet != null) {
                        if (orderDTOs.get(position).getComplete_status().trim().equals("1")) {
                            return;
                        }

                        if (orderDTOs.get(position).getReq_booking_status().trim().length() == 0
                                || orderDTOs.get(position).getReq_booking_status().trim().equals("0")) {
                            MyOrderFragmet.myOrderFragmet.acceptRequest(position);
                        } else if (orderDTOs.get(position).getReq_booking_status().trim().equals("2")) {
                            MyOrderFragmet.myOrderFragmet.completeRequest(position);
                        }
                    }
                }
            });

            holder.meter_start_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MyOrderFragmet.myOrderFragmet != null) {
                        // The second argument marks which reading the receipt is for: 1 for the
                        // meter start here, 2 for the meter end below.
                        MyOrderFragmet.myOrderFragmet.uploadReceipt(position, 1);
                    }
                }
            });

            holder.meter_end_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MyOrderFragmet.myOrderFragmet != null) {
                        MyOrderFragmet.myOrderFragmet.uploadReceipt(position, 2);
                    }
                }
            });

            holder.meter_reading.setText(orderDTOs.get(position).getMeter_reading());
            // Only the text "per km" is removed, so "12 per km" shows as "₹ 12 " with its trailing
            // space kept.
            holder.amount.setText("₹ " + orderDTOs.get(position).getAmount().replace("per km", ""));

            // Each image has its own try so one failure does not skip the other. empty_image shows
            // while loading and on error (an empty path too), and a tap opens the URL in
            // ImageZoomActivity under "image_url".
            try {
                Picasso.with(context).load(Uri.parse(orderDTOs.get(position).getMeter_start_image()))
                        .placeholder(R.drawable.empty_image)   // optional
                        .error(R.drawable.empty_image)      // optional
                        .into(holder.image1);

                holder.image1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(new Intent(context, ImageZoomActivity.class).putExtra("image_url", orderDTOs.get(position).getMeter_start_image()));
                    }
                });
            } catch (Exception e) {
            }

            try {
                Picasso.with(context).load(Uri.parse(orderDTOs.get(position).getMeter_end_image()))
                        .placeholder(R.drawable.empty_image)   // optional
                        .error(R.drawable.empty_image)      // optional
                        .into(holder.image2);

                holder.image2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(new Intent(context, ImageZoomActivity.class).putExtra("image_url", orderDTOs.get(position).getMeter_end_image()));
                    }
                });
            } catch (Exception e) {
            }

            // Unlike the other status checks, amount_type is compared without trim. Fixed ("0")
            // hides the meter sections, using INVISIBLE on two of them so they keep their space,
            // and totals from amount. Per km ("1") shows them and totals from total_amount. Other
            // values change none of these views.
            if (orderDTOs.get(position).getAmount_type().equals("0")) {
                holder.meter_start_view.setVisibility(View.GONE);
                holder.meter_end_view.setVisibility(View.GONE);
                holder.meter_amount_view.setVisibility(View.INVISIBLE);
                holder.meter_view.setVisibility(View.INVISIBLE);
                holder.amount_type.setText("Amount [Fixed]");
                holder.total_amount.setText("₹ " + orderDTOs.get(position).getAmount());
            } else if (orderDTOs.get(position).getAmount_type().equals("1")) {
                holder.meter_start_view.setVisibility(View.VISIBLE);
                holder.meter_end_view.setVisibility(View.VISIBLE);
                holder.meter_amount_view.setVisibility(View.VISIBLE);
                holder.meter_view.setVisibility(View.VISIBLE);
                holder.amount_type.setText("Amount [/KM]");
                holder.total_amount.setText("₹ " + orderDTOs.get(position).getTotal_amount());
            }

            // payment_status "1" shows the payment section marked Paid, with payment_type "1" as
            // Cash and "2" as PayU. Any other payment_type keeps the recycled pay_by text. Every
            // other payment_status hides the section and the method and marks the row Pending.
            if (orderDTOs.get(position).getPayment_status().trim().equals("1")) {
                holder.payment_view.setVisibility(View.VISIBLE);
                holder.pay_status.setText("Paid");
                holder.pay_by.setVisibility(View.VISIBLE);
                if (orderDTOs.get(position).getPayment_type().trim().equals("1")) {
                    holder.pay_by.setText("by Cash");
                } else if (orderDTOs.get(position).getPayment_type().trim().equals("2")) {
                    holder.pay_by.setText("by PayU");
                }
            } else {
                holder.payment_view.setVisibility(View.GONE);
                holder.pay_status.setText("Pending");
                holder.pay_by.setVisibility(View.GONE);
            }

            holder.meter_start_text.setText(orderDTOs.get(position).getStart_reading());
            holder.meter_end_text.setText(orderDTOs.get(position).getEnd_reading());

            // Type "2" shows the load category with a label. For other types the raw value is
            // still written, but the view stays hidden.
            if (orderDTOs.get(position).getBooking_type().equalsIgnoreCase("2")) {
                holder.load_cat.setVisibility(View.VISIBLE);
                holder.load_cat.setText("Loading Category: " + orderDTOs.get(position).getLoad_cat());
            } else {
                holder.load_cat.setVisibility(View.GONE);
                holder.load_cat.setText(orderDTOs.get(position).getLoad_cat());
            }

        } catch (Exception e) {
        }
        // The row is returned even when binding stopped early, so a failed item shows a partly
        // bound, possibly stale row instead of crashing the list.
        return convertView;
    }


    /**
     * Holds the row's child views so that rebinding a recycled row needs no lookups; one instance
     * lives in the tag of each inflated row.
     */
    private static class ViewHolder {
        private TextView booking_id, ac_non_ac_status, ride_location, status, date_of_journey, return_date, load_cat;
        private LinearLayout ride_start, accept_action, return_date_view, user_detail_view, meter_reading_view, meter_start_view, meter_end_view, meter_amount_view, meter_view;
        private ImageView delete_action, image1, image2;
        private TextView user_name, user_mobile, cancel_booking, btn_status, meter_reading, amount, amount_type, meter_start_text, meter_end_text, pay_status, pay_by, no_of_seat, pickup_address, total_amount;
        private RelativeLayout payment_view;
    }

}
