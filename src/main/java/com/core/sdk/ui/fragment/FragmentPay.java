/*
 * Drives a pay screen from a pay-data JSON string passed as an argument. setUpView parses it into
 * payModule and wires the buttons, and setUpData sends two requests built by orderParams: one for
 * the enabled pay methods and one for the voucher list. Replies come back through onRequestResult,
 * keyed by a type string; they show pay buttons, fill the voucher adapter and update the shown
 * price. Choosing a voucher stores its id and asks for a new price. Paying sends the whole pay
 * data plus paytype and voucherid, and a created order is handed to the pay page while this
 * activity finishes.
 */
package com.core.sdk.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.module.PayModule;
import com.core.sdk.module.VoucherModule;
import com.core.sdk.platfrom.InfoAltManager;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.plugin.analytics.YZXTopAnalytics;
import com.core.sdk.ui.YZXVoucherAdapter;
import com.core.sdk.utils.SDKGsonUtil;
import com.core.sdk.utils.SDKRes;
import com.core.sdk.utils.SDKTools;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：支付界面。Shows the order, the pay methods of /pay/config and the vouchers of
 * /game/voucherList; a chosen voucher is priced by /pay/calculation; "pay" makes the order with
 * /pay/dopay and opens its pay page (ACTION_TO_PAY_WEB).
 */
public class FragmentPay extends CommonAllBaseFragment {
    /**
     * Parsed from the argument in setUpView; orderParams and the analytics call read its openid,
     * paybill and warename.
     */
    private PayModule payModule;
    private TextView price;
    private TextView discountCount;
    private View content;
    private View voucherLayout;
    private View wxLl;
    private View zfbLl;
    private CheckBox wxSelect;
    private CheckBox zfbSelect;
    private ListView voucherList;
    private VoucherModule voucherModule;
    private YZXVoucherAdapter voucherAdapter;
    /**
     * Usable vouchers come first in the adapter's list; rows from this index on are disabled.
     */
    private int usableCount;
    /**
     * Index of the voucher row last tapped; it starts at 0, and the click listener only moves it
     * to rows below usableCount.
     */
    private int selectPosition;
    /**
     * Id of the applied voucher, set by chooseVoucher and sent as voucherid with the price request
     * and with the order.
     */
    private String voucherId = "";
    /**
     * Holds "wx" or "zfb", or null until the pay config reply enables a method; toPay refuses to
     * send while it is null.
     */
    private String payType;

    /**
     * The pay-data JSON is kept in the arguments and read twice: as a PayModule in setUpView and
     * as a plain map in toPay.
     */
    public static FragmentPay newInstance(String payData) {
        Bundle args = new Bundle();
        args.putString(SDKEntity.KEY_DATA, payData);
        FragmentPay fragment = new FragmentPay();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return SDKRes.getLayoutId(_mActivity, "yzx_top_fragment_pay");
    }

    @Override
    public void setUpView(View root) {
        payModule = SDKGsonUtil.GsonToBean(getArguments().getString(SDKEntity.KEY_DATA), PayModule.class);
        content = root.findViewById(SDKRes.getId(_mActivity, "yzx_top_pay_content"));
        voucherLayout = root.findViewById(SDKRes.getId(_mActivity, "yzx_top_pay_voucher"));
        price = root.findViewById(SDKRes.getId(_mActivity, "yzx_top_pay_pro_price"));
        discountCount = root.findViewById(SDKRes.getId(_mActivity, "yzx_top_pay_discount_count"));
        wxLl = root.findViewById(SDKRes.getId(_mActivity, "yzx_top_pay_pro_wx_ll"));
        zfbLl = root.findViewById(SDKRes.getId(_mActivity, "yzx_top_pay_pro_zfb_ll"));
        wxSelect = root.findViewById(SDKRes.getId(_mActivity, "yzx_top_pay_pro_wx_select"));
        zfbSelect = root.findViewById(SDKRes.getId(_mActivity, "yzx_top_pay_pro_zfb_select"));
        voucherList = root.findViewById(SDKRes.getId(_mActivity, "yzx_top_voucher_list"));
        voucherList.setEmptyView(root.findViewById(SDKRes.getId(_mActivity, "yzx_top_pay_voucher_empty")));
        ((TextView) root.findViewById(SDKRes.getId(_mActivity, "yzx_top_pay_pro_name"))).setText(payModule.getWarename());
        // Shows the bill from the pay data until a price calculation reply replaces it.
        price.setText("¥" + payModule.getPaybill());

        root.findViewById(SDKRes.getId(_mActivity, "yzx_top_pay_close")).setOnClickListener(v -> {
            // Closing without paying reports 11, the same code FragmentPayWeb reports for an
            // unpaid order.
            TopManager.getInstance().onResult(11);
            _mActivity.finish();
        });
        wxLl.setOnClickListener(v -> selectPayType("wx"));
        zfbLl.setOnClickListener(v -> selectPayType("zfb"));
        root.findViewById(SDKRes.getId(_mActivity, "yzx_top_pay_discount")).setOnClickListener(v -> showVoucher(true));
        root.findViewById(SDKRes.getId(_mActivity, "yzx_top_voucher_back")).setOnClickListener(v -> showVoucher(false));
        // Only usable rows can be chosen; disabled rows stay greyed.
        voucherList.setOnItemClickListener((parent, view, position, id) -> {
            if (position < usableCount) {
                selectPosition = position;
                voucherAdapter.setSelectPosition(position);
            }
        });
        root.findViewById(SDKRes.getId(_mActivity, "yzx_top_voucher_sure")).setOnClickListener(v -> chooseVoucher());
        root.findViewById(SDKRes.getId(_mActivity, "yzx_top_pay_pro_to_pay")).setOnClickListener(v -> toPay());
    }

