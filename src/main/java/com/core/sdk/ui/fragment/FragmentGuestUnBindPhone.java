/*
 * Runs the first step of changing a bound phone by reusing the parent's phone-and-code form.
 * setUpData fills in the phone saved in the login info, and submit only checks the code with
 * topCheckCode. The check reply pushes the parent with AGAIN true for the new number, and every
 * other reply is handled by the parent, so the code-sent toast still appears.
 */
package com.core.sdk.ui.fragment;


import com.core.sdk.module.TopUserBean;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.utils.SDKGsonUtil;
import com.core.sdk.utils.SDKRes;

import java.util.Map;

/**
 * 功能描述：换绑手机第一步：向原绑定手机发送验证码并校验，通过后进入绑定新手机（/user/resetbindphone）。
 */
public class FragmentGuestUnBindPhone extends FragmentGuestBindPhone {

    /**
     * No arguments are set; the overrides of setLayout and submit mean AGAIN is never read for
     * this class.
     */
    public static FragmentGuestUnBindPhone newInstance() {
        return new FragmentGuestUnBindPhone();
    }

    @Override
    public Object setLayout() {
        return SDKRes.getLayoutId(_mActivity, "yzx_top_fragment_unbind_phone");
    }

    @Override
    public void setUpData() {
        TopUserBean topUserBean = SDKGsonUtil.GsonToBean(TopManager.getInstance().getLoginInfoBean(), TopUserBean.class);
        if (topUserBean != null && topUserBean.getData() != null && topUserBean.getData().getPhone() != null) {
            // The phone is filled in only when the saved login info parses and contains one;
            // otherwise the field stays empty for the user to type. This relies on setUpView
            // having already bound the field.
            yzx_top_guest_phone_bind_phone.setText(topUserBean.getData().getPhone());
        }
    }

    @Override
    protected void submit(Map<String, Object> mMap) {
        // Replaces the parent's submit entirely, so no token is added; the map holds only phone
        // and code.
        getPresneter().topCheckCode(mMap);
    }

    @Override
    public void onRequestResult(String type, String result) {
        if (type.equals("RESULT_ACCOUNT_FORGET_CHCK")) {
            start(FragmentGuestBindPhone.newInstance(true));
        } else {
            // The parent shows the code-sent toast, and its bind-success branch would also apply
            // here.
            super.onRequestResult(type, result);
        }
    }
}
