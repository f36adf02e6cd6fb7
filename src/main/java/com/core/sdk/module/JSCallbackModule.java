/*
 * Reply object built field by field through setters; the class has no getters, so it is only read
 * as a whole, by whatever turns it into the page's message.
 */
package com.core.sdk.module;

import java.util.List;

/**
 * A reply to the user-center page (TopWebCallback); code 200 success, -200 failure.
 */
public class JSCallbackModule {
    private String type;
    private int code;
    private String msg;
    private DataBean data;

    /**
     * Each setter assigns directly with no check; passing null leaves the field null.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * App and device details in one object: packet id, version name and id, packet name, brand,
     * MAC, model, manufacturer, IMEI, a UUID and a list of package names, all set separately.
     */
    public static class DataBean {
        private String apppacketid;
        private String appver;
        private String appverid;
        private String apppacketname;
        private String brand;
        private String mac;
        private String model;
        private String manufacturer;
        private String imei;
        private String uuid;
        private List<String> packages;

        public void setApppacketid(String apppacketid) {
            this.apppacketid = apppacketid;
        }

        public void setAppver(String appver) {
            this.appver = appver;
        }

        public void setAppverid(String appverid) {
            this.appverid = appverid;
        }

        public void setApppacketname(String apppacketname) {
            this.apppacketname = apppacketname;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        /**
         * setPackages stores the given list itself, not a copy, so later changes to that list show
         * here.
         */
        public void setPackages(List<String> packages) {
            this.packages = packages;
        }
    }
}
