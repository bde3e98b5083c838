/*
 * Wraps the JSONObject of one request and reads each field only when its getter is called, so
 * nothing is parsed up front. Every getter goes through optString, which turns a number such as
 * 250 into "250". All values, including amounts and readings, stay strings for the caller to
 * parse.
 */
package com.ps.cabsdriver.dto;

import org.json.JSONObject;

/**
 * One of the driver's requests, read from the web service's JSON; a missing field reads as "".
 */
public class RequestDTO {

    /**
     * The reference is kept as given, so a change made to this object after construction shows in
     * later getter calls.
     */
    private JSONObject request;

    public RequestDTO(JSONObject request) {
        this.request = request;
    }

    /**
     * MyOrderFragmet sends this value as booking_id for every row action, so this is how the web
     * service tells which request is meant.
     */
    public String getBooking_id() {
        return request.optString("booking_id");
    }

    public String getBooking_type() {
        return request.optString("booking_type");
    }

    public String getBooking_status() {
        return request.optString("booking_status");
    }

    public String getReq_booking_status() {
        return request.optString("req_booking_status");
    }

    public String getComplete_status() {
        return request.optString("complete_status");
    }

    public String getFull_name() {
        return request.optString("full_name");
    }

    public String getMobile_number() {
        return request.optString("mobile_number");
    }

    public String getAddress() {
        return request.optString("address");
    }

    public String getFrom_location() {
        return request.optString("from_location");
    }

    public String getTo_location() {
        return request.optString("to_location");
    }

    public String getDate_of_journey() {
        return request.optString("date_of_journey");
    }

    public String getReturn_date() {
        return request.optString("return_date");
    }

    public String getNo_of_seat() {
        return request.optString("no_of_seat");
    }

    public String getAc_non_ac() {
        return request.optString("ac_non_ac");
    }

    public String getLoad_cat() {
        return request.optString("load_cat");
    }

    public String getAmount() {
        return request.optString("amount");
    }

    public String getAmount_type() {
        return request.optString("amount_type");
    }

    public String getTotal_amount() {
        return request.optString("total_amount");
    }

    public String getMeter_reading() {
        return request.optString("meter_reading");
    }

    /**
     * The start and end readings and their images match the uploads MyOrderFragmet sends with
     * meter_type 1 for start and 2 for end.
     */
    public String getStart_reading() {
        return request.optString("start_reading");
    }

    public String getEnd_reading() {
        return request.optString("end_reading");
    }

    public String getMeter_start_image() {
        return request.optString("meter_start_image");
    }

    public String getMeter_end_image() {
        return request.optString("meter_end_image");
    }

    public String getPayment_status() {
        return request.optString("payment_status");
    }

    public String getPayment_type() {
        return request.optString("payment_type");
    }
}
