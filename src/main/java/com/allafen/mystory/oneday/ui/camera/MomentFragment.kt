/*
 * Inflates one page of the moments list and styles it from its argument bundle, which carries the
 * title under "Moments", the recorded flag under "MomentRecorded" and the highlight flag under
 * "Highlight". The title decides whether the text view is shown and which of two looks it gets.
 * The recorded flag decides whether the check image is visible. With no bundle, the layout is
 * returned exactly as inflated.
 */
package com.allafen.mystory.oneday.ui.camera

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.allafen.mystory.R
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.util.custom_view.CesTextView

class MomentFragment : Fragment() {
    private val TAG: String = MomentFragment::class.java.simpleName

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        val view: View = inflater.inflate(R.layout.list_moments, container, false)
        if (arguments != null) {
            val momentTitle: String? = arguments?.getString("Moments")
            // getBoolean returns false for a missing key, so recorded is null only when arguments
            // itself is null.
            val recorded: Boolean? = arguments?.getBoolean("MomentRecorded")
            if (momentTitle.isNullOrEmpty()) {
                val textView: CesTextView = view.findViewById(R.id.momentTextView)
                // an empty title hides the moment text
                textView.setVisibility(View.INVISIBLE)
            } else {
                OneDayLog.d(TAG, momentTitle.toString())
                val textView: CesTextView = view.findViewById(R.id.momentTextView)
                textView.text = momentTitle
                // A missing "Highlight" key falls back to false, which gives the dimmed look
                // below.
                val isHighlighted: Boolean = arguments?.getBoolean("Highlight") ?: false
                // requireActivity throws when the fragment is detached, so the colours are skipped
                // without an activity, while the title is still set.
                if (activity != null) {
                    if (isHighlighted) {
                        // The highlighted look is white text on the black_50_opacity background,
                        // with the view alpha left as inflated.
                        view.findViewById<CesTextView>(R.id.momentTextView)?.setTextColor(Color.WHITE)
                        view.findViewById<CesTextView>(R.id.momentTextView)?.setBackgroundColor(
                            ContextCompat.getColor(
                                this@MomentFragment.requireActivity(),
                                R.color.black_50_opacity
                            )
                        )
                    } else {
                        view.findViewById<CesTextView>(R.id.momentTextView).setTextColor(Color.WHITE)
                        // The non-highlighted look sets view alpha 0.5, which fades both the white
                        // text and the lighter black_25_opacity background.
                        view.findViewById<CesTextView>(R.id.momentTextView).setAlpha(0.5f)
                        view.findViewById<CesTextView>(R.id.momentTextView)?.setBackgroundColor(
                            ContextCompat.getColor(
                                this@MomentFragment.requireActivity(),
                                R.color.black_25_opacity
                            )
                        )
                    }
                }
            }

            /*
            Show the check mark only for recorded moments
             */
            if (recorded == true) {
                val imageView: ImageView = view.findViewById(R.id.checkImageView)
                imageView.setVisibility(View.VISIBLE)
            } else {
                val imageView: ImageView = view.findViewById(R.id.checkImageView)
                // INVISIBLE rather than GONE keeps the check mark's space, so the layout is the
                // same for recorded and unrecorded moments.
                imageView.setVisibility(View.INVISIBLE)
            }
        }
        return view
    }
}
