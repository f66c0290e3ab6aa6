/*
 * Robolectric tests that drive the app the way its launcher does: the splash screen first, then
 * the search screen reached through the launch, openMain and search helpers. The lazy main
 * property opens the search screen on first use, which is also when the bundled database is
 * copied. The tests check the timed and tapped splash exits, the read-only database copy, the DNI
 * and surname results, the text colour, and the toast shown when terms are missing.
 */
package com.telsalix.app

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppTest {

    /**
     * Lazy, so the splash test never opens the search screen, and the copy test controls exactly
     * when the first open happens.
     */
    private val main by lazy { openMain() }
    private val result: TextView get() = main.findViewById(R.id.resultText)

    @Test
    fun splashOpensSearchOnceAfterThreeSecondsOrOnTap() {
        val looper = shadowOf(Looper.getMainLooper())
        val waited = launch()
        // 2900 ms and then 100 ms more puts the check exactly on the 3 s boundary: nothing is
        // started just before it, and the search screen starts at it.
        looper.idleFor(Duration.ofMillis(2900))
        assertNull(shadowOf(waited).nextStartedActivity)
        looper.idleFor(Duration.ofMillis(100))
        assertEquals(MainActivity::class.java.name, shadowOf(waited).nextStartedActivity.component!!.className)
        assertTrue(waited.isFinishing)

        val tapped = launch()
        tapped.findViewById<View>(R.id.splashImage).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(tapped).nextStartedActivity.component!!.className)
        assertTrue(tapped.isFinishing)
        // Idling past the timer after a tap must not start a second search screen.
        looper.idleFor(Duration.ofSeconds(3))
        assertNull(shadowOf(tapped).nextStartedActivity)
    }

    @Test
    fun rollIsCopiedOnFirstOpenThenReusedReadOnly() {
        val app = RuntimeEnvironment.getApplication()
        val file = app.getDatabasePath("padron_pj.db")
        // This only holds because main has not been touched yet; the next line forces the copy.
        assertFalse(file.exists())
        main
        assertArrayEquals(app.assets.open("padron_pj.db").readBytes(), file.readBytes())
        val db = DatabaseHelper(app).openDatabase()
        // The write fails, which shows the copy is opened read-only.
        assertThrows(SQLiteException::class.java) { db.execSQL("DELETE FROM afiliados") }

        // A copy already there is used as it is, and its missing table surfaces as an error toast.
        file.delete()
        // Leaves a database file with no tables, which the next open uses instead of the asset.
        SQLiteDatabase.openOrCreateDatabase(file, null).close()
        search(openMain(), dni = "20111222")
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ERROR: no such table: afiliados"))
    }

    @Test
    fun dniListsThatMemberAloneInWhite() {
        // The surname is ignored once a DNI is given.
        search(main, dni = "20111222", apellido = "GOMEZ")
        assertEquals(
            "DNI: 20111222\nPEREZ, JUAN\nDomicilio: SAN MARTIN 123\nSección: CAPITAL\nCircuito: 10\n\n" +
                "----------------------------\n",
            result.text.toString()
        )
        assertEquals(Color.WHITE, result.currentTextColor)
        // A DNI that is one digit short is not found, so the DNI must match in full.
        search(main, dni = "2011122")
        assertEquals("NO ESTÁ EN EL PADRÓN", result.text.toString())
    }

    @Test
    fun surnamePartListsSortedMatchesAndNameNarrows() {
        // The lowercase fragment "erez" still matches the uppercase names, and "PEREZ" sorts ahead
        // of "PEREZ LUNA".
        search(main, apellido = "erez")
        assertEquals(listOf("PEREZ, ANA", "PEREZ, JUAN", "PEREZ LUNA, MARIA"), names())
        search(main, apellido = "erez", nombre = "jua")
        assertEquals(listOf("PEREZ, JUAN"), names())
    }

    @Test
    fun missingTermsToastAndNoMatchShowsRed() {
        // A name alone counts as missing terms, so both searches toast and leave the result empty.
        search(main, nombre = "JUAN")
        search(main)
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals("Ingresá DNI o Apellido", ShadowToast.getTextOfLatestToast())
        assertEquals("", result.text.toString())

        search(main, apellido = "ZZZ")
        assertEquals("NO ESTÁ EN EL PADRÓN", result.text.toString())
        assertEquals(main.getColor(android.R.color.holo_red_dark), result.currentTextColor)
    }

    /**
     * Keeps only the "SURNAME, NAME" lines of the result.
     */
    private fun names() = result.text.lines().filter { ", " in it }
}
