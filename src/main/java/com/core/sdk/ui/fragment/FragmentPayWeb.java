/*
 * Shows an order's pay page in a WebView and then asks the server for the order status. The order
 * JSON in the arguments gives the orderid kept for the check and the payurl that is loaded. Links
 * that are not http(s) go to another app and set toPayApp, which onResume turns into one status
 * check when the player returns; the close button checks at once. Only the check-order reply is
 * handled: status 1 records the purchase and reports 10, anything else reports 11, and both
 * finish.
 */
package com.core.sdk.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.module.PayModule;
import com.core.sdk.platfrom.InfoAltManager;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.plugin.analytics.YZXTopAnalytics;
import com.core.sdk.utils.SDKRes;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：订单支付页。Loads the order's pay address; the page hands over to the pay app
 * (weixin://, alipays://). When the player comes back from it, or closes this page, the order is
 * checked with /pay/orderstatus: paid gives result 10, unpaid 11, and the screen closes.
 */
public class FragmentPayWeb extends CommonAllBaseFragment {
    private String orderId;
    /**
     * Set only after an external app was really started, and cleared on the next resume, so each
     * hand-off causes one check.
     */
    private boolean toPayApp;

    public static FragmentPayWeb newInstance(String data) {
        Bundle args = new Bundle();
        args.putString(SDKEntity.KEY_DATA, data);
        FragmentPayWeb fragment = new FragmentPayWeb();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return SDKRes.getLayoutId(_mActivity, "yzx_top_fragment_pay_web");
    }

    @Override
    public void setUpView(View root) {
        WebView webView = root.findViewById(SDKRes.getId(_mActivity, "yzx_top_webview"));
        root.findViewById(SDKRes.getId(_mActivity, "yzx_web_only_close")).setOnClickListener(v -> checkOrder());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Covers both http and https; returning false lets the WebView load the page
                // itself.
                if (url.startsWith("http")) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    toPayApp = true;
                } catch (ActivityNotFoundException e) {
                    InfoAltManager.showToast("未安装对应的支付应用");
                }
                // Consumed in both branches, so the WebView never tries to load a pay-app scheme
                // itself.
                return true;
            }
        });
        try {
            // Without orderid or payurl nothing loads, and orderId stays null.
            JSONObject order = new JSONObject(getArguments().getString(SDKEntity.KEY_DATA));
            orderId = order.getString("orderid");
            webView.loadUrl(order.getString("payurl"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUpData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (toPayApp) {
            toPayApp = false;
            checkOrder();
        }
    }

    private void checkOrder() {
        Map<String, Object> params = new HashMap<>();
        params.put("orderid", orderId);
        getPresneter().topCheckOrder(params);
    }

    @Override
    public void showStatus(Object status) {

    }

    @Override
    public void onRequestResult(String type, String result) {
        if (!type.equals("RESULT_PAY_CHECK_ORDER")) {
            return;
        }
        try {
            if (new JSONObject(result).getJSONObject("data").getInt("status") == 1) {
                // Item and amount come from TopManager's pay module, not from this screen's
                // arguments; a paybill of "6" is sent as 600.
                PayModule payModule = TopManager.getInstance().getPayModule();
                YZXTopAnalytics.getInstance().paySuccess(orderId, payModule.getWarename(), (int) Math.round(Double.parseDouble(payModule.getPaybill()) * 100), "CNY");
                TopManager.getInstance().onResult(10);
            } else {
                TopManager.getInstance().onResult(11);
            }
            // Either outcome ends the pay activity; a malformed reply is only logged and leaves
            // the page open.
            _mActivity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
