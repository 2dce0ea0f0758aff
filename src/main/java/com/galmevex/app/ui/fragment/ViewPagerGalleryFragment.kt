/*
 * Builds its page in code as a single ImageView that center-crops the launcher icon, so every page
 * shows the same image and no layout is inflated.
 */
package com.galmevex.app.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.galmevex.app.R

/**
 * 画廊中的一页
 */
class ViewPagerGalleryFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val imageView = ImageView(requireContext())
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setImageResource(R.mipmap.ic_launcher)
        return imageView
    }
}
