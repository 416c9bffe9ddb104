package com.braravel.imageGreat.main

import android.content.Context
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.widget.TextView
import app.dialog.AgreementDialog
import app.resource.ViewIds
import app.util.ActivityStack
import com.braravel.imageGreat.AppTest
import com.braravel.imageGreat.R
import com.braravel.imageGreat.ui.WebActivity
import com.braravel.imageGreat.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

class MainScreenTest : AppTest() {
    @Before
    fun freshProcess() {
        ActivityStack.activities.clear()
        server.setFreshVersion(1, "1.0.0", "", 0, null)
    }

    private fun agreement(): AgreementDialog? = ShadowDialog.getShownDialogs().filterIsInstance<AgreementDialog>().lastOrNull()

    @Test
    fun firstRunAgreementIsShownUntilAcknowledged() {
        val main = start(MainActivity::class.java).get()
        val dialog = agreement()!!
        assertTrue(dialog.isShowing)
        dialog.findViewById<TextView>(ViewIds.btnIKnow).performClick()
        assertFalse(dialog.isShowing)
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("shopKeeper", Context.MODE_PRIVATE)
        assertEquals(1, prefs.getInt("Version", 0))
        ShadowDialog.reset()
        start(MainActivity::class.java)
        assertEquals(null, agreement())
        assertFalse(main.isFinishing)
    }

    @Test
    fun agreementLinksOpenPagesAndClosingFinishesTopScreen() {
        val main = start(MainActivity::class.java).get()
        val dialog = agreement()!!
        val text = dialog.findViewById<TextView>(ViewIds.tvContent)
        val spans = (text.text as Spanned).getSpans(0, text.text.length, ClickableSpan::class.java)
        val urls = spans.map { it.onClick(text); nextStarted(main)!! }
            .onEach { assertEquals(WebActivity::class.java.name, it.component!!.className) }
            .map { it.getStringExtra("URL") }
        assertEquals(listOf(main.getString(R.string.agreement_url), main.getString(R.string.privacy_url)), urls)
        dialog.findViewById<TextView>(ViewIds.ivClose).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(main.isFinishing)
    }
}
