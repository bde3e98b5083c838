/*
 * Shows the feedback form and, on submit, posts the trimmed message under module_action
 * "driver_feedback" with the driver id from the SessionManager made in onCreate. The screen closes
 * only once the web service answers. attachBaseContext runs before onCreate, so the stored
 * language is in place before the layout is inflated.
 */
package com.ps.cabsdriver.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.ps.cabsdriver.R;
import com.ps.cabsdriver.helper.LocaleHelper;
import com.ps.cabsdriver.helper.SessionManager;
import com.ps.cabsdriver.webservice.WebServiceRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the driver's feedback to the web service; an empty message is not sent.
 */
public class FeedbackActivity extends AppCompatActivity {

    private EditText edt_feedback;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        sessionManager = new SessionManager(this);
        edt_feedback = findViewById(R.id.edt_feedback);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });
    }

    /**
     * Trimming first means a message of only spaces counts as empty and stops here with a toast.
     */
    private void sendFeedback() {
        String message = edt_feedback.getText().toString().trim();
        if (message.isEmpty()) {
            Toast.makeText(this, R.string.fill_all_fields, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("module_action", "driver_feedback");
        // getUserId gives "" when no user is stored; the message is sent either way.
        params.put("driver_id", sessionManager.getUserId());
        params.put("message", message);
        WebServiceRequest.send(this, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Neither the toast nor finish() reads the response body, so any answer that
                // reaches this listener closes the screen.
                Toast.makeText(FeedbackActivity.this, R.string.done, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }
}
