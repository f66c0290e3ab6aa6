/*
 * Shows a splash screen that opens MainActivity after a delay, or at once when its image is
 * tapped. Both paths run goToMain, which starts the main screen a single time and finishes the
 * splash.
 */
package com.telsalix.app

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.appcompat.app.AppCompatActivity

class SplashActivity : AppCompatActivity() {

    private val splashTime = 3000L
    private var alreadyOpened = false
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        handler.postDelayed({
            goToMain()
        }, splashTime)

        findViewById<View>(R.id.splashImage).setOnClickListener {
            goToMain()
        }
    }

    // Leaving the splash, e.g. with Back, cancels the pending timer.
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun goToMain() {
        // The first of the timer or the tap sets the flag, and any later call returns here, so
        // MainActivity is not started twice.
        if (alreadyOpened) return
        alreadyOpened = true

        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
