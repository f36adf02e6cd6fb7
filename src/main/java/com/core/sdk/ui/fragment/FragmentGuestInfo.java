/*
 * Shows the guest account name and number passed in as arguments. The bind button opens the
 * ACTION_BIND activity and pops this screen, and the enter-game button hands off to
 * SDKTools.chekAuth with this fragment's support delegate.
 */
package com.core.sdk.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.utils.SDKRes;
import com.core.sdk.utils.SDKTools;

/**
 * 游客信息: shown after a guest login with the guest's account name and number. The guest can
 * bind a phone to keep the account, or enter the game.
 */
public class FragmentGuestInfo extends CommonAllBaseFragment {

    /**
     * The name goes under KEY_DATA and the number under KEY_EXT, the same keys setUpView reads
     * back.
     */
    public static FragmentGuestInfo newInstance(String name, String number) {
        Bundle bundle = new Bundle();
        bundle.putString(SDKEntity.KEY_DATA, name);
        bundle.putString(SDKEntity.KEY_EXT, number);
        FragmentGuestInfo fragment = new FragmentGuestInfo();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return SDKRes.getLayoutId(_mActivity, "yzx_top_fragment_register");
    }

    @Override
    public void setUpView(View view) {
        TextView name = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_name"));
        TextView number = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_number"));
        Button bindPhone = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_to"));
        Button inGame = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_phone_in_game"));
        // A missing argument makes string concatenation show the text "null".
        name.setText("游客账号：" + getArguments().getString(SDKEntity.KEY_DATA));
        number.setText("游客编号：" + getArguments().getString(SDKEntity.KEY_EXT));
        bindPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bind screen opens as a separate activity, and this screen is popped right
                // after.
                SDKTools.openActivity(_mActivity, "ACTION_BIND");
                pop();
            }
        });
        inGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKTools.chekAuth(_mActivity, getSupportDelegate());
            }
        });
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
