/*
 * When the inherited splash screen stops, opens MainActivity and closes the splash.
 */
package com.jaldavio.lovegarden2

import android.content.Intent

import com.lanlevio.platfrom.view.ui.YZXSplashActivity

class LaunchActivity : YZXSplashActivity() {

    override fun onMfSplashStop() {
        super.onMfSplashStop()
        startActivity(Intent(this, MainActivity::class.java))
        // Passing zero for both animations makes the switch to the main screen instant.
        overridePendingTransition(0, 0)
        finish()
    }
}
