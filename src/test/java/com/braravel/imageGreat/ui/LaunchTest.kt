/*
 * Each test starts the launcher screen with or without a stored user and polls with await until it
 * has fired an intent, which must name MainActivity.
 */
package com.braravel.imageGreat.ui

import app.db.user.UserManager
import com.braravel.imageGreat.AppTest
import com.braravel.imageGreat.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LaunchTest : AppTest() {
    @Test
    fun withoutUserTheLauncherGoesOnToMain() {
        val launcher = start(LauncherAct::class.java).get()
        var next: android.content.Intent? = null
        await("MainActivity") { next = nextStarted(launcher); next != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertTrue(launcher.isFinishing)
    }

    @Test
    fun storedUserIsRefreshedBeforeMain() {
        val user = signIn(gold = 7)
        val launcher = start(LauncherAct::class.java).get()
        var next: android.content.Intent? = null
        await("MainActivity") { next = nextStarted(launcher); next != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        // The token stays the one from signIn, and the local user's gold becomes the 7 given to
        // signIn.
        assertEquals(user.token, UserManager.getInstance(launcher).token)
        assertEquals(7L, UserManager.getInstance(launcher).user.gold)
    }
}
