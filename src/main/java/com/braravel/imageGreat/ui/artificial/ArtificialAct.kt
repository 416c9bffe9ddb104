/*
 * Pairs a RadioGroup of tabs with a three-page ViewPager so that selecting either one moves the
 * other. Button index i matches page index i, and each page is an ArtificialFragment built with
 * its own fixed code. The two listeners call into each other, and the loop stops because the
 * second call asks for the index that is already current.
 */
package com.braravel.imageGreat.ui.artificial

import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.resource.ViewIds
import app.adapter.ImagePagerAdapter
import app.base.ui.BaseActivity
import app.ui.fragment.ArtificialFragment
import com.braravel.imageGreat.R
import com.braravel.imageGreat.view.TitleLayout

class ArtificialAct : BaseActivity(), RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_artificial;
    }

    /**
     * Every child of the group is cast to RadioButton, so the group must hold only RadioButtons,
     * laid out in the same order as the pages.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        group?.let {
            val childCount = it.childCount
            for (i in 0 until childCount) {
                val v = it.getChildAt(i)
                // 遍历时判断被选中的RadioButton
                if ((v as RadioButton).isChecked) {
                    // 将被选中RadioButton的位置设置给内容区域
                    findViewById<ViewPager>(ViewIds.viewpager).currentItem = i
                }
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // 将被选中位置的下标传给RadioGroup
        val v = findViewById<RadioGroup>(ViewIds.radio).getChildAt(position)
        (v as RadioButton).isChecked = true
    }

    override fun initView() {
        applyImmersiveBar(findViewById<TitleLayout>(ViewIds.title_layout), true)
        findViewById<TitleLayout>(ViewIds.title_layout).setActivity(this)
        // The first button is checked before the listener is attached, so this initial check does
        // not move the pager.
        val childAt = findViewById<RadioGroup>(ViewIds.radio).getChildAt(0)
        (childAt as RadioButton).isChecked = true
        val listDatas = ArrayList<Fragment>()
        listDatas.add(ArtificialFragment.newInstance(1000))
        listDatas.add(ArtificialFragment.newInstance(1001))
        listDatas.add(ArtificialFragment.newInstance(1002))
        findViewById<ViewPager>(ViewIds.viewpager).adapter =
            ImagePagerAdapter(supportFragmentManager, listDatas, null)
        // A limit equal to the page count keeps all three fragments alive while swiping, so none
        // is recreated when the user returns to it.
        findViewById<ViewPager>(ViewIds.viewpager).offscreenPageLimit = listDatas.size
        findViewById<RadioGroup>(ViewIds.radio).setOnCheckedChangeListener(this)
        findViewById<ViewPager>(ViewIds.viewpager).addOnPageChangeListener(this)
    }
}
