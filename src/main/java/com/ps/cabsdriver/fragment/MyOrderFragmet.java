/*
 * Lists the driver's requests and runs the actions on them. Every call goes through params, which
 * adds the action, the driver id and, for a row, that row's booking_id. It then goes through send,
 * whose listener replaces the whole list with the response's "requests" array and refreshes the
 * adapter. Meter uploads take two steps: uploadReceipt keeps the row and reading in fields, and
 * onActivityResult reads them once the picked photo returns.
 */
package com.ps.cabsdriver.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.ps.cabsdriver.R;
import com.ps.cabsdriver.adapter.OrderHistoryAdapter;
import com.ps.cabsdriver.dto.RequestDTO;
import com.ps.cabsdriver.helper.SessionManager;
import com.ps.cabsdriver.webservice.WebServiceRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The logged-in driver's requests. OrderHistoryAdapter sends each row's buttons here through the
 * static myOrderFragmet; every action goes to the web service, whose answer is the new list.
 */
public class MyOrderFragmet extends Fragment {

    /**
     * Set in onCreate to the latest instance, so the adapter's buttons reach whichever fragment
     * was created last.
     */
    public static MyOrderFragmet myOrderFragmet;
    /**
     * The adapter is built on this very list, so send changes it in place rather than replacing
     * it.
     */
    private ArrayList<RequestDTO> requestDTOs = new ArrayList<>();
    private OrderHistoryAdapter orderHistoryAdapter;
    private SessionManager sessionManager;
    /**
     * These hold the row and the reading between the dialog and onActivityResult, which arrive in
     * separate calls; a second upload started before the photo returns overwrites them.
     */
    private int meterPosition;
    private String meterValue;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myOrderFragmet = this;
        sessionManager = new SessionManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.my_order_frag, container, false);
        orderHistoryAdapter = new OrderHistoryAdapter(getActivity(), requestDTOs);
        listView.setAdapter(orderHistoryAdapter);
        // Position -1 leaves out booking_id. HomeActivity's detach and attach rebuild this view
        // each time the tab is reopened, so the list is fetched anew on every return.
        send(params("driver_requests", -1));
        return listView;
    }

    public void acceptRequest(int position) {
        send(params("accept_request", position));
    }

    public void completeRequest(int position) {
        send(params("complete_request", position));
    }

    /**
     * Deletes the request, or cancels it where the row offers cancel; the web service decides.
     */
    public void deleteRequest(int position) {
        send(params("delete_request", position));
    }

    /**
     * Opens the pickup address in the device's map app.
     */
    public void startRide(int position) {
        // Uri.encode escapes the address, so "Main St" becomes "Main%20St" in the geo query.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(requestDTOs.get(position).getAddress()))));
    }

    /**
     * Asks for the start (1) or end (2) meter reading, then for its photo; onActivityResult sends
     * both.
     */
    public void uploadReceipt(final int position, final int type) {
        final EditText input = new EditText(getActivity());
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setHint(R.string.meter_reading);
        new AlertDialog.Builder(getActivity())
                .setTitle(type == 1 ? R.string.start_meter : R.string.end_meter)
                .setView(input)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        meterPosition = position;
                        meterValue = input.getText().toString().trim();
                        // An empty reading shows a toast and returns before the picker opens, so
                        // no photo is asked for; the dialog closes either way.
                        if (meterValue.isEmpty()) {
                            Toast.makeText(getActivity(), R.string.fill_all_fields, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The request code carries the meter type, 1 or 2, into onActivityResult,
                        // which sends it as meter_type.
                        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), type);
                    }
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker, or one that returns no URI, ends here with no request and no
        // message.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
            ByteArrayOutputStream photo = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the photo 8192 bytes at a time until read returns 0 or -1, so the whole file
            // is held in memory before it is encoded.
            for (int n; (n = in.read(buffer)) > 0; ) {
                photo.write(buffer, 0, n);
            }
            in.close();
            Map<String, String> params = params("upload_meter", meterPosition);
            params.put("meter_type", String.valueOf(requestCode));
            params.put("reading", meterValue);
            params.put("image", Base64.encodeToString(photo.toByteArray(), Base64.NO_WRAP));
            send(params);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private Map<String, String> params(String action, int position) {
        Map<String, String> params = new HashMap<>();
        params.put("module_action", action);
        params.put("driver_id", sessionManager.getUserId());
        // Only the list fetch passes -1; any other position indexes requestDTOs, so it must match
        // the list the adapter shows.
        if (position >= 0) {
            params.put("booking_id", requestDTOs.get(position).getBooking_id());
        }
        return params;
    }

    private void send(Map<String, String> params) {
        WebServiceRequest.send(getActivity(), params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray requests = response.optJSONArray("requests");
                // Clearing before adding means a response without a "requests" array leaves the
                // list empty rather than showing the old rows.
                requestDTOs.clear();
                for (int i = 0; requests != null && i < requests.length(); i++) {
                    requestDTOs.add(new RequestDTO(requests.optJSONObject(i)));
                }
                orderHistoryAdapter.notifyDataSetChanged();
            }
        });
    }
}
