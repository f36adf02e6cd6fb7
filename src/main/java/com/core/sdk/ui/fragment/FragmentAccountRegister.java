/*
 * Account-registration screen: the user enters an account name, a password and the password again,
 * and the agreement box must stay ticked. On a submit click, the checks run in a fixed order, and
 * then a map of account, regtype and password goes to the presenter's topAccountRegister. The
 * reply comes back through onRequestResult. Unless that reply is a RESULT_RANDOMACCOUNT_AGAIN
 * result, it offers to capture the screen behind a write-storage permission check, and each
 * callback it builds ends in inGame. inGame parses the reply into a TopUserBean, stores the typed
 * account name, saves the token through TopManager and hands off to SDKTools.chekAuth.
 */
package com.core.sdk.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.base.PermissionManager;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.module.TopUserBean;
import com.core.sdk.platfrom.InfoAltManager;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.ui.common.YZXAltManagerDialog;
import com.core.sdk.utils.SDKGsonUtil;
import com.core.sdk.utils.SDKMatchUtils;
import com.core.sdk.utils.SDKRes;
import com.core.sdk.utils.SDKSharePictureAction;
import com.core.sdk.utils.SDKSharedPreferenceUtils;
import com.core.sdk.utils.SDKSnapshot;
import com.core.sdk.utils.SDKTools;
import com.core.sdk.widget.edit.PasswordEditText;
import com.core.sdk.widget.textview.Slice;
import com.core.sdk.widget.textview.SpannableTextView;
import com.core.sdk.widget.textview.callback.OnTextClick;

import java.util.HashMap;
import java.util.Map;

public class FragmentAccountRegister extends CommonAllBaseFragment {

    /**
     * Kept in a field rather than a local so that onRequestPermissionsResult can pass the system's
     * answer to the manager created in onRequestResult. It stays null until the screenshot prompt
     * has been accepted once.
     */
    PermissionManager permissionManager;

    private  String titles = "";

    /**
     * 生成一个新的实例
     */
    public static FragmentAccountRegister newInstance(String account, String pw, String token) {
        // An empty but non-null bundle is attached, so the getArguments() check in setUpView does
        // not pop this fragment.
        Bundle fragmentBundle = new Bundle();
        FragmentAccountRegister fragment = new FragmentAccountRegister();
        fragment.setArguments(fragmentBundle);
        return fragment;
    }

    @Override
    public Object setLayout() {
        // The layout is looked up by resource name at runtime through SDKRes rather than by a
        // generated constant.
        return SDKRes.getResId(_mActivity, "yzx_top_account_fragment_register", "layout");
    }


    /**
     * Views bound in setUpView. pwApgain is the repeat-password field, and on submit it must equal
     * yzx_top_account_register_pw exactly.
     */
    private EditText yzx_top_account_register_name;
    private PasswordEditText yzx_top_account_register_pw;
    private Button yzx_top_account_register_submit;
    private TextView yzx_top_account_quick_back;
    private CheckBox yzx_check_info;
    private SpannableTextView yzx_register_info;
    private PasswordEditText pwApgain;

    @Override
    public void setUpView(View view) {
        if (getArguments() == null) {
            pop();
        }
        yzx_top_account_register_name = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_register_name"));
        pwApgain = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_register_pw_again"));
        yzx_register_info = view.findViewById(SDKRes.getId(_mActivity, "yzx_register_info"));
        yzx_top_account_register_pw = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_register_pw"));
        yzx_top_account_register_submit = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_register_submit"));
        yzx_top_account_quick_back = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_quick_back"));
        yzx_check_info = view.findViewById(SDKRes.getId(_mActivity, "yzx_check_info"));
        // The agreement box starts ticked, so submit stops on it only after the user unticks it.
        yzx_check_info.setChecked(true);
        initEditText();
    }

    /**
     * One-shot flags, one per password field. Each starts true and is set false on that field's
     * first text change, so the icon toggle happens once per fragment instance.
     */
    private boolean editPwShow = true;
    private boolean editAgainPwShow = true;

