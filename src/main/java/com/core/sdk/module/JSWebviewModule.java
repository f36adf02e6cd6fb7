/*
 * Message parsed from the user-center page: type says what the page asks for, and data holds the
 * details that request needs, such as a link, a title, a gift or some text.
 */
package com.core.sdk.module;

/**
 * A message from the user-center page (TopWeb.postMessage).
 */
public class JSWebviewModule {
    private String type;
    private DataBean data;

    public String getType() {
        return type;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Getters only, so the fields are filled by parsing; which of them are set depends on the
     * message type.
     */
    public static class DataBean {
        private String url;
        private String title;
        private String direction;
        private String linkText;
        private String tagid;
        private String gid;
        private String giftid;
        private String text;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getDirection() {
            return direction;
        }

        public String getLinkText() {
            return linkText;
        }

        public String getTagid() {
            return tagid;
        }

        public String getGid() {
            return gid;
        }

        public String getGiftid() {
            return giftid;
        }

        public String getText() {
            return text;
        }
    }
}
