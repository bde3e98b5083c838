/*
 * Shows the settings screen, and every setting is read from and written to SessionManager.
 * initialize binds the views, draws the country flag from the SIM country code and the two
 * notification toggles from stored flags, and routes five row clicks to onClick. A toggle tap
 * flips its stored flag and redraws from it. The language row switches the stored code between "0"
 * and "1" and restarts into HomeActivity, and the login row opens LoginActivity or confirms a
 * logout. onResume relabels the login row each time the screen returns.
 */
package com.ps.cabsdriver.fragment;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ps.cabsdriver.MyApplication;
import com.ps.cabsdriver.R;
import com.ps.cabsdriver.activity.AccountinfoActivity;
import com.ps.cabsdriver.activity.FeedbackActivity;
import com.ps.cabsdriver.activity.HomeActivity;
import com.ps.cabsdriver.activity.LoginActivity;
import com.ps.cabsdriver.adapter.CountryAdapter;
import com.ps.cabsdriver.dto.Country_DTO;
import com.ps.cabsdriver.helper.SessionManager;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;
import com.shashank.sony.fancydialoglib.FancyAlertDialogListener;
import com.shashank.sony.fancydialoglib.Icon;

import java.util.ArrayList;

public class SettingFragment extends Fragment implements View.OnClickListener{

