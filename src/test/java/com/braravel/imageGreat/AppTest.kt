package com.braravel.imageGreat

import android.app.Activity
import android.content.Intent
import android.graphics.RectF
import android.os.Looper
import android.view.View
import android.widget.ImageView
import app.db.user.UserManager
import backend.BackendServer
import com.braravel.imageGreat.db.user.UserBean
import com.alibaba.fastjson.JSON
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import x.eventbus.EventBus

/**
 * Base of the app's Robolectric tests: one backend stand-in for the whole run, the app pointed at it,
 * and the process-wide singletons (user store, event bus) made anew for each test, as in a new process.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@LooperMode(LooperMode.Mode.PAUSED)
abstract class AppTest {
    companion object {
        val server: BackendServer by lazy { BackendServer.start(0) }
    }

    @Before
    fun resetProcessState() {
        // Each Robolectric sandbox loads this class anew and so has its own server; the property is process-wide.
        System.setProperty(BackendServer.PROPERTY, server.baseUrl())
        for ((cls, field) in listOf(UserManager::class.java to "instance", EventBus::class.java to "defaultInstance")) {
            cls.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        app.util.ActivityStack.activities.clear()
    }

    /** Lets the app's calls in flight end inside this test, so no late reply lands in the next one. */
    @After
    fun finishCallsInFlight() {
        val client = app.net.ApiClient::class.java.getDeclaredField("client").apply { isAccessible = true }
            .get(app.net.ApiClient) as OkHttpClient
        await("calls in flight") { client.dispatcher.runningCallsCount() == 0 }
        settle(200)
    }

    /** Runs the main looper until [cond] holds; network replies arrive from OkHttp's threads. */
    fun await(what: String = "condition", timeoutMs: Long = 10000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** Lets pending work on the main looper and in flight on the network settle for [ms]. */
    fun settle(ms: Long = 300) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Calls the backend stand-in directly, as a second client would, and returns the envelope's data. */
    fun backend(path: String, body: Map<String, Any?> = emptyMap(), token: String = ""): Any? {
        val request = Request.Builder().url(server.baseUrl() + path).header("token", token)
            .post(JSON.toJSONString(body).toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().use { response ->
            return JSON.parseObject(response.body!!.string()).get("data")
        }
    }

    /** Signs a tourist in at the backend and stores the user as the app does after a login. */
    fun signIn(gold: Int = 0): UserBean {
        val data = backend("/great/user/login", mapOf("type" to 2, "deviceId" to "device-" + System.nanoTime()))
        val user = JSON.parseObject(JSON.toJSONString(data), UserBean::class.java)
        if (gold > 0) server.addGold(user.token!!, gold.toLong())
        val stored = JSON.parseObject(JSON.toJSONString(backend("/great/user/getUserInfo", token = user.token!!)),
            UserBean::class.java)
        UserManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).replaceUser(stored)
        return stored
    }

    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): ActivityController<T> =
        if (intent == null) Robolectric.buildActivity(cls).setup() else Robolectric.buildActivity(cls, intent).setup()

    /** [image] draws its picture where [layer] lies, at [width]x[height] (centring may round half a pixel apart). */
    fun assertShownUnder(image: ImageView, layer: View, width: Float, height: Float) {
        val shown = RectF(image.drawable.bounds).also { image.imageMatrix.mapRect(it); it.offset(image.left.toFloat(), image.top.toFloat()) }
        assertEquals(width to height, layer.width.toFloat() to layer.height.toFloat())
        assertEquals(width to height, shown.width() to shown.height())
        assertEquals(layer.left.toFloat(), shown.left, 1f)
        assertEquals(layer.top.toFloat(), shown.top, 1f)
    }

    /** The next Activity the given one started, as an Intent (null when none). */
    fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity
}
