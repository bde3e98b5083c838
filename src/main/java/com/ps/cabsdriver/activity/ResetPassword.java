/*
 * Takes the new password twice and posts it with the session's driver id under module_action
 * "reset_password"; the screen closes once the web service answers. Both checks run before any
 * request: an empty first field stops with fill_all_fields, and a mismatch stops with
 * passwords_not_match.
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
 * Sets a new password, typed twice, for the logged-in driver.
 */
public class ResetPassword extends AppCompatActivity {

    private EditText edt_password, edt_confirm_password;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_password);
        sessionManager = new SessionManager(this);
        edt_password = findViewById(R.id.edt_password);
        edt_confirm_password = findViewById(R.id.edt_confirm_password);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });
    }

    private void resetPassword() {
        // Neither field is trimmed, so "abc " and "abc" count as different and spaces are sent as
        // typed.
        String password = edt_password.getText().toString();
        // Only the first field is tested for empty; when it is filled, an empty confirmation fails
        // the equality check below instead.
        if (password.isEmpty()) {
            Toast.makeText(this, R.string.fill_all_fields, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!password.equals(edt_confirm_password.getText().toString())) {
            Toast.makeText(this, R.string.passwords_not_match, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("module_action", "reset_password");
        params.put("driver_id", sessionManager.getUserId());
        params.put("password", password);
        WebServiceRequest.send(this, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Toast.makeText(ResetPassword.this, R.string.done, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }
}
