package com.ps.cabsdriver.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ps.cabsdriver.R;
import com.ps.cabsdriver.fragment.MyOrderFragmet;
import com.ps.cabsdriver.fragment.OrderFragment;
import com.ps.cabsdriver.fragment.SettingFragment;
import com.ps.cabsdriver.helper.LocaleHelper;

/**
 * The launcher: a header that the fragments set through the statics below, the home, requests
 * and settings screens, and a bar that switches between them.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    public static HomeActivity homeActivity;
    public static TextView txtTitle;
    public static ImageView image_title, imgFlag, imgEdit, imgCross;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeActivity = this;
        setContentView(R.layout.activity_home);
        txtTitle = findViewById(R.id.txtTitle);
        image_title = findViewById(R.id.image_title);
        imgFlag = findViewById(R.id.imgFlag);
        imgEdit = findViewById(R.id.imgEdit);
        imgCross = findViewById(R.id.imgCross);
        findViewById(R.id.tab_order).setOnClickListener(this);
        findViewById(R.id.tab_requests).setOnClickListener(this);
        findViewById(R.id.tab_settings).setOnClickListener(this);
        if (savedInstanceState == null) {
            showFragment(R.id.tab_order);
        }
    }

    @Override
    public void onClick(View v) {
        // The title shows the tab's name; the home screen puts its logo back when it opens.
        txtTitle.setText(((TextView) v).getText());
        txtTitle.setVisibility(View.VISIBLE);
        image_title.setVisibility(View.GONE);
        showFragment(v.getId());
    }

    /**
     * Detaches the shown screen and attaches the tab's, made on its first use. A detached screen
     * keeps its activity, so a late web-service answer still has one to work in.
     */
    private void showFragment(int tab) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment shown = manager.findFragmentById(R.id.container);
        if (shown != null) {
            transaction.detach(shown);
        }
        Fragment fragment = manager.findFragmentByTag(String.valueOf(tab));
        if (fragment != null) {
            transaction.attach(fragment);
        } else if (tab == R.id.tab_requests) {
            transaction.add(R.id.container, new MyOrderFragmet(), String.valueOf(tab));
        } else if (tab == R.id.tab_settings) {
            transaction.add(R.id.container, new SettingFragment(), String.valueOf(tab));
        } else {
            transaction.add(R.id.container, new OrderFragment(), String.valueOf(tab));
        }
        transaction.commit();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }
}