    private void initEditText() {
        yzx_top_account_register_pw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // On the first change the flag is cleared before togglePasswordIconVisibility is
                // called, so later keystrokes skip the toggle.
                if (editPwShow) {
                    editPwShow = false;
                    yzx_top_account_register_pw.togglePasswordIconVisibility();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        pwApgain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editAgainPwShow) {
                    editAgainPwShow = false;
                    pwApgain.togglePasswordIconVisibility();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void setUpData() {

        // The agreement sentence is built from four slices rendered in order: plain prefix,
        // privacy-policy link, plain joiner, registration-agreement link.
        yzx_register_info.addSlice(new Slice.Builder("注册即同意").build());
        yzx_register_info.addSlice(new Slice.Builder("隐私政策").textColor(Color.parseColor("#F6C700")).underline().setOnTextClick(new OnTextClick() {
            @Override
            public void onTextClick(View view, Slice slice) {
                // Opens the privacy URL from TopManager's SDK config in a web dialog. The Runnable
                // passed along ticks the agreement box again when the dialog runs it.
                InfoAltManager.showWebDialog(getActivity(), "隐私政策",
                        TopManager.getInstance().getSDKConfig().getData().getPrivacy_protocol_url(), new Runnable() {
                            @Override
                            public void run() {
                                yzx_check_info.setChecked(true);
                            }
                        });
            }
        }).build());
        yzx_register_info.addSlice(new Slice.Builder("及").build());
        yzx_register_info.addSlice(new Slice.Builder("注册协议").textColor(Color.parseColor("#F6C700")).underline().setOnTextClick(new OnTextClick() {
            @Override
            public void onTextClick(View view, Slice slice) {
                // Same pattern as the privacy link, but it uses the registration-protocol URL.
                InfoAltManager.showWebDialog(getActivity(), "注册协议",
                        TopManager.getInstance().getSDKConfig().getData().getRegister_protocol_url(), new Runnable() {
                            @Override
                            public void run() {
                                yzx_check_info.setChecked(true);
                            }
                        });
            }
        }).build());
        // display() comes after all four addSlice calls, so the whole sentence is rendered at
        // once.
        yzx_register_info.display();

        yzx_top_account_quick_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });

        yzx_top_account_register_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each failing check shows a toast and returns, so the request is sent only when
                // every check passes. The account must be non-empty and at most 15 characters
                // before matchUserName1 applies its own pattern; a 16-character name, for example,
                // stops here and never reaches the matcher.
                if (TextUtils.isEmpty(yzx_top_account_register_name.getEditableText().toString())
                        || yzx_top_account_register_name.getEditableText().toString().length() > 15) {
                    InfoAltManager.showToast("账号格式，6到15位,不能包含中文");
                    return;
                } else if (!SDKMatchUtils.matchUserName1(yzx_top_account_register_name.getEditableText().toString())) {
                    InfoAltManager.showToast("账号格式错误，6到15位,不能包含中文");
                    return;
                }

                // The password gets the same empty and length gate. A value that fails isPwd is
                // also cleared, while an empty or over-long one is left as typed.
                if (TextUtils.isEmpty(yzx_top_account_register_pw.getEditableText().toString())
                        || yzx_top_account_register_pw.getEditableText().toString().length() > 15) {
                    InfoAltManager.showToast("请输入密码 6-15英文和数字组合");
                    return;
                } else if (!SDKMatchUtils.isPwd(yzx_top_account_register_pw.getEditableText().toString())) {
                    InfoAltManager.showToast("密码格式不正确，长度为6-15英文和数字组合");
                    yzx_top_account_register_pw.setText("");
                    return;
                }

                // The repeat field is checked on its own with isPwd before the equality test. A
                // malformed repeat is therefore cleared with the format toast, not the mismatch
                // toast.
                if (!SDKMatchUtils.isPwd(pwApgain.getEditableText().toString())) {
                    InfoAltManager.showToast("密码格式不正确，长度为6-15英文和数字组合");
                    pwApgain.setText("");
                    return;
                }


                // On a mismatch only the repeat field is cleared, and the first password stays.
                if (!pwApgain.getEditableText().toString().equals(yzx_top_account_register_pw.getEditableText().toString())) {
                    InfoAltManager.showToast("两次输入的密码不一致,请重新输入");
                    pwApgain.setText("");
                    return;
                }

                // If the box is unticked, it is ticked again and this click is dropped, so the
                // next click gets past this check.
                if (!yzx_check_info.isChecked()) {
                    InfoAltManager.showToast("请先同意用户隐私及注册协议");
                    yzx_check_info.setChecked(true);
                    return;
                }


                // The presenter receives the keys account, regtype and password, and its reply
                // arrives in onRequestResult.
                Map<String, Object> mMap = new HashMap<>();
                mMap.put("account", yzx_top_account_register_name.getEditableText().toString());
                mMap.put("regtype", 1);
                mMap.put("password", yzx_top_account_register_pw.getEditableText().toString());
                getPresneter().topAccountRegister(mMap);


            }
        });
    }

    @Override
    public void showStatus(Object status) {

    }

    @Override
    public void onRequestResult(String type, String result) {

        // Only this result type is ignored. Any other type is treated as a registration reply
        // whose JSON is later given to inGame.
        if (type.equals("RESULT_RANDOMACCOUNT_AGAIN")) {
            return;
        }

        // Both Runnables end in inGame: one after the capture attempt, the other directly.
        YZXAltManagerDialog.showDialog(getActivity(), true,
                "温馨提示", "是否同意截图当前账户密码到本地,以防账户丢失", "开始截图", "进入游戏", new Runnable() {
                    @Override
                    public void run() {

                        //申请权限
                        PermissionManager.VerifyPermissionsCallback permission = new PermissionManager.VerifyPermissionsCallback() {
                            @Override
                            public void onPermissionAllGranted() {//同意授权

                                // Captures the activity's whole decor view, so the on-screen
                                // account fields are in the image. Both save callbacks show a
                                // toast and then call inGame, so a failed save still continues
                                // into the game.
                                SDKSnapshot snapshot = new SDKSnapshot(_mActivity.getWindow().getDecorView());
                                SDKSharePictureAction.saveBitmap2file(_mActivity, snapshot.apply()
                                        , new Runnable() {
                                            @Override
                                            public void run() {

                                                Toast.makeText(getActivity(), "账号密码已成功截图保存到相册", Toast.LENGTH_SHORT).show();
                                                inGame(result);
                                            }
                                        }, new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(getActivity(), "账户密码截图保存失败", Toast.LENGTH_SHORT).show();
                                                inGame(result);
                                            }
                                        });
                            }

                            @Override
                            public void onPermissionDeny(String[] permissions) {
                                // A denied permission is treated like a failed save: a toast, then
                                // inGame with the same result.
                                Toast.makeText(getActivity(), "账户密码截图保存失败", Toast.LENGTH_SHORT).show();
                                inGame(result);
                            }
                        };
                        // A new manager is stored in the field before verifyPermissions runs, so a
                        // later onRequestPermissionsResult reaches this instance.
                        permissionManager = new PermissionManager(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
                        permissionManager.verifyPermissions(getActivity(), permission);


                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        inGame(result);
                    }
                });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant result is forwarded only when a manager exists. Before any prompt has been
        // accepted, only the superclass sees it.
        if (permissionManager != null) permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    private void inGame(String result) {
        //成功后启动游戏
        TopUserBean topUserBean = SDKGsonUtil.GsonToBean(result, TopUserBean.class);
        // The account name is read from the edit text at this moment, not from the parsed result.
        SDKSharedPreferenceUtils.setParam(SDKEntity.KEY_LOGIN_USER_PHONE, yzx_top_account_register_name.getEditableText().toString());
        // The token is saved before chekAuth runs, so the auth step sees the newly registered
        // user.
        TopManager.getInstance().saveUserToken(topUserBean);
        SDKTools.chekAuth(_mActivity, getSupportDelegate());
    }
}
