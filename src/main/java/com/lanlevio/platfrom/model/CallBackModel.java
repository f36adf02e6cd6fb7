/*
 * Setter-only holders that a JSON serializer reads through their fields, so each field name is the
 * key the page sees and renaming one changes the reply. DataBean's strings appear nested under
 * data.
 */
package com.lanlevio.platfrom.model;

/**
 * The answer the H5 shell gives to page script, as JSON: status 1 success, 0 failure.
 */
public class CallBackModel {
    /**
     * An int that starts at 0, so a reply sent without setStatus reads as failure.
     */
    private int status;
    private String statusText;
    private DataBean data;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so it is built on its own and handed to setData; every field is a string and stays
     * null unless set.
     */
    public static class DataBean {
        private String openid;
        private String timestamp;
        private String sign;
        private String channelid;
        private String gameid;
        private String adposID;
        private String unID;

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setChannelid(String channelid) {
            this.channelid = channelid;
        }

        public void setGameid(String gameid) {
            this.gameid = gameid;
        }

        public void setAdposID(String adposID) {
            this.adposID = adposID;
        }

        public void setUnID(String unID) {
            this.unID = unID;
        }
    }
}
