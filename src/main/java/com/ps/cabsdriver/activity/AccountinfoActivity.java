/*
 * Lets a signed-in driver view and edit their name and email, then posts the change to a web
 * service. initView fills the fields from the user stored in SessionManager. Text watchers recolor
 * the underline views and call isOkay, which swaps the grey submit button for the blue one once
 * both fields pass. Tapping the blue button runs checkVailidations, which copies the trimmed field
 * values into str_name, str_email and str_mob and, if they pass, calls profileUpdateAPI. On
 * success those same fields are written back into the session.
 */
package com.ps.cabsdriver.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ps.cabsdriver.MyApplication;
import com.ps.cabsdriver.R;
import com.ps.cabsdriver.dto.UserDTO;
import com.ps.cabsdriver.dto.UserDetailsDTO;
import com.ps.cabsdriver.helper.LocaleHelper;
import com.ps.cabsdriver.helper.SessionManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountinfoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Assigned to the current instance in onCreate, so it points at the most recently created
     * screen.
     */
    public static AccountinfoActivity accountinfoActivity;
    private Button btn_submit;
    private Button btn_submit_blue;
    EditText edt_email;
    EditText edt_full_name;
    EditText edt_mobile_number;
    TextView header_title;
    ImageView imgBack;
    private ProgressDialog pDialog;
    TextView reset_password;
    private SessionManager sessionManager;
    private UserDetailsDTO userDetailsDTO;
    private View v_email;
    private View v_name;
    /**
     * Starting values for the three fields; initView replaces them with the session copy, and
     * checkVailidations replaces them with the edited text.
     */
    private String str_name = "Sample User";
    private String str_email = "user@mail.example";
    private String str_mob = "0000000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountinfoActivity = this;
        setContentView(R.layout.account_info);
        // initView must run after setContentView, since every findViewById there looks up views in
        // the account_info layout.
        initView();
    }

    private void initView() {
        this.header_title = findViewById(R.id.header_title);
        this.header_title.setText(R.string.account_info);
        this.btn_submit = findViewById(R.id.btn_submit);
        this.btn_submit_blue = findViewById(R.id.btn_submit_blue);
        this.reset_password = findViewById(R.id.reset_password);
        this.edt_full_name = findViewById(R.id.edt_full_name);
        this.edt_mobile_number = findViewById(R.id.edt_mobile_number);
        this.edt_email = findViewById(R.id.edt_email);
        this.imgBack = findViewById(R.id.imgBack);
        this.v_name = findViewById(R.id.v_name);
        this.v_email = findViewById(R.id.v_email);
        Typeface regular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        this.reset_password.setTypeface(regular);
        this.header_title.setTypeface(regular);
        this.edt_full_name.setTypeface(regular);
        this.edt_mobile_number.setTypeface(regular);
        this.edt_email.setTypeface(regular);
        this.sessionManager = new SessionManager(this);
        this.btn_submit.setTypeface(regular);
        this.btn_submit_blue.setTypeface(regular);
        // If any of the three reads throws, the later reads are skipped and the fields keep
        // whatever values were set so far.
        try {
            this.str_name = this.sessionManager.getUserDTO().getFull_name();
            this.str_email = this.sessionManager.getUserDTO().getEmail_id();
            this.str_mob = this.sessionManager.getUserDTO().getMobile_number();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The mobile number is shown here, but profileUpdateAPI sends only name and email.
        this.edt_full_name.setText(this.str_name);
        this.edt_mobile_number.setText(this.str_mob);
        this.edt_email.setText(this.str_email);
        this.reset_password.setOnClickListener(this);
        this.imgBack.setOnClickListener(this);
        this.btn_submit.setOnClickListener(this);
        this.btn_submit_blue.setOnClickListener(this);
        // The watchers are attached after setText, so the initial values do not trigger them, and
        // isOkay first runs on the first edit; until then both buttons keep the visibility the
        // layout gives them.
        Check_Edt_Vailidations();
    }

    // Shows the active submit button only while name and email are valid.
    private void isOkay() {
        if (this.edt_full_name.getText().toString().trim().length() == 0) {
            this.btn_submit_blue.setVisibility(View.GONE);
            this.btn_submit.setVisibility(View.VISIBLE);
        } else if (this.edt_email.getText().toString().trim().length() == 0) {
            this.btn_submit_blue.setVisibility(View.GONE);
            this.btn_submit.setVisibility(View.VISIBLE);
        } else if (!this.edt_email.getText().toString().trim().matches("[a-zA-Z0-9._&-]+@[a-z]+\\.[a-z]+")) {
            this.btn_submit_blue.setVisibility(View.GONE);
            this.btn_submit.setVisibility(View.VISIBLE);
        } else {
            this.btn_submit_blue.setVisibility(View.VISIBLE);
            this.btn_submit.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the trimmed field text into the str_ fields before checking, so profileUpdateAPI and
     * its response handler read exactly what was validated. The first failing check marks its
     * underline with colorText and focuses that field, and no request is sent unless all checks
     * pass.
     */
    private void checkVailidations() {
        this.str_name = this.edt_full_name.getText().toString().trim();
        this.str_email = this.edt_email.getText().toString().trim();
        this.str_mob = this.edt_mobile_number.getText().toString().trim();
        if (this.str_name.isEmpty()) {
            this.v_name.setBackgroundColor(getResources().getColor(R.color.colorText));
            this.edt_full_name.requestFocus();
        } else if (this.str_email.isEmpty()) {
            this.v_email.setBackgroundColor(getResources().getColor(R.color.colorText));
            this.edt_email.requestFocus();
        } else if (!this.str_email.matches("[a-zA-Z0-9._&-]+@[a-z]+\\.[a-z]+")) {
            this.v_email.setBackgroundColor(getResources().getColor(R.color.colorText));
            this.edt_email.requestFocus();
        } else {
            profileUpdateAPI();
        }
    }

    private void profileUpdateAPI() {
        // A new dialog is made on each call; the back button can cancel it, but touches outside it
        // cannot.
        this.pDialog = new ProgressDialog(this);
        this.pDialog.setMessage(getString(R.string.please_wait));
        this.pDialog.setIndeterminate(false);
        this.pDialog.setCanceledOnTouchOutside(false);
        this.pDialog.setCancelable(true);
        this.pDialog.show();
        // Volley delivers both listeners on the main thread, so they can dismiss the dialog and
        // show toasts directly.
        StringRequest strReq = new StringRequest(Request.Method.POST, "http://service.example/admin/json/cab_webservice.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    AccountinfoActivity.this.pDialog.dismiss();
                    // Newlines are stripped before parsing; a malformed body or a missing message
                    // key throws and lands in the catch, which reports failure.
                    JSONObject jsonObject = new JSONObject(response.replace("\n", ""));
                    String message = jsonObject.getString("message");
                    if (message.equalsIgnoreCase("success")) {
                        Toast.makeText(AccountinfoActivity.this, "Profile Updated.", Toast.LENGTH_SHORT).show();
                        // On success only email and name are copied into the stored user, which is
                        // then saved back, so the next visit shows the new values.
                        UserDTO userDTO = AccountinfoActivity.this.sessionManager.getUserDTO();
                        userDTO.setEmail_id(AccountinfoActivity.this.str_email);
                        userDTO.setFull_name(AccountinfoActivity.this.str_name);
                        AccountinfoActivity.this.sessionManager.setUserDTO(userDTO);
                    } else {
                        Toast.makeText(AccountinfoActivity.this, "Profile not Updated.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(AccountinfoActivity.this, "Profile not Updated.", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    AccountinfoActivity.this.pDialog.dismiss();
                    Toast.makeText(AccountinfoActivity.this, "Profile not Updated.", Toast.LENGTH_SHORT).show();
                    // networkResponse is null for failures with no HTTP reply, such as timeouts,
                    // so it is checked before its body is read.
                    if (error != null && error.networkResponse != null) {
                        try {
                            String responseBody = new String(error.networkResponse.data, "UTF-8");
                            new JSONObject(responseBody);
                        } catch (UnsupportedEncodingException uec) {
                        }
                    }
                } catch (Exception e) {
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("module_action", "update_driver_profile");
                params.put("driver_id", AccountinfoActivity.this.sessionManager.getUserDTO().getUser_id());
                params.put("email_id", AccountinfoActivity.this.str_email);
                params.put("full_name", AccountinfoActivity.this.str_name);
                return params;
            }
        };
        try {
            // Each attempt may take up to 50000 ms, and retry rethrows the error at once, so
            // Volley makes a single attempt whatever the retry count reports.
            strReq.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });
            // The request goes on the application's shared queue; any exception while queuing is
            // swallowed.
            MyApplication.getInstance().addToRequestQueue(strReq);
        } catch (Exception e) {
        }
    }

    /**
     * Each watcher recolors an underline view, colorAccent when its field is valid and colorText
     * when it is not, then calls isOkay so the button visibility follows every edit.
     */
    private void Check_Edt_Vailidations() {
        this.edt_full_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // One character is enough here, even a space, whereas isOkay and checkVailidations
                // trim the text before testing it.
                if (s.length() >= 1) {
                    AccountinfoActivity.this.v_name.setBackgroundColor(AccountinfoActivity.this.getResources().getColor(R.color.colorAccent));
                    AccountinfoActivity.this.edt_full_name.requestFocus();
                } else {
                    AccountinfoActivity.this.v_name.setBackgroundColor(AccountinfoActivity.this.getResources().getColor(R.color.colorText));
                    AccountinfoActivity.this.edt_full_name.requestFocus();
                }
                AccountinfoActivity.this.isOkay();
            }
        });
        this.edt_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    AccountinfoActivity.this.v_email.setBackgroundColor(AccountinfoActivity.this.getResources().getColor(R.color.colorText));
                    AccountinfoActivity.this.edt_email.requestFocus();
                } else if (!AccountinfoActivity.this.edt_email.getText().toString().trim().matches("[a-zA-Z0-9._&-]+@[a-z]+\\.[a-z]+")) {
                    AccountinfoActivity.this.v_email.setBackgroundColor(AccountinfoActivity.this.getResources().getColor(R.color.colorText));
                    AccountinfoActivity.this.edt_email.requestFocus();
                } else {
                    AccountinfoActivity.this.v_email.setBackgroundColor(AccountinfoActivity.this.getResources().getColor(R.color.colorAccent));
                    AccountinfoActivity.this.edt_email.requestFocus();
                }
                AccountinfoActivity.this.isOkay();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the blue button submits; the grey btn_submit is registered but falls to default, so
        // tapping it while the form is invalid does nothing.
        switch (v.getId()) {
            case R.id.btn_submit_blue:
                checkVailidations();
                return;
            case R.id.imgBack:
                finish();
                return;
            case R.id.reset_password:
                startActivity(new Intent(this, ResetPassword.class));
                return;
            default:
                return;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context passes through LocaleHelper.onAttach first, so the activity loads its
        // resources from the context that call returns.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }
}
