/*
 * Shows one image slot that either holds a bitmap or a grey-tinted placeholder icon. The host
 * swaps images in through setImage, and every change is reported to the Delegate, including
 * clearing by the delete button. The delegate must be assigned before setImage is called or the
 * delete button is tapped, or the lateinit access throws.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_items.activity

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.databinding.FragmentPhotoBinding

class PhotoFragment : Fragment() {

    // This property is only valid between onCreateView and
    // onDestroyView.
    private var _binding: FragmentPhotoBinding? = null
    /**
     * Throws if read outside that window, so setImage must not be called before the view exists or
     * after it is destroyed.
     */
    private val binding get() = _binding!!

    lateinit var delegate: Delegate

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPhotoBinding.inflate(layoutInflater)

        val root: View = binding.root
        setPlaceholder()

        binding.deleteButton.setOnClickListener {
            setPlaceholder()
            delegate.updateImage(null)
        }

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun setImage(bitmap: Bitmap?) {

        // Drops the placeholder's tint so a real bitmap shows in its own colours; the null branch
        // puts the tint back through setPlaceholder.
        binding.imageView.imageTintList = null

        if(bitmap != null) {
            binding.imageView.setImageBitmap(bitmap)
        }else{
            setPlaceholder()
        }
        // Runs for null too, so the delegate hears about clearing as well as new images.
        delegate.updateImage(bitmap)
    }

    private fun setPlaceholder(){
        val color = ContextCompat.getColor(requireActivity(), android.R.color.darker_gray)
        binding.imageView.imageTintList = ColorStateList.valueOf(color)
        binding.imageView.setImageDrawable(
            ContextCompat.getDrawable(
                requireActivity(),
                R.drawable.ic_image
            )
        )
    }

    interface Delegate{
        fun updateImage(bitmap: Bitmap?)
    }

}
