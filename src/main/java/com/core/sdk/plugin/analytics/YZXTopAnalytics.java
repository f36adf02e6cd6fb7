/*
 * Forwards SDK events (lifecycle, payment, login, registration, role changes) to one analytics
 * plugin chosen at startup from a bundled JSON config. init(context) must run first: it reads the
 * config's type, asks TopPluginFactory for the matching implementation, and falls back to the
 * no-op DefaultAnalytics. Until init has set the plugin, every forwarding method returns without
 * doing anything.
 */
package com.core.sdk.plugin.analytics;

import android.content.Context;

import com.core.sdk.module.TopRoleModule;
import com.core.sdk.plugin.TopPluginFactory;
import com.core.sdk.plugin.impl.DefaultAnalytics;
import com.core.sdk.utils.SDKTools;

import org.json.JSONObject;

/**
 * 统计的门面类
 */

public class YZXTopAnalytics {
    public static YZXTopAnalytics instance;
    /**
     * Shared by all forwarding methods; null only before init(context) has run.
     */
    private YZXTopAnalyticsPlugin analyticsPlugin=null;
    public static YZXTopAnalytics getInstance() {
        if(instance==null){
            instance=new YZXTopAnalytics();
        }
        return instance;
    }


    /**
     * Mapping: "gdt" goes to factory type 2, "tt" to type 1, "ks" to type 3. An unknown type
     * leaves the field unchanged, so on a first call it is still null and becomes DefaultAnalytics
     * below.
     */
    public void init(Context context){
        try {
            String jsonStr = SDKTools.getJson(context, "analyticsconfig.json");
            JSONObject jsonObject = new JSONObject(jsonStr);
            // getString throws if the key is missing, which sends control to the catch and
            // installs DefaultAnalytics.
            String type = jsonObject.getString("type");

            if(type.equals("gdt")){
                // The cast throws ClassCastException if the created object does not implement
                // YZXTopAnalyticsPlugin; that is caught below as well.
                analyticsPlugin = (YZXTopAnalyticsPlugin) TopPluginFactory.getInstance().factoryCreated(2);
            }

            if(type.equals("tt")){
                analyticsPlugin = (YZXTopAnalyticsPlugin) TopPluginFactory.getInstance().factoryCreated(1);
            }

            if(type.equals("ks")){
                analyticsPlugin = (YZXTopAnalyticsPlugin) TopPluginFactory.getInstance().factoryCreated(3);
            }
            if(analyticsPlugin==null){
                analyticsPlugin=new DefaultAnalytics();
            }
        }catch (Exception e){
            e.printStackTrace();
            analyticsPlugin=new DefaultAnalytics();
        }
    }

    /**
     * Calls the plugin's own init; separate from init(context), which only picks the plugin.
     */
    public void initAnalytics() {
        if(analyticsPlugin==null){
            return;
        }
        analyticsPlugin.init();
    }

    public void onResume() {
        if(analyticsPlugin==null){
            return;
        }
        analyticsPlugin.onResume();
    }

    public void onPause() {
        if(analyticsPlugin==null){
            return;
        }
        analyticsPlugin.onPause();
    }

    public void payRequest(String orderId, String payName, int priceCentToCurrency, String currencyType) {
        if(analyticsPlugin==null){
            return;
        }
        analyticsPlugin.payRequest(orderId,payName,priceCentToCurrency,currencyType);
    }

    public void paySuccess(String orderId, String payName, int priceCentToCurrency, String currencyType) {
        if(analyticsPlugin==null){
            return;
        }
        analyticsPlugin.paySuccess(orderId,payName,priceCentToCurrency,currencyType);
    }

    public void login(String userId) {
        if(analyticsPlugin==null){
            return;
        }
        analyticsPlugin.login(userId);
    }

    public void register() {
        if(analyticsPlugin==null){
            return;
        }
        analyticsPlugin.register();

    }

    public void createRole(TopRoleModule roleData) {
        if(analyticsPlugin==null){
            return;
        }
        analyticsPlugin.createRole(roleData);
    }

    public void updateLevel(TopRoleModule roleData) {
        if(analyticsPlugin==null){
            return;
        }
        analyticsPlugin.updateLevel(roleData);
    }
}
