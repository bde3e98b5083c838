/*
 * Shows the home booking screen: three views that open the loading-request screen, the cab-booking
 * screen or a confirm dialog that places a phone call, plus a banner slider filled from the
 * server. onCreateView wires the views and fires getBannersImages. Its Volley response fills
 * images and, if the fragment is still added, calls setViewPagerAdapter, which builds the pager,
 * one dot per page and a Timer. scheduleSlider advances the pager from that Timer through a
 * main-thread Handler. onPause and onStop cancel the Timer, and onResume restarts it only when
 * banners arrived during a pause; the Timer, page_position and dotscount are the state these steps
 * share.
 */
package com.ps.cabsdriver.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ps.cabsdriver.MyApplication;
import com.ps.cabsdriver.R;
import com.ps.cabsdriver.activity.HomeActivity;
import com.ps.cabsdriver.activity.SendBookingRequest;
import com.ps.cabsdriver.activity.SendLoadingRequest;
import com.ps.cabsdriver.adapter.ViewPagerAdapter;
import com.ps.cabsdriver.helper.SessionManager;
import com.ps.cabsdriver.utility.ConnectionDetector;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;
import com.shashank.sony.fancydialoglib.FancyAlertDialogListener;
import com.shashank.sony.fancydialoglib.Icon;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderFragment extends Fragment{

	View rootView;
	TextView working_hours;
	public String current_status="",current_status_code="",day_from="",day_to="",time_from="",time_to="";
    private SessionManager sessionManager;
    ImageView imgOrder;
    String vapp_status = "";
    private ConnectionDetector connectionDetector;
    private LinearLayout cab,ambulance,loading;

    private ViewPager viewPager;
    private LinearLayout sliderDotspanel,progress_bar;
    private ImageView[] dots;
    private ViewPagerAdapter viewPagerAdapter;
    private int dotscount;
    private Timer timer;
    /**
     * Index the slider last moved to. scheduleSlider never resets it, so a restarted slider
     * carries on from where it stopped rather than from 0.
     */
    int page_position = 0;
    /**
     * Full image URLs that the banner response fills and hands to ViewPagerAdapter. Each response
     * clears the list first, so a repeated request replaces the entries instead of appending to
     * them.
     */
    private ArrayList<String> images = new ArrayList<>();
	private LinearLayout select_location_layout;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onPrepareOptionsMenu is not called for this fragment and the menu_hotlist
		// item would stay visible.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.order_frag, container, false);

        sessionManager = new SessionManager(getActivity());

		// The host activity's title bar is shared through static views. This screen shows the
		// image title and flag and hides the text title and the edit and cross icons.
		HomeActivity.txtTitle.setVisibility(View.GONE);
		HomeActivity.image_title.setVisibility(View.VISIBLE);
		HomeActivity.imgFlag.setVisibility(View.VISIBLE);
		HomeActivity.imgEdit.setVisibility(View.INVISIBLE);
		HomeActivity.imgCross.setVisibility(View.INVISIBLE);

		viewPager = rootView.findViewById(R.id.viewPager);
		sliderDotspanel = rootView.findViewById(R.id.SliderDots);
		progress_bar = rootView.findViewById(R.id.progress_bar);
		ambulance = rootView.findViewById(R.id.ambulance);
		loading = rootView.findViewById(R.id.loading);
		cab = rootView.findViewById(R.id.cab);

		// Each service view starts its own flow; only the ambulance view asks for confirmation
		// first.
		loading.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent loadingActivity=new Intent(getActivity(), SendLoadingRequest.class);
				startActivity(loadingActivity);
			}
		});
		
		cab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent bookingActivity=new Intent(getActivity(), SendBookingRequest.class);
				startActivity(bookingActivity);
			}
		});


		ambulance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {


				new FancyAlertDialog.Builder(getActivity())
						.setTitle(getString(R.string.app_name))
						.setBackgroundColor(Color.parseColor("#197FBF"))  //Don't pass R.color.colorvalue
						.setMessage("You want to make an Ambulance Call ?\n555010")
						.setNegativeBtnText(getResources().getString(R.string.cancel))
						.setPositiveBtnBackground(Color.parseColor("#197FBF"))  //Don't pass R.color.colorvalue
						.setPositiveBtnText(getResources().getString(R.string.yes))
						.setNegativeBtnBackground(Color.parseColor("#197FBF"))  //Don't pass R.color.colorvalue
						.setAnimation(Animation.POP)
						.isCancellable(true)
						.setIcon(R.drawable.info, Icon.Visible)
						.OnPositiveClicked(new FancyAlertDialogListener() {
							@Override
							public void OnClick() {
								try {
									// On API 23 and above, if CALL_PHONE is not granted, the check
									// requests it and returns false, so this tap places no call.
									// ACTION_CALL dials at once without showing the dialer.
									if (isPermissionGranted()) {
										Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:555010"));
										startActivity(callIntent);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						})

						.OnNegativeClicked(new FancyAlertDialogListener() {
							@Override
							public void OnClick() {

							}
						})
						.build();

			}
		});
		
		imgOrder = rootView.findViewById(R.id.imgOrder);

		select_location_layout = rootView.findViewById(R.id.select_location_layout);
		select_location_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
				
		working_hours = rootView.findViewById(R.id.working_hours);

		// These are loaded from the app assets on every view creation, but only the bold face is
		// applied here.
		Typeface regular = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
		Typeface bold = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf");
		Typeface light = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf");
		Typeface medium = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf");
		working_hours.setTypeface(bold);

        // Asynchronous: the method returns at once and the slider is built later in the response
        // listener, so the pager has no adapter until the reply arrives.
        getBannersImages();

        return rootView;
	}

	/**
	 * Runs once per banner response that finds the screen still added, even after a parse failure
	 * or a non-success reply. In those cases images is empty, no dots are added and the timer
	 * ticks over an empty pager.
	 */
	private void setViewPagerAdapter() {

        timer = new Timer();
        viewPagerAdapter = new ViewPagerAdapter(getActivity(), images);
        viewPager.setAdapter(viewPagerAdapter);
        // One dot per page. With zero banners the array is empty, the loops below do nothing and
        // the guard below skips highlighting.
        dotscount = viewPagerAdapter.getCount();
        dots = new ImageView[dotscount];

        for (int i = 0; i < dotscount; i++) {
            dots[i] = new ImageView(getActivity());
            dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.non_active_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, not dp, so the spacing between dots depends on screen
            // density.
            params.setMargins(8, 0, 8, 0);
            sliderDotspanel.addView(dots[i], params);
        }

        if (dotscount > 0) {
            dots[0].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.active_dot));
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every dot is reset before the selected one is marked, so exactly one dot is
                // active after each page change.
                for (int i = 0; i < dotscount; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.non_active_dot));
                }
                dots[position].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.active_dot));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Banners that come back while the screen is paused leave the slider to onResume.
        if (isResumed()) {
            scheduleSlider();
        } else {
            timer.cancel();
            timer = null;
        }

    }

    /**
     * Starts auto-advance on the current timer. The caller must first set timer to a fresh Timer
     * that has not been cancelled; setViewPagerAdapter and onResume both do this just before
     * calling.
     */
    public void scheduleSlider() {
        // The Handler is created on the calling thread, here the main thread, so the posted update
        // may touch the pager. The TimerTask itself runs on the Timer's background thread.
        final Handler handler = new Handler();

        final Runnable update = new Runnable() {
            @Override
            public void run() {
                // The index goes up one page per tick and wraps to 0 once it equals dotscount;
                // with 3 banners it runs 1, 2, 3, 0, 1 and so on.
                if (page_position == dotscount) {
                    page_position = 0;
                } else {
                    page_position = page_position + 1;
                }
                viewPager.setCurrentItem(page_position, true);
            }
        };
        // The first move comes after 2000 ms and then one every 4000 ms, until the timer is
        // cancelled.
        timer.schedule(new TimerTask() { // task to be scheduled
            @Override
            public void run() {
                handler.post(update);
            }
        }, 2000, 4000);

    }

    @Override
    public void onResume() {
        super.onResume();
        // timer is null here only when setViewPagerAdapter ran while the screen was not resumed,
        // and a set adapter shows that banners have arrived. Before the response, timer and the
        // adapter are both null, so nothing starts.
        if (timer == null && viewPager.getAdapter() != null) {
            timer = new Timer();
            scheduleSlider();
        }
    }

    @Override
    public void onStop() {
        // A cancelled Timer cannot be rescheduled. The slider only moves again if
        // setViewPagerAdapter runs and creates a new one, or onResume starts the one that banners
        // arriving during a pause left unscheduled. Calling cancel twice, from onPause and then
        // onStop, is harmless.
        if (timer != null) {
            timer.cancel();
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        if (timer != null) {
            timer.cancel();
        }
        super.onPause();
    }

    /**
     * Reports whether CALL_PHONE may be used. Below API 23 the install-time grant is assumed. From
     * API 23 an absent grant triggers the runtime request with request code 1, and the method
     * returns false for this attempt.
     */
    public boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {

                Log.v("TAG", "Permission is revoked");
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // The item may not exist in the inflated menu, so it is hidden only when found.
        MenuItem item = menu.findItem(R.id.menu_hotlist);
        if (item != null) {
            item.setVisible(false);
        }

    }
    
    private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return String.valueOf(c);
	}

    /**
     * Makes a new ConnectionDetector on each call, keeps it in the field and returns its
     * connectivity answer.
     */
    public boolean isInternet() {
        connectionDetector = new ConnectionDetector(getActivity());
        if (connectionDetector.isConnectingToInternet()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Turns a 24-hour "HH:mm:ss" string into a lowercase 12-hour "h:mm a" string; for example
     * "14:05:00" becomes "2:05 pm" with the US locale. When the stored language is "1", the Arabic
     * (Saudi Arabia) locale formats the result instead. Any parse or other failure returns the
     * empty string.
     */
    private String currentDeviceTime(String time_from) {

        String format = "", deviceTime = "";
        try {
            DateFormat string_date = new SimpleDateFormat("HH:mm:ss", Locale.US);
            Date date = string_date.parse(time_from);
            SimpleDateFormat setformat_of_11_12 = new SimpleDateFormat("h:mm a", Locale.US);

            if (sessionManager.isLanguage().equals("1"))
                setformat_of_11_12 = new SimpleDateFormat("h:mm a", new Locale("ar", "SA"));

            format = setformat_of_11_12.format(date);
            deviceTime = format.toLowerCase();
        } catch (Exception e) {

        }

        return deviceTime;
    }

    @NonNull
    public static String toTitleCase(String input) {
        // Splits on single spaces. Empty pieces from repeated spaces throw on charAt(0) and are
        // skipped by the catch, and the final trim drops the trailing space, so "hello  world"
        // becomes "Hello World".
        String[] arr = input.split(" ");
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < arr.length; i++) {
            try {
                sb.append(Character.toUpperCase(arr[i].charAt(0)))
                        .append(arr[i].substring(1)).append(" ");
            } catch (Exception e) {
            }
        }
        return sb.toString().trim();
    }

    private void getBannersImages() {

        // Posts the form field module_action=getImageBanners. Volley delivers both listeners on
        // the main thread, so the handlers can touch views directly.
        StringRequest bannerRequest = new StringRequest(Request.Method.POST, "http://ridebooking.example/admin/json/cab_webservice.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    if (images!=null)
                        images.clear();
                    // Newlines are stripped before parsing. The reply counts as successful only
                    // when message equals "success", ignoring case, and each slider entry's
                    // image_url is appended to the fixed image path to form its URL.
                    JSONObject bannerObject = new JSONObject(response.replace("\n", ""));
                    if (bannerObject.getString("message").equalsIgnoreCase("success")) {
                        JSONArray slider = bannerObject.getJSONArray("slider");
                        for (int i = 0; i < slider.length(); i++) {
                            JSONObject banner = slider.getJSONObject(i);
                            images.add("http://ridebooking.example/admin/images/slider/"+banner.getString("image_url"));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                System.out.println(images.toString());
                // Reached even if parsing failed partway; banners added before the failure are
                // kept and shown. Once the screen is gone there is no slider to build.
                if (isAdded()) {
                    setViewPagerAdapter();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    // Only replies that carry a body are read. Errors with no networkResponse,
                    // such as timeouts or no connection, end here without any message to the user.
                    if (error != null && error.networkResponse != null) {

                        try {
                            // The body is decoded as UTF-8 JSON and its message field is shown, or
                            // its error field if there is no message. A body that is not JSON
                            // falls to the outer catch and shows no toast.
                            String errorString = new String(error.networkResponse.data, "UTF-8");
                            JSONObject errorObject = new JSONObject(errorString);
                            if(errorObject.has("message")) {
                                Toast.makeText(getActivity(), "" + errorObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                            else if(errorObject.has("error")) {
                                Toast.makeText(getActivity(), "" + errorObject.getString("error"), Toast.LENGTH_SHORT).show();
                            }

                            System.out.println("body..." + errorString);
                        } catch (UnsupportedEncodingException e1) {
                        }
                    }
                } catch (Exception e) {
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Because this is a POST with getParams overridden, these pairs are sent as a
                // form-encoded body.
                Map<String, String> params = new HashMap<>();
                params.put("module_action", "getImageBanners");
                return params;
            }

        };

        try {

            // The request waits up to 50 000 ms and is not retried; a failure goes to the error
            // listener.
            bannerRequest.setRetryPolicy(new RetryPolicy() {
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
            // Queued on the app-wide request queue. If queuing throws, the catch swallows it,
            // neither listener runs and the slider is never built.
            MyApplication.getInstance().addToRequestQueue(bannerRequest);
        } catch (Exception e) {

        }

    }
}
