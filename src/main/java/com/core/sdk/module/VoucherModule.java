package com.core.sdk.module;

import java.util.List;

/**
 * Reply of /game/voucherList {code, msg, data}: the player's vouchers for one order, usable ones
 * and disabled ones.
 */
public class VoucherModule {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<VoucherBean> isusevouchers;
        private List<VoucherBean> disablevouchers;

        public List<VoucherBean> getIsusevouchers() {
            return isusevouchers;
        }

        public List<VoucherBean> getDisablevouchers() {
            return disablevouchers;
        }
    }

    /**
     * One voucher; id goes back to the server as voucherid. type: 1 cash (unit 元, label
     * discounttext), 2 discount (折), 3 reduction (元); discountstrength is the amount or rate shown.
     */
    public static class VoucherBean {
        private String id;
        private String title;
        private String remark;
        private String discountstrength;
        private String discounttext;
        private String remainingtimetext;
        private int type;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getRemark() {
            return remark;
        }

        public String getDiscountstrength() {
            return discountstrength;
        }

        public String getDiscounttext() {
            return discounttext;
        }

        public String getRemainingtimetext() {
            return remainingtimetext;
        }

        public int getType() {
            return type;
        }
    }
}
