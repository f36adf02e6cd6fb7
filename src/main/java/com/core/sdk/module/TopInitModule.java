/*
 * Parsed init reply; TopManager keeps it as the SDK config, and SDKStatusManager reads
 * authorize_status from it to choose which login ways to offer.
 */
package com.core.sdk.module;

/**
 * Init reply (/comm/init): version.status 0 none / 1 optional / 2 forced update; a notice with an
 * htmlUrl opens the notice board; authorize_status 1 guest only, 2 box only, other both.
 */
public class TopInitModule {
    private DataBean data;

    /**
     * data stays null unless the reply holds a data object; SDKStatusManager checks for that
     * before reading it.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private VersionBean version;
        private NoticeBean notice;
        /**
         * Page addresses from the server: the privacy and register protocol pages and customer
         * service, with box_url as a separate link for the box.
         */
        private String privacy_protocol_url;
        private String register_protocol_url;
        private String customerServiceUrl;
        private String box_url;
        /**
         * An int, so if the reply leaves it out it stays 0, which SDKStatusManager treats as
         * offering both login ways.
         */
        private int authorize_status;

        public VersionBean getVersion() {
            return version;
        }

        public NoticeBean getNotice() {
            return notice;
        }

        public String getPrivacy_protocol_url() {
            return privacy_protocol_url;
        }

        public String getRegister_protocol_url() {
            return register_protocol_url;
        }

        public String getCustomerServiceUrl() {
            return customerServiceUrl;
        }

        public String getBox_url() {
            return box_url;
        }

        public int getAuthorize_status() {
            return authorize_status;
        }

        public static class VersionBean {
            /**
             * Also an int, so an absent status reads as 0, meaning no update.
             */
            private int status;
            private String title;
            private String content;
            private String url;
            private String md5;

            public int getStatus() {
                return status;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getUrl() {
                return url;
            }

            public String getMd5() {
                return md5;
            }
        }

        public static class NoticeBean {
            private String title;
            private String htmlUrl;

            public String getTitle() {
                return title;
            }

            public String getHtmlUrl() {
                return htmlUrl;
            }
        }
    }
}
