/*
 * Builds a user center screen with three tabs over one fragment container: FragmentUserCenter and
 * two FragmentWeb pages created with "1" and "2". setUpContentView binds the tab views and their
 * click handlers, and setUpData creates the fragment list and loads all three fragments as roots
 * with the first one shown. Each tab handler uses a fixed index in that shared list. It shows that
 * fragment, hides the others and moves the visible indicator to its own tab. Closing goes through
 * the overridden finish, so the exit animation is always set.
 */
package com.core.sdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.sdk.base.CommonAllBaseActivity;
import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.ui.fragment.FragmentUserCenter;
import com.core.sdk.ui.fragment.FragmentWeb;
import com.core.sdk.ui.fragmentation.ISupportFragment;
import com.core.sdk.utils.SDKRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 用户中心Activity
 */
public class YZXUserCenterActivity extends CommonAllBaseActivity {
    /**
     * Order matters: indexes 0, 1 and 2 belong to the user, server and faq tabs, and the click
     * handlers use these fixed positions.
     */
    private List<CommonAllBaseFragment> iSupportFragments;
    private LinearLayout yzx_top_center_user;
    private LinearLayout yzx_top_center_server;
    private TextView yzx_top_center_user_tv;
    private TextView yzx_top_center_server_tv;
    /**
     * Indicator views under each tab; after any tab click exactly one is VISIBLE and the other two
     * are GONE.
     */
    private View yzx_top_center_user_bt;
    private View yzx_top_center_server_bt;
    private ImageView yzx_top_center_close;
    private View yzx_top_center_faq_bt;
    private LinearLayout yzx_top_center_faq;
    private TextView yzx_top_center_faq_tv;

    @Override
    public boolean isContainsBaseLayout() {
        return false;
    }

    @Override
    protected void setUpContentView() {
        this.setContentView(SDKRes.getResId(this, "yzx_top_center_base_ui", "layout"));
        this.yzx_top_center_user = findViewById(SDKRes.getId(this, "yzx_top_center_user"));
        this.yzx_top_center_server = findViewById(SDKRes.getId(this, "yzx_top_center_server"));
        this.yzx_top_center_user_tv = findViewById(SDKRes.getId(this, "yzx_top_center_user_tv"));
        this.yzx_top_center_server_tv = findViewById(SDKRes.getId(this, "yzx_top_center_server_tv"));
        this.yzx_top_center_user_bt = findViewById(SDKRes.getId(this, "yzx_top_center_user_bt"));
        this.yzx_top_center_server_bt = findViewById(SDKRes.getId(this, "yzx_top_center_server_bt"));
        this.yzx_top_center_faq_bt = findViewById(SDKRes.getId(this, "yzx_top_center_faq_bt"));
        this.yzx_top_center_faq = findViewById(SDKRes.getId(this, "yzx_top_center_faq"));
        this.yzx_top_center_faq_tv = findViewById(SDKRes.getId(this, "yzx_top_center_faq_tv"));
        this.yzx_top_center_close = findViewById(SDKRes.getId(this, "yzx_top_center_close"));
        // The close icon calls finish, which runs the override below with its transition.
        this.yzx_top_center_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YZXUserCenterActivity.this.finish();
            }
        });

        // These handlers are attached here but read iSupportFragments, which only setUpData fills,
        // so a click before setUpData has run would throw a NullPointerException.
        yzx_top_center_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the fragment at index 0 and hides the one that was shown before it.
                getSupportDelegate().showHideFragment(iSupportFragments.get(0));
                yzx_top_center_user_bt.setVisibility(View.VISIBLE);
                yzx_top_center_server_bt.setVisibility(View.GONE);
                yzx_top_center_faq_bt.setVisibility(View.GONE);

                // The chosen tab's label gets the yzx_top_black colour and the other two get
                // yzx_top_black2; the server and faq handlers repeat this pattern for their own
                // tab.
                yzx_top_center_server_tv.setTextColor(getResources().getColor(SDKRes.getResId(YZXUserCenterActivity.this, "yzx_top_black2", "color")));
                yzx_top_center_user_tv.setTextColor(getResources().getColor(SDKRes.getResId(YZXUserCenterActivity.this, "yzx_top_black", "color")));
                yzx_top_center_faq_tv.setTextColor(getResources().getColor(SDKRes.getResId(YZXUserCenterActivity.this, "yzx_top_black2", "color")));
            }
        });

        yzx_top_center_server.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSupportDelegate().showHideFragment(iSupportFragments.get(1));
                yzx_top_center_user_bt.setVisibility(View.GONE);
                yzx_top_center_server_bt.setVisibility(View.VISIBLE);
                yzx_top_center_faq_bt.setVisibility(View.GONE);
                yzx_top_center_user_tv.setTextColor(getResources().getColor(SDKRes.getResId(YZXUserCenterActivity.this, "yzx_top_black2", "color")));
                yzx_top_center_server_tv.setTextColor(getResources().getColor(SDKRes.getResId(YZXUserCenterActivity.this, "yzx_top_black", "color")));
                yzx_top_center_faq_tv.setTextColor(getResources().getColor(SDKRes.getResId(YZXUserCenterActivity.this, "yzx_top_black2", "color")));
            }
        });

        yzx_top_center_faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSupportDelegate().showHideFragment(iSupportFragments.get(2));
                yzx_top_center_user_bt.setVisibility(View.GONE);
                yzx_top_center_server_bt.setVisibility(View.GONE);
                yzx_top_center_faq_bt.setVisibility(View.VISIBLE);

                yzx_top_center_user_tv.setTextColor(getResources().getColor(SDKRes.getResId(YZXUserCenterActivity.this, "yzx_top_black2", "color")));
                yzx_top_center_server_tv.setTextColor(getResources().getColor(SDKRes.getResId(YZXUserCenterActivity.this, "yzx_top_black2", "color")));
                yzx_top_center_faq_tv.setTextColor(getResources().getColor(SDKRes.getResId(YZXUserCenterActivity.this, "yzx_top_black", "color")));
            }
        });
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        iSupportFragments = new ArrayList<>();
        iSupportFragments.add(FragmentUserCenter.newInstance());
        iSupportFragments.add(FragmentWeb.newInstance("1"));
        iSupportFragments.add(FragmentWeb.newInstance("2"));

        // With three entries the two-slot array is too small, so toArray returns a new array of
        // length 3 that holds all fragments in list order.
        ISupportFragment[] arr = iSupportFragments.toArray(new ISupportFragment[2]);
        // Loads all three fragments into delegate_container at once; the index 0 makes the user
        // center fragment the one shown first.
        getSupportDelegate().loadMultipleRootFragment(
                SDKRes.getResId(this, "delegate_container", "id"),
                0,
                arr);
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onRequestResult(String tag, String msg) {

    }

    @Override
    public void finish() {
        // Sets the platform slide-in-left and fade-out animations before super.finish, so every
        // finish of this screen, including the close icon, uses them.
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.fade_out);
        super.finish();
    }

    /**
     * Delegates to the base class, unlike the download screen, which ignores the back key.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
