package com.core.sdk.module;

/**
 * Heartbeat reply (/user/heartBeat): data.stop 1 ends the loop; data.status 1 is an anti-addiction
 * notice (data.msg) that IdentityUtils shows before the loop goes on.
 */
public class HeartBeatBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int stop;
        private int status;
        private String msg;

        public int getStop() {
            return stop;
        }

        public int getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }
    }
}