    @Override
    public void setUpData() {
        getPresneter().payConfig(orderParams());
        getPresneter().getVoucher(orderParams());
    }

    /**
     * A new map for each request: the module adds its shared keys into it.
     */
    private Map<String, Object> orderParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("openid", payModule.getOpenid());
        params.put("paybill", payModule.getPaybill());
        return params;
    }

    private void selectPayType(String type) {
        payType = type;
        // Checks only the matching box; with null, neither box stays checked.
        wxSelect.setChecked("wx".equals(type));
        zfbSelect.setChecked("zfb".equals(type));
    }

    private void showVoucher(boolean show) {
        // The voucher panel and the order content replace each other, so only one is visible at a
        // time.
        voucherLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        content.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void chooseVoucher() {
        // The list closes first, so both an applied and an ignored selection return to the order
        // content.
        showVoucher(false);
        // With no usable vouchers usableCount is 0, so even the default index 0 returns here and
        // nothing is applied.
        if (selectPosition >= usableCount) {
            return;
        }
        // The row index maps straight into isusevouchers because usable vouchers fill the first
        // usableCount rows of the adapter.
        VoucherModule.VoucherBean voucher = voucherModule.getData().getIsusevouchers().get(selectPosition);
        voucherId = voucher.getId();
        discountCount.setText(voucher.getTitle());
        Map<String, Object> params = orderParams();
        params.put("voucherid", voucherId);
        // Sends the usual openid and paybill plus voucherid, so the server prices the order with
        // this voucher.
        getPresneter().payMoneyCalculation(params);
    }

    @SuppressWarnings("unchecked")
    private void toPay() {
        if (payType == null) {
            InfoAltManager.showToast("暂无可用的支付方式");
            return;
        }
        // Starts from every field of the pay data, not only openid and paybill, then adds the
        // chosen pay type and voucher.
        Map<String, Object> params = SDKGsonUtil.GsonToBean(getArguments().getString(SDKEntity.KEY_DATA), HashMap.class);
        params.put("paytype", payType);
        params.put("voucherid", voucherId);
        getPresneter().topGetOrder(params);
    }

    @Override
    public void showStatus(Object status) {

    }

    @Override
    public void onRequestResult(String type, String result) {
        try {
            switch (type) {
                case "RESULT_PAY_CONFIG":
                    JSONObject config = new JSONObject(result).getJSONObject("data");
                    // optInt yields 0 for a missing key, so a method the config omits is hidden
                    // like a disabled one.
                    wxLl.setVisibility(config.optInt("wx") == 1 ? View.VISIBLE : View.GONE);
                    zfbLl.setVisibility(config.optInt("zfb") == 1 ? View.VISIBLE : View.GONE);
                    // "wx" wins when both flags are 1; with neither, payType becomes null and both
                    // boxes are cleared.
                    selectPayType(config.optInt("wx") == 1 ? "wx" : config.optInt("zfb") == 1 ? "zfb" : null);
                    break;
                case "RESULT_PAY_VOUCHER":
                    voucherModule = SDKGsonUtil.GsonToBean(result, VoucherModule.class);
                    // Only the usable list sets the boundary; the adapter gets the whole module
                    // and shows the rest after it as disabled rows.
                    usableCount = voucherModule.getData().getIsusevouchers().size();
                    voucherAdapter = new YZXVoucherAdapter(_mActivity, voucherModule, LayoutInflater.from(_mActivity));
                    voucherList.setAdapter(voucherAdapter);
                    // For example, 3 usable vouchers show "3张可用"; 0 shows the no-voucher text.
                    discountCount.setText(usableCount > 0 ? usableCount + "张可用" : "暂无可用");
                    break;
                case "RESULT_PAY_MONEY_CALCULATION":
                    price.setText("¥" + new JSONObject(result).getJSONObject("data").getString("money"));
                    break;
                case "RESULT_ACCOUNT_GET_ORDER":
                    // The analytics amount below comes from paybill: for "19.99", 19.99 * 100 is
                    // 1998.999… in double arithmetic, and Math.round turns it into 1999.
                    JSONObject order = new JSONObject(result).getJSONObject("data");
                    // paybill is in 元; analytics takes cents.
                    YZXTopAnalytics.getInstance().payRequest(order.getString("orderid"), payModule.getWarename(), (int) Math.round(Double.parseDouble(payModule.getPaybill()) * 100), "CNY");
                    // The order data, with the orderid and payurl that FragmentPayWeb reads, is
                    // passed on whole; this activity then finishes.
                    SDKTools.openPay(_mActivity, "ACTION_TO_PAY_WEB", order.toString());
                    _mActivity.finish();
                    break;
                case "RESULT_ACCOUNT_GET_ORDER_AUTH":
                    // The server refuses unverified players: verify first, then pay again here.
                    InfoAltManager.showToast(result);
                    // Verification opens as a screen over this one with the argument "2", leaving
                    // the pay screen below it.
                    start(FragmentIdentityVerification.newInstance("2"));
                    break;
                case "RESULT_PAY_FIL":
                    // An empty message falls back to a network error text; the failure then ends
                    // the pay flow the same way closing does.
                    InfoAltManager.showToast(TextUtils.isEmpty(result) ? "网络错误,请稍后再试" : result);
                    TopManager.getInstance().onResult(11);
                    _mActivity.finish();
                    break;
            }
        } catch (JSONException e) {
            // A malformed reply is only logged, and the screen stays as it was.
            e.printStackTrace();
        }
    }
}
