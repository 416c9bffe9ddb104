/*
 * Checks ArtificialAct, a three-page ViewPager of ArtificialFragment pages kept in step with a
 * RadioGroup, and the designer button on the last page. Pages are created directly through the
 * adapter's instantiateItem. Their view trees are then searched with the recursive texts and count
 * helpers.
 */
package com.braravel.imageGreat.orders

import android.view.*
import android.widget.*
import androidx.viewpager.widget.ViewPager
import app.resource.ViewIds
import app.ui.fragment.ArtificialFragment
import app.ui.fragment.REQUESTUION_ID
import com.braravel.imageGreat.AppTest
import com.braravel.imageGreat.ui.WebActivity
import com.braravel.imageGreat.ui.artificial.ArtificialAct
import com.braravel.imageGreat.view.BifacialView
import org.junit.Assert.*
import org.junit.Test

class ArtificialTest : AppTest() {
    /**
     * Collects the text of every TextView, subclasses included, depth first.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Counts v itself and all its descendants that are instances of cls.
     */
    private fun count(v: View, cls: Class<*>): Int =
        (if (cls.isInstance(v)) 1 else 0) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).sumOf { count(g.getChildAt(it), cls) } } ?: 0)

    @Test
    fun threePagesFollowTheRadioButtonsAndShowTheirSections() {
        val act = start(ArtificialAct::class.java).get()
        val pager = act.findViewById<ViewPager>(ViewIds.viewpager)
        val radio = act.findViewById<RadioGroup>(ViewIds.radio)
        // instantiateItem returns each page's fragment, whose arguments carry request ids 1000,
        // 1001 and 1002 for positions 0 to 2.
        val pages = (0 until 3).map { pager.adapter!!.instantiateItem(pager, it) as ArtificialFragment }
        assertEquals(listOf(1000, 1001, 1002), pages.map { it.requireArguments().getInt(REQUESTUION_ID) })
        val views = pages.map { it.requireView().findViewById<ViewGroup>(ViewIds.artificaial) }
        val statement = "声明：处理后的图片仅供个人娱乐，严禁用于其他用途"
        assertTrue(texts(views[0]).containsAll(listOf("高级精修", "中级精修", "初级精修", "交易流程", statement)))
        assertTrue(texts(views[1]).containsAll(listOf("婚照合成", "艺术、旅拍修图", "免费添加天空素材，提取细节增加质感", statement)))
        assertTrue(texts(views[2]).containsAll(listOf("文字校正", "校正前", statement)))
        // Every page must hold at least four pictures, counting plain ImageViews and BifacialViews
        // together.
        views.forEach { assertTrue(count(it, ImageView::class.java) + count(it, BifacialView::class.java) >= 4) }
        // Syncing works both ways: a radio click moves the pager, and moving the pager checks the
        // matching radio button.
        radio.getChildAt(2).performClick()
        assertEquals(2, pager.currentItem)
        pager.currentItem = 1
        assertTrue((radio.getChildAt(1) as RadioButton).isChecked)
    }

    @Test
    fun designerButtonOpensStoredServiceAddress() {
        val user = signIn()
        val page = start(ArtificialAct::class.java).get()
        // The button on page 2 opens the signed-in user's customer service address with the
        // designer title.
        page.findViewById<ViewPager>(ViewIds.viewpager).let { (it.adapter!!.instantiateItem(it, 2) as ArtificialFragment) }
            .requireView().findViewById<View>(ViewIds.button).performClick()
        val web = nextStarted(page)!!
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals(user.customerServiceUrl, web.getStringExtra("URL"))
        assertEquals("设计师", web.getStringExtra("TITLE"))
    }
}
