/*
 * Shows the notice from the SDK config: its title goes in a TextView and its page loads in a
 * WebView with JavaScript on. Both the enter-game and close buttons finish the activity.
 */
package com.core.sdk.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.utils.SDKRes;

/**
 * 功能描述：公告。Shows the notice of the init reply (title and page); "enter game" and close end it.
 */
public class FragmentInitBoard extends CommonAllBaseFragment {

    public static FragmentInitBoard newInstance() {
        return new FragmentInitBoard();
    }

    @Override
    public Object setLayout() {
        return SDKRes.getLayoutId(_mActivity, "yzx_top_fragment_board");
    }

    @Override
    public void setUpView(View root) {
        TextView title = root.findViewById(SDKRes.getId(_mActivity, "yzx_init_title"));
        WebView content = root.findViewById(SDKRes.getId(_mActivity, "yzx_init_content"));
        // Config, data and notice are read without null checks, so the config must already hold a
        // notice when this view is built.
        title.setText(TopManager.getInstance().getSDKConfig().getData().getNotice().getTitle());
        content.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        content.setWebViewClient(new WebViewClient());
        content.loadUrl(TopManager.getInstance().getSDKConfig().getData().getNotice().getHtmlUrl());
        // Both buttons finish the whole host activity rather than popping this screen.
        root.findViewById(SDKRes.getId(_mActivity, "yzx_init_in_game")).setOnClickListener(v -> _mActivity.finish());
        root.findViewById(SDKRes.getId(_mActivity, "yzx_init_close")).setOnClickListener(v -> _mActivity.finish());
    }

    @Override
    public void setUpData() {

    }

    @Override
    public void showStatus(Object status) {

    }

    @Override
    public void onRequestResult(String type, String result) {

    }
}
