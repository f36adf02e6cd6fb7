/*
 * Bridges a Cocos2d-x JavaScript game to the YZX platform SDK (init, login, lifecycle, role
 * analytics) and to TornadoSDK (permissions, rewarded native video). Script-side requests enter
 * through the companion's static methods, which post SDK calls onto the UI thread through the
 * shared instance. SDK results come back through the callback overrides and the ad listener. Each
 * result is turned into a JavaScript string literal and evaluated as a window.platform.* call on
 * the GL thread. Login must finish before startAnalyse, because report signatures use the openId
 * stored during login.
 */
package com.jaldavio.lovegarden2

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.WindowManager

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.htrj.bbx.gg.R
import com.cylatra.ad.callback.OnNativeListener
import com.cylatra.ad.callback.VerifyPermissionsCallback
import com.cylatra.ad.config.PlatformConfig
import com.cylatra.ad.core.TornadoSDK
import com.lanlevio.platfrom.core.plugin.analytics.YZXAnalyticsParams
import com.lanlevio.platfrom.platform.YZXGameSDK
import com.lanlevio.platfrom.platform.YZXInitCallback
import com.lanlevio.platfrom.utils.MD5
import com.lanlevio.platfrom.verify.NTProductQueryResult
import com.lanlevio.platfrom.verify.NTToken

import java.io.IOException

import kotlin.jvm.JvmStatic

