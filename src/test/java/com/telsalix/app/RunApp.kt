package com.telsalix.app

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

import java.time.Duration

/**
 * Not a test: starts the app as its host does, runs one search with the properties dni, apellido
 * and nombre, and prints what the screen shows. mvn -q test -Dtest=RunApp -Dapellido=PEREZ
 */
@RunWith(RobolectricTestRunner::class)
class RunApp {

    @Test
    fun run() {
        val main = openMain()
        search(main, System.getProperty("dni", ""), System.getProperty("apellido", ""), System.getProperty("nombre", ""))
        val result: TextView = main.findViewById(R.id.resultText)
        val color = if (result.currentTextColor == main.getColor(android.R.color.holo_red_dark)) "red" else "white"
        println(ShadowToast.getTextOfLatestToast()?.let { "Toast: $it" } ?: "resultText, in $color:\n${result.text}")
    }
}

/** Starts the activity that the manifest's MAIN/LAUNCHER intent resolves to. */
fun launch(): Activity {
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** Lets the splash's 3 s pass and starts the screen that it asked for. */
fun openMain(): Activity {
    val splash = launch()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
}

/** Types the terms into the search screen and taps btnBuscar. */
fun search(main: Activity, dni: String = "", apellido: String = "", nombre: String = "") {
    main.findViewById<EditText>(R.id.inputDni).setText(dni)
    main.findViewById<EditText>(R.id.inputApellido).setText(apellido)
    main.findViewById<EditText>(R.id.inputNombre).setText(nombre)
    main.findViewById<View>(R.id.btnBuscar).performClick()
}
