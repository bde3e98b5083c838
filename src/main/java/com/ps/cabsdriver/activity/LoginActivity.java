/*
 * Collects mobile number and password, posts them under module_action "driver_login", and on an
 * answer stores the response's "user" object in the session before closing. The stored id is what
 * other screens send as driver_id through SessionManager.getUserId, so requests made before a
 * login carry "".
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
import com.ps.cabsdriver.dto.UserDTO;
import com.ps.cabsdriver.helper.LocaleHelper;
import com.ps.cabsdriver.helper.SessionManager;
import com.ps.cabsdriver.webservice.WebServiceRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs the driver in with mobile number and password and keeps the returned user in the session.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText edt_mobile_number, edt_password;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        sessionManager = new SessionManager(this);
        edt_mobile_number = findViewById(R.id.edt_mobile_number);
        edt_password = findViewById(R.id.edt_password);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        String mobile = edt_mobile_number.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces are sent as typed; only the
        // mobile number is trimmed.
        String password = edt_password.getText().toString();
        if (mobile.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, R.string.fill_all_fields, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("module_action", "driver_login");
        params.put("mobile_number", mobile);
        params.put("password", password);
        WebServiceRequest.send(this, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject user = response.optJSONObject("user");
                // optString gives "" for any of the four keys the user object lacks, so a partial
                // user is still stored, and setUserDTO overwrites every earlier stored value.
                sessionManager.setUserDTO(new UserDTO(user.optString("user_id"), user.optString("full_name"),
                        user.optString("email_id"), user.optString("mobile_number")));
                Toast.makeText(LoginActivity.this, R.string.done, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }
}