import org.cocos2dx.lib.Cocos2dxActivity
import org.cocos2dx.lib.Cocos2dxGLSurfaceView
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class MainActivity : Cocos2dxActivity(), YZXInitCallback {
    /**
     * One client serves every login verification request; enqueue runs each call off the calling
     * thread, so its callbacks hop back to the GL thread before touching script.
     */
    private val httpClient = OkHttpClient()
    private val gson = Gson()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);

        // Returning here leaves instance unset by this copy and skips Tornado setup, so a second
        // launch into an existing task does not reinitialise the SDKs; onDestroy checks the same
        // condition so only the root copy shuts YZX down.
        if (!isTaskRoot) {
            // 当前Activity不是Task的根Activity，避免重复初始化
            return
        }

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Every companion method dereferences instance, so none may run before this assignment;
        // with lateinit an earlier call throws.
        instance = this

        TornadoSDK.getInstance().init(this);
        TornadoSDK.getInstance().verifyPermissions(this, object : VerifyPermissionsCallback {
            override fun onPermissionAllGranted() {
                // 权限申请成功，即授权页面传入的权限
            }

            override fun onPermissionDeny(permissions: Array<String>?) {
                // 某些权限拒绝，permissions是被拒权限
            }
        })
        // Read after init and cached so getChannelId can answer synchronously without calling the
        // SDK again.
        channelPackageId = TornadoSDK.getInstance().appPacketId
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes grant results on so TornadoSDK can invoke the callback given to
        // verifyPermissions.
        TornadoSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    override fun onCreateView(): Cocos2dxGLSurfaceView {
        val glSurfaceView = Cocos2dxGLSurfaceView(this)

        // TestCpp should create stencil buffer
        try {
            // Arguments are red, green, blue, alpha, depth and stencil bit sizes; the fallback
            // keeps 16-bit depth but uses 8 bits per colour channel and drops the stencil buffer.
            glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8)
        } catch (e: IllegalArgumentException) {
            // 解决在模拟器上闪退的问题
            Log.e(TAG, "running on emulator")
            glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0)
        }
        return glSurfaceView
    }

    override fun onResume() {
        super.onResume()
        YZXGameSDK.getInstance().onResume()
    }

    override fun onPause() {
        super.onPause()
        YZXGameSDK.getInstance().onPause()
    }

    override fun onDestroy() {
        super.onDestroy()

        if (!isTaskRoot) {
            // 当前Activity不是Task的根Activity
            return
        }

        YZXGameSDK.getInstance().onDestroy()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        YZXGameSDK.getInstance().onActivityResult(requestCode, resultCode, data)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        YZXGameSDK.getInstance().onNewIntent(intent)
    }

    override fun onRestart() {
        super.onRestart()
        YZXGameSDK.getInstance().onRestart()
    }

    override fun onStop() {
        super.onStop()
        YZXGameSDK.getInstance().onStop()
    }

    override fun onBackPressed() {
        // super is not called, so the back key does nothing by itself; the activity only closes if
        // the SDK later calls onExit.
        YZXGameSDK.getInstance().onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The SDK is notified before super here and in onStart, while the other lifecycle hooks
        // notify it after super.
        YZXGameSDK.getInstance().onConfigurationChanged(newConfig)
        super.onConfigurationChanged(newConfig)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        YZXGameSDK.getInstance().onStart()
        super.onStart()
    }

    override fun onAuthentication(code: Int, adult: Boolean) {
    }

    /**
     * Only code 1 reaches the script; failures and unknown codes are just logged, so the script
     * gets no callback for them.
     */
    override fun onInitResult(code: Int, msg: String?) {
        // 1: 初始化成功, 2: 初始化失败
        when (code) {
            1 -> {
                Log.d(TAG, "【yzx】 init result " + code + "\\n msg:" + msg)
                // JavaScript is evaluated on the GL thread, so every result sent to the script is
                // posted there rather than evaluated on the callback's thread.
                instance.runOnGLThread {
                    Cocos2dxJavascriptJavaBridge.evalString("window.platform.onInitResult(true)")
                }
            }
            2 -> Log.d(TAG, "【yzx】 init fail " + code + "\\n msg:" + msg)
            else -> Log.d(TAG, "【yzx】 init else " + code + "\\n msg:" + msg)
        }
    }

    /**
     * A platform login (code 4) is verified by POSTing the token to the auth server; any other
     * code is reported to the script as an error at once. Either way the script receives exactly
     * one onLoginResult call per invocation of this method.
     */
    override fun onLoginResult(code: Int, ntToken: NTToken) {
        // 4: 平台登录成功
        if (code == 4 ) {
            // Stored before verification, so later analytics reports are signed with this openid
            // even if the server check fails.
            openId = ntToken.openid

            val json = JsonObject()
            json.addProperty("openid" ,ntToken.openid )
            json.addProperty("timestamp" ,ntToken.timeStamp )
            json.addProperty("acceptSign" ,ntToken.sign )
            // Produces a body such as {"openid":"abc","timestamp":...,"acceptSign":...}, sent with
            // the companion's JSON media type.
            val body = RequestBody.create(JSON, json.toString())
            // 构造请求
            val request = Request.Builder()
                .url(getString(R.string.auth_url))
                .post(body)
                .build()
            // 发送异步请求
            httpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    val result = CallbackResult(null, e.toString())
                    instance.runOnGLThread{
                        Cocos2dxJavascriptJavaBridge.evalString("window.platform.onLoginResult(" + jsStringLiteral(result) + ")")
                    }
                }

                // Success needs both a 2xx status and a JSON object body: a 500 with body oops
                // gives "auth server error 500: oops", and a 200 with body [1] is also an error
                // because an array is not an object.
                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    // An error status or a body that is not a JSON object reaches JS as an error.
                    val responseBody = response.body()!!.string()
                    // A malformed body becomes null instead of throwing, so it falls into the
                    // error branch.
                    val authData = try { JsonParser.parseString(responseBody) } catch (e: JsonParseException) { null }
                    val result = if (response.isSuccessful && authData != null && authData.isJsonObject)
                        CallbackResult(authData.asJsonObject, null)
                    else CallbackResult(null, "auth server error " + response.code() + ": " + responseBody)
                    Log.e(TAG, "window.platform.onLoginResult('" + result + "')")
                    instance.runOnGLThread{
                        Cocos2dxJavascriptJavaBridge.evalString("window.platform.onLoginResult(" + jsStringLiteral(result) + ")")
                    }
                }
            })
        } else {
            // For example, code 3 yields the error "platform login failed code: 3".
            val result = CallbackResult(null, "platform login failed code: " + code)
            instance.runOnGLThread{
                Cocos2dxJavascriptJavaBridge.evalString("window.platform.onLoginResult(" + jsStringLiteral(result) + ")")
            }
        }
    }

    /**
     * Switching account is reported to the script exactly like a logout; the new token passed in
     * is not forwarded.
     */
    override fun onSwitchAccount(ntToken: NTToken?) {
        runOnGLThread {
            Cocos2dxJavascriptJavaBridge.evalString("window.platform.onLogoutResult()")
        }
    }

    override fun onLogout() {
        runOnGLThread {
            Cocos2dxJavascriptJavaBridge.evalString("window.platform.onLogoutResult()")
        }
    }

    override fun onPayResult(code: Int, msg: String?) {
        TODO("Not yet implemented")
    }

    override fun onProductQueryResult(list: List<NTProductQueryResult>?) {
        TODO("Not yet implemented")
    }

    override fun onSubmitExtraDataResult(code: Int) {
        Log.e(TAG, "yzx onSubmitExtraDataResult " + code)
    }

    override fun onExit() {
        finish()
    }

    override fun onAdRewardVerify() {
        TODO("Not yet implemented")
    }

    companion object {
        /**
         * Set only by a task-root onCreate; it is the target for every static entry point and
         * callback dispatch.
         */
        lateinit var instance: MainActivity;
        /**
         * Shared across ad callbacks: reset to false on display, failure or disable, set to true
         * only by the reward callback, and read when the ad closes.
         */
        var isVideoFinished = false

        var TAG: String? = "MainActivity"

        /**
         * The activity is passed as both context and YZXInitCallback, so the outcome arrives in
         * onInitResult.
         */
        @JvmStatic
        fun startInit() {
            instance.runOnUiThread{
                YZXGameSDK.getInstance().init(instance, instance)
            }
        }

        /**
         * The outcome arrives in onLoginResult, which performs server verification.
         */
        @JvmStatic
        fun startLogin() {
            instance.runOnUiThread {
                YZXGameSDK.getInstance().login(instance)
            }
        }

        @JvmStatic
        fun startPay() {

        }

        /**
         * Each call builds a fresh PlatformConfig carrying the user id and loads a native ad at
         * the given position; all events go to the single shared onNativeListener.
         */
        @JvmStatic
        fun startShowVideo(userId:String, position: String) {
              instance.runOnUiThread {
                  var platform = PlatformConfig()
                  platform.isSupportDeepLink = true
                  platform.userId = userId
                  TornadoSDK.getInstance().tornadoNative.setActivity(instance).setAdPosId(position).loadAd(platform,onNativeListener)
              }
        }

        @JvmStatic
        fun getChannelId() : String {
            return channelPackageId
        }

        /**
         * Expects JSON with a type field plus roleId, roleName and roleLevel; ChooseServer,
         * CreateRole, Login and LevelUp map to report types 1 to 4, other types send nothing, and
         * a missing or non-string field throws to the caller.
         */
        @JvmStatic
        @Throws(Exception::class)
        fun startAnalyse(data: String) {
            val jsonObj = JsonParser.parseString(data).asJsonObject
            when(jsonObj.get("type").asString) {
                "ChooseServer" -> YZXGameSDK.getInstance().submitExtraData(createYZXReport(jsonObj, "1"))
                "CreateRole" -> YZXGameSDK.getInstance().submitExtraData(createYZXReport(jsonObj, "2"))
                "Login" -> YZXGameSDK.getInstance().submitExtraData(createYZXReport(jsonObj, "3"))
                "LevelUp" -> YZXGameSDK.getInstance().submitExtraData(createYZXReport(jsonObj, "4"))
            }
        }

        /**
         * The signature is the MD5 of a fixed-order query string; with openId abc, gameId 0,
         * roleId r1 and level 5 the input is
         * openid=abc&gameid=0&serverid=yzx&roleid=r1&level=5&props=1& followed by gameKey. The
         * fields set on params must match the values used in that string.
         */
        @Throws(Exception::class)
        private fun createYZXReport(jsonObj: JsonObject, type: String): YZXAnalyticsParams {
            Log.e(TAG, "send report for yzx $type")
            val params = YZXAnalyticsParams()
            params.openid = openId
            params.roleid = jsonObj["roleId"].asString
            params.rolename = jsonObj["roleName"].asString
            params.rolelevel = jsonObj["roleLevel"].asString
            params.signature = MD5.getStringMD5String("openid=" + openId + "&gameid=" + gameId + "&serverid="
                + "yzx" + "&roleid=" + params.roleid + "&level="
                + params.rolelevel + "&props=1&" + gameKey)
            params.type = type
            params.serverid = "yzx"
            params.props = "1"
            params.servername = "yzx"
            return params
        }

        /**
         * Reports to the script once per ad attempt: on disable or load failure immediately with
         * isFinished false, otherwise on close with whatever the reward callback set.
         */
        private val onNativeListener: OnNativeListener = object : OnNativeListener {
            override fun onAdDisable() {
                Log.e(TAG, "广告不可用")
                isVideoFinished = false
                val jsonObject = JsonObject()
                jsonObject.addProperty("isFinished", isVideoFinished)
                jsonObject.addProperty("videoId", "")
                val result =  CallbackResult(jsonObject,"广告不可用")
                instance.runOnGLThread {
                    Cocos2dxJavascriptJavaBridge.evalString("window.platform.onVideoResult(${jsStringLiteral(result)})")
                }
            }

            override fun onAdClicked(adConfig: PlatformConfig?) {
                Log.e(TAG, "广告被点击")
            }

            override fun onAdDisplay(adConfig: PlatformConfig?) {
                Log.e(TAG, "广告正在展示")
                isVideoFinished = false
            }

            // A display followed by a reward and then a close reports isFinished true; a close
            // without a reward reports false, because onAdDisplay reset the flag.
            override fun onAdClosed(adConfig: PlatformConfig?) {
                Log.e(TAG, "广告被关闭")
                val jsonObject = JsonObject()
                jsonObject.addProperty("isFinished", isVideoFinished)
                jsonObject.addProperty("videoId", adConfig!!.adPosId)
                val result = CallbackResult( jsonObject, "" )
                instance.runOnGLThread{
                    Cocos2dxJavascriptJavaBridge.evalString("window.platform.onVideoResult(${jsStringLiteral(result)})")
                }
            }

            override fun onAdWillLoad(adConfig: PlatformConfig?) {
                Log.e(TAG, "广告渲染完毕")
            }

            override fun onAdComplete(adConfig: PlatformConfig?) {
                Log.e(TAG, "广告播放完成")
            }

            override fun onAdSkipped(adConfig: PlatformConfig?) {
                Log.e(TAG, "广告点击跳过")
            }

            override fun onAdRewardVerify(
                adConfig: PlatformConfig?,
                verify: Boolean,
                rewardAmount: Int,
                rewardName: String?,
                errorCode: Int,
                errorMsg: String?
            ) {
                Log.e(TAG, "激励视屏发奖励")
                // This is the only place the finished flag becomes true, so a closed ad counts as
                // finished only if this callback arrived before onAdClosed.
                isVideoFinished = true
            }

            override fun onAdFailed(adConfig: PlatformConfig?,  errorCode: Int, errorMsg: String?) {
                Log.e(TAG, "广告加载失败 $errorMsg")
                isVideoFinished = false

                val jsonObject = JsonObject()
                jsonObject.addProperty("isFinished", isVideoFinished)
                jsonObject.addProperty("videoId",  adConfig!!.adPosId)

                val result =  CallbackResult (jsonObject, "广告加载失败")

                instance.runOnGLThread {
                    Cocos2dxJavascriptJavaBridge.evalString("window.platform.onVideoResult(${jsStringLiteral(result)})")
                }
            }
        }
        /**
         * Content type for the login verification body.
         */
        public val JSON = MediaType.parse("application/json; charset=utf-8")

        /**
         * Gson encodes the toString text as a quoted, escaped JSON string, which is also a valid
         * JavaScript string literal; text ab"c becomes "ab\"c", so results cannot break out of the
         * evaluated call.
         */
        private fun jsStringLiteral(value: Any?): String {
            return Gson().toJson(value.toString())
        }


        /**
         * Empty until a successful platform login; reports signed before then use the empty value.
         */
        public var openId = ""
        /**
         * gameId and gameKey feed only the report signature in createYZXReport.
         */
        public var gameId: Int = 0
        public var gameKey: String = "YOUR_GAME_KEY"
        var channelPackageId = ""
    }
}
