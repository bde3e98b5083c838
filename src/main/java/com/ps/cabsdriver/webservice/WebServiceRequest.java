/*
 * Sends a form POST to Constant.MAIN_URL_NEW through the application's shared Volley queue and
 * decodes the JSON reply. Callers build the form fields as a map and call send(). The listener
 * then receives only replies whose "message" reads "success". Every other outcome shows a short
 * toast in the given context.
 */
package com.ps.cabsdriver.webservice;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ps.cabsdriver.MyApplication;

import org.json.JSONObject;

import java.util.Map;

/**
 * A form POST to the web service. A "success" answer goes to the listener; any other answer, or
 * none, is shown to the driver as a toast with the server's message.
 */
public class WebServiceRequest extends StringRequest {

    private Map<String, String> params;

    /**
     * The constructor is private, so requests are only created and queued through send().
     */
    private WebServiceRequest(final Context context, Map<String, String> params, final Response.Listener<JSONObject> listener) {
        super(Method.POST, Constant.MAIN_URL_NEW, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Newlines are removed before parsing the reply text as JSON.
                    JSONObject answer = new JSONObject(response.replace("\n", ""));
                    // The comparison ignores case, so "Success" also counts. A reply without a
                    // "message" key throws and falls into the catch below.
                    if (answer.getString("message").equalsIgnoreCase("success")) {
                        listener.onResponse(answer);
                    } else {
                        Toast.makeText(context, answer.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // The empty-string concatenation turns a null exception message into the text
                    // "null" rather than passing null to the toast.
                    Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "" + error, Toast.LENGTH_SHORT).show();
            }
        });
        // Volley reads these fields through getParams() when it builds the form-encoded body, so
        // they must be set before the request runs.
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    public static void send(Context context, Map<String, String> params, Response.Listener<JSONObject> listener) {
        MyApplication.getInstance().addToRequestQueue(new WebServiceRequest(context, params, listener));
    }
}
