/*
 * Serves a fixed list of fragments to a pager by index. Because getItemPosition returns
 * POSITION_NONE, notifyDataSetChanged makes the pager drop and re-add every page.
 */
package app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ImagePagerAdapter(fm: FragmentManager, var fragments: List<Fragment>, titles: Array<String>?) :
    FragmentPagerAdapter(fm) {
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
