/*
 * Collects a booking from the form and posts it under module_action "send_request" with the
 * session's driver id. onCreate binds every input and then calls showFields, and sendRequest reads
 * fields() and addParams. SendLoadingRequest overrides these three protected hooks to reuse the
 * same screen and flow for another booking type. The screen closes only once the web service
 * answers.
 */
package com.ps.cabsdriver.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.ps.cabsdriver.R;
import com.ps.cabsdriver.helper.LocaleHelper;
import com.ps.cabsdriver.helper.SessionManager;
import com.ps.cabsdriver.webservice.WebServiceRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends a cab booking (booking_type "1"): from, to, date of journey, return date, seats and AC.
 * Every field must be filled before anything is sent.
 */
public class SendBookingRequest extends AppCompatActivity {

    /**
     * Protected so the subclass's hooks can hide and read the same views; edt_load_cat is in the
     * shared layout but hidden here.
     */
    protected EditText edt_from, edt_to, edt_date, edt_return_date, edt_seats, edt_load_cat;
    protected CheckBox chk_ac;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_request);
        sessionManager = new SessionManager(this);
        edt_from = findViewById(R.id.edt_from);
        edt_to = findViewById(R.id.edt_to);
        edt_date = findViewById(R.id.edt_date);
        edt_return_date = findViewById(R.id.edt_return_date);
        edt_seats = findViewById(R.id.edt_seats);
        edt_load_cat = findViewById(R.id.edt_load_cat);
        chk_ac = findViewById(R.id.chk_ac);
        // Called only after every view is bound, because the hooks hide views through these
        // fields.
        showFields();
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequest();
            }
        });
    }

    protected void showFields() {
        edt_load_cat.setVisibility(View.GONE);
    }

    /**
     * The fields that this request asks for, by their names on the web service.
     */
    protected Map<String, EditText> fields() {
        // A LinkedHashMap keeps this order, so validation checks from_location first and
        // no_of_seat last, stopping at the first empty one.
        Map<String, EditText> fields = new LinkedHashMap<>();
        fields.put("from_location", edt_from);
        fields.put("to_location", edt_to);
        fields.put("date_of_journey", edt_date);
        fields.put("return_date", edt_return_date);
        fields.put("no_of_seat", edt_seats);
        return fields;
    }

    protected void addParams(Map<String, String> params) {
        params.put("booking_type", "1");
        // A checked box sends "1" and an unchecked box "0"; the box always has a value, so it
        // needs no validation and is added here rather than in fields().
        params.put("ac_non_ac", chk_ac.isChecked() ? "1" : "0");
    }

    private void sendRequest() {
        Map<String, String> params = new HashMap<>();
        // Any value that is empty after trimming stops the whole request with one toast, so
        // nothing partial is sent; the trimmed values are what go into params.
        for (Map.Entry<String, EditText> field : fields().entrySet()) {
            String value = field.getValue().getText().toString().trim();
            if (value.isEmpty()) {
                Toast.makeText(this, R.string.fill_all_fields, Toast.LENGTH_SHORT).show();
                return;
            }
            params.put(field.getKey(), value);
        }
        params.put("module_action", "send_request");
        params.put("driver_id", sessionManager.getUserId());
        // Runs last, so the type-specific keys are added to a map whose fields have already passed
        // validation.
        addParams(params);
        WebServiceRequest.send(this, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Toast.makeText(SendBookingRequest.this, R.string.done, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }
}