    View rootView;
    CardView country_view,language_view,login_view;
    TextView info_text,country_text,info_language,select_language,mobile_text,email_text,feedback_text,login_text;
    ImageView imgLogin;
    private ImageView arrow1,arrow2;
    private LinearLayout info_view,feedback_view,progress_bar;
    ImageView select_mobile_notification,select_email_notification;
    String vCode = "";
    private CountryAdapter countryAdapter;
    private ArrayList<Country_DTO> countryDTOs = new ArrayList<>();
    private SessionManager sessionManager;
    private ImageView country_flag;
    private MyApplication myApplication;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting, container, false);
        initialize(view);
        return view;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        MenuItem item = menu.findItem(R.id.menu_hotlist);
        if (item != null) {
            item.setVisible(false);
        }

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The session manager is created here, before onCreateView, because initialize reads the
        // stored flags, country code and language through it.
        sessionManager = new SessionManager(getActivity());
    }

    @SuppressLint("WrongViewCast")
    private void initialize(View view) {

        progress_bar = view.findViewById(R.id.progress_bar);
        arrow1 = view.findViewById(R.id.arrow1);
        arrow2 = view.findViewById(R.id.arrow2);
        country_flag = view.findViewById(R.id.country_flag);
        info_view = view.findViewById(R.id.info_view);
        country_view = view.findViewById(R.id.country_view);
        language_view = view.findViewById(R.id.language_view);
        feedback_view = view.findViewById(R.id.feedback_view);
        login_view = view.findViewById(R.id.login_view);
        info_text = view.findViewById(R.id.info_text);
        country_text = view.findViewById(R.id.country_text);
        info_language = view.findViewById(R.id.info_language);

        mobile_text = view.findViewById(R.id.mobile_text);
        email_text = view.findViewById(R.id.email_text);
        feedback_text = view.findViewById(R.id.feedback_text);
        login_text = view.findViewById(R.id.login_text);

        select_mobile_notification = view.findViewById(R.id.select_mobile_notification);
        select_email_notification = view.findViewById(R.id.select_email_notification);

        imgLogin = view.findViewById(R.id.imgLogin);

        // The initial state comes straight from the stored values, so the screen matches whatever
        // was last saved.
        setFlagCountry();
        mobile(sessionManager.isMobileChecked());
        email(sessionManager.isEmailChecked());

        select_mobile_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the stored flag, then redraws from the stored value rather than from a
                // local copy, so the image always matches what was saved.
                if(sessionManager.isMobileChecked()){
                    sessionManager.mobileNumber(false);
                }
                else{
                    sessionManager.mobileNumber(true);
                }
                mobile(sessionManager.isMobileChecked());
            }
        });


        // The email toggle follows the same flip-then-redraw steps on the email flag.
        select_email_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(sessionManager.isEmailChecked()){
                    sessionManager.email(false);
                }
                else{
                    sessionManager.email(true);
                }
                email(sessionManager.isEmailChecked());
            }
        });

        // One regular face from the assets is applied to all seven row labels; select_language
        // keeps its default face.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
        info_text.setTypeface(typeface);
        country_text.setTypeface(typeface);
        info_language.setTypeface(typeface);

        mobile_text.setTypeface(typeface);
        email_text.setTypeface(typeface);
        feedback_text.setTypeface(typeface);
        login_text.setTypeface(typeface);


        select_language = view.findViewById(R.id.select_language);

        // All five rows share this fragment's onClick, which branches on the clicked view id.
        language_view.setOnClickListener(this);
        info_view.setOnClickListener(this);
        feedback_view.setOnClickListener(this);
        login_view.setOnClickListener(this);
        country_view.setOnClickListener(this);

        sessionManager = new SessionManager(getActivity());



        // The label names the current language: "1" shows Arabic, "0" shows English, and any other
        // stored value also shows Arabic.
        if (sessionManager.isLanguage().equals("1")) {
            select_language.setText(R.string.arabic);
        } else if (sessionManager.isLanguage().equals("0")) {
            select_language.setText(R.string.english);
        } else {
            select_language.setText(R.string.arabic);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The login row offers whichever action fits the current session: logout when logged in,
        // login otherwise. Read on every resume, as LoginActivity may have changed the session.
        if(sessionManager.isLogin()){
            login_text.setText(getResources().getString(R.string.logout));
            imgLogin.setImageResource(R.mipmap.logout);
        }
        else{
            login_text.setText(getResources().getString(R.string.login));
            imgLogin.setImageResource(R.mipmap.login);
        }
    }


    /**
     * Chooses the flag from the stored SIM country code, compared ignoring case: "in" gives India,
     * "kw" Kuwait and "sa" Saudi Arabia. Any other code falls back to the Kuwait flag.
     */
    private void setFlagCountry() {
        if (((String) sessionManager.getSimCountryCode().get("COUNTRY_CODE")).equalsIgnoreCase("in")) {
            country_flag.setImageResource(R.drawable.india_flag);
        } else if (((String) sessionManager.getSimCountryCode().get("COUNTRY_CODE")).equalsIgnoreCase("kw")) {
            country_flag.setImageResource(R.drawable.kuwait_flag);
        }  else if (((String) sessionManager.getSimCountryCode().get("COUNTRY_CODE")).equalsIgnoreCase("sa")) {
            country_flag.setImageResource(R.drawable.saudi_arabia_flag);
        }
        else {
            country_flag.setImageResource(R.drawable.kuwait_flag);
        }
    }

    /**
     * Only redraws the toggle image; saving the value is the caller's job, as the click handlers
     * show.
     */
    public void mobile(boolean isMobileChecked){
        if(isMobileChecked){
            select_mobile_notification.setImageResource(R.mipmap.toggle_on);
        }else{
            select_mobile_notification.setImageResource(R.mipmap.toggle_off);
        }

    }

    /**
     * Like mobile, this only changes the image; the email flag itself is saved by the click
     * handler.
     */
    public void email(boolean isEmailChecked){
        if(isEmailChecked){
            select_email_notification.setImageResource(R.mipmap.toggle_on);
        }else{
            select_email_notification.setImageResource(R.mipmap.toggle_off);
        }

    }

    @Override
    @SuppressLint("ResourceType")
    public void onClick(View v) {
        switch(v.getId()) {

            case R.id.language_view:

                myApplication = (MyApplication) getActivity().getApplication();

                // Switches "0" to "1" and back, setting the label to the new language. Any other
                // stored value is left unchanged, but the restart below still runs.
                if (sessionManager.isLanguage().equals("0")) {
                    select_language.setText(R.string.arabic);
                    sessionManager.language("1");

                } else if (sessionManager.isLanguage().equals("1")) {
                    select_language.setText(R.string.english);
                    sessionManager.language("0");
                }

                // After the switch, changeApp is called and a new HomeActivity is started. The
                // static HomeActivity instance, if any, is finished, along with this activity and
                // those below it in its task, so none of the earlier screens stay open.
                myApplication.changeApp();
                startActivity(new Intent(getActivity(), HomeActivity.class));
                if (HomeActivity.homeActivity != null) {
                    HomeActivity.homeActivity.finish();
                }
                getActivity().finishAffinity();

                break;

            case R.id.info_view:
                startActivity(new Intent(getActivity(), AccountinfoActivity.class));
                break;

            case R.id.feedback_view:
                getActivity().startActivity(new Intent(getActivity(), FeedbackActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_up_200, R.anim.slide_out_up_200);
                break;


            case R.id.login_view:
                // The split animation plays on the login icon in both branches below.
                AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.anim.split);
                animatorSet.setTarget(imgLogin);
                animatorSet.start();

                // When logged out, the login screen opens with a slide-up transition. onResume
                // relabels the row when the user comes back.
                if(!sessionManager.isLogin()){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.slide_in_up_200, R.anim.slide_out_up_200);
                }else{
                    imgLogin.setImageResource(R.mipmap.logout);
                    new FancyAlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.water_tank_customer))
                            .setBackgroundColor(Color.parseColor("#197FBF"))  //Don't pass R.color.colorvalue
                            .setMessage(getResources().getString(R.string.really_want_to_logout))
                            .setNegativeBtnText(getResources().getString(R.string.cancel))
                            .setPositiveBtnBackground(Color.parseColor("#FFA9A7A8"))  //Don't pass R.color.colorvalue
                            .setPositiveBtnText(getResources().getString(R.string.yes))
                            .setNegativeBtnBackground(Color.parseColor("#FFA9A7A8"))  //Don't pass R.color.colorvalue
                            .setAnimation(Animation.POP)
                            .isCancellable(true)
                            .setIcon(R.drawable.info, Icon.Visible)
                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    // Confirming clears the session, then closes this activity and
                                    // those below it in its task.
                                    sessionManager.logOut();
                                    getActivity().finishAffinity();
                                    getActivity().finish();
                                }
                            })

                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {

                                }
                            })
                            .build();
                }

                break;
        }
    }

}
