/*
 * Builds the shared key/value map of device, app, channel and version fields sent with network
 * requests, ending with a signature computed from the same timestamp, SDK version id, channel id
 * and install id placed in the map. One instance and one PhoneUtil are kept in static fields and
 * reused. The install id, channel, version fields and Android ID are read from the activity held
 * by TopManager, so that activity must be set before getParameterMap runs. Most values are
 * prefixed with "" so a null result is stored as the text "null" rather than a null value.
 */
package com.core.sdk.net;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.core.sdk.manager.SDKEntity;
import com.core.sdk.manager.SDKManager;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.utils.DevicesUtil;
import com.core.sdk.utils.GenerateSign;
import com.core.sdk.utils.PhoneUtil;
import com.core.sdk.utils.SDKChannelUtils;
import com.core.sdk.utils.SDKInstallations;
import com.core.sdk.utils.SDKSharedPreferenceUtils;
import com.core.sdk.utils.SDKTimeUtil;
import com.core.sdk.utils.SimUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ParameterMap {

    private static ParameterMap instance;
    private static PhoneUtil phoneUtil;
    private Context mContext;
    /**
     * Lazily creates the single instance; the context passed on any later call is ignored.
     */
    public static ParameterMap getInstance(Context context) {
        if(instance==null){
            instance=new ParameterMap(context);
        }
        return instance;
    }
    /**
     * The constructor is public and replaces the static PhoneUtil each time it runs, so every
     * instance shares the most recent one.
     */
    public ParameterMap(Context context) {
        mContext=context;
        phoneUtil = PhoneUtil.getInstance(context);
    }

    public Map<String, Object> getParameterMap() {
        String param = (String) SDKSharedPreferenceUtils.getParam(SDKEntity.KEY_TOKEN, "");

        Map<String, Object> mMap = new HashMap<String, Object>();
        // The timestamp is taken once so the "ts" entry and the signature below use the same
        // value; a different value in each would make the two disagree.
        long ts = SDKTimeUtil.date2Millis(new Date());
        mMap.put("packagename", "" + phoneUtil.getPackageName());
        mMap.put("imei", "" + SimUtils.getDeviceID(mContext));
        mMap.put("mac", "" + PhoneUtil.getMacAddress());
        mMap.put("model", "" + PhoneUtil.getModel());
        mMap.put("screenwidth", "" + phoneUtil.getScreenWidth());
        mMap.put("screenheight", "" + phoneUtil.getScreenHeight());
        mMap.put("manufacturer", "" + PhoneUtil.getBrand());
        mMap.put("osver", "" + PhoneUtil.getVersion());
        mMap.put("imsi", "" + phoneUtil.getIMSI());
        mMap.put("platform", "" + 2);
        // A failing OAID lookup still leaves the key present, with an empty value.
        try {

            mMap.put("oaid", DevicesUtil.getOaid());
        } catch (Exception e) {
            mMap.put("oaid", "");
        }
        String uuid = SDKInstallations.id(TopManager.getInstance().getActivity());
        mMap.put("uuid", uuid);
        mMap.put("userip", "" + PhoneUtil.getIPAddress());
        String packetid = SDKChannelUtils.getChannel(TopManager.getInstance().getActivity());

        // The channel id falls back from the activity's channel, to SDKManager's packet id, to "",
        // so "packetid" is never the text "null".
        if (TextUtils.isEmpty(packetid)) {
            packetid = SDKManager.getPacketid();
        }
        if (TextUtils.isEmpty(packetid)) {
            packetid = "";
        }
        mMap.put("packetid", "" + packetid);
        mMap.put("gameid", SDKManager.getGameId());
        mMap.put("sdkverid", SDKEntity.SDKVERID);
        mMap.put("sdkver", SDKEntity.SDKVER);
        mMap.put("versioncode", "" + getLocalVersion(TopManager.getInstance().getActivity()));
        mMap.put("versionname", getLocalVersionName(TopManager.getInstance().getActivity()));
        mMap.put("ts", String.valueOf(ts));
        // If reading the Android ID throws, the "androidid" key is left out of the map entirely.
        try {
            mMap.put("androidid", Settings.Secure.getString(TopManager.getInstance().getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The signature uses packetid after its fallbacks, so a request with no channel is signed
        // with "".
        mMap.put("sign", GenerateSign.getSign(TopManager.getInstance().getActivity(), ts, SDKEntity.SDKVERID, packetid, uuid));
        return mMap;
    }

    /**
     * Returns 0 when the package cannot be found.
     */
    public static int getLocalVersion(Activity ctx) {
        int localVersion = 0;
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionCode;
            Log.d("TAG", "本软件的版本号：" + localVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    /**
     * Returns "" when the package cannot be found.
     */
    public static String getLocalVersionName(Context ctx) {
        String localVersion = "";
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionName;
            Log.d("TAG", "本软件的版本名：" + localVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }
}
