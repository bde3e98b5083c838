/*
 * Reuses SendBookingRequest's form and submit flow for booking_type "2" by overriding its three
 * hooks. showFields hides return date, seats and AC, fields() validates from, to, date and
 * load_cat, and addParams sends no ac_non_ac key.
 */
package com.ps.cabsdriver.activity;

import android.view.View;
import android.widget.EditText;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends a goods-vehicle request (booking_type "2"): from, to, date and loading category.
 */
public class SendLoadingRequest extends SendBookingRequest {

    @Override
    protected void showFields() {
        // super.showFields() is not called, so edt_load_cat, which the parent hides, stays
        // visible.
        edt_return_date.setVisibility(View.GONE);
        edt_seats.setVisibility(View.GONE);
        chk_ac.setVisibility(View.GONE);
    }

    @Override
    protected Map<String, EditText> fields() {
        Map<String, EditText> fields = new LinkedHashMap<>();
        fields.put("from_location", edt_from);
        fields.put("to_location", edt_to);
        fields.put("date_of_journey", edt_date);
        fields.put("load_cat", edt_load_cat);
        return fields;
    }

    @Override
    protected void addParams(Map<String, String> params) {
        params.put("booking_type", "2");
    }
}
