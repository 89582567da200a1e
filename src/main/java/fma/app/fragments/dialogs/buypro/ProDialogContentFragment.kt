/*
 * Shows one page of the pro dialog pager. The factory turns the content model into JSON and stores
 * it in the fragment arguments, together with the pager height and a color flag. setupViews reads
 * these back and fills an image, a title and an explanation. The color flag picks the tint for
 * both the image and the title. The image comes from a named drawable when one is given, otherwise
 * from the content URL, and its height is then capped so the page fits the pager.
 */
package fma.app.fragments.dialogs.buypro

import android.content.res.ColorStateList
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import fma.app.R
import fma.app.fragments.BaseFragment
import fma.app.models.ProDialogContentModel
import app.util.AppUtil
import app.util.GeneralKTUtil
import fma.app.util.extensions.ImageLoader

class ProDialogContentFragment : BaseFragment() {
    private lateinit var content: ProDialogContentModel
    private lateinit var imageView: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvExplanation: TextView
    private var coloredProPage: Boolean = false

    override fun getLayoutResId(): Int {
        return R.layout.fragment_pro_content
    }

    override fun setupViews() {
        val gson = GeneralKTUtil.gson

        // Parses the JSON string written by newInstance back into the model that every later step
        // reads.
        content = gson.fromJson(arguments?.getString("content"), ProDialogContentModel::class.java)
        coloredProPage = arguments?.getBoolean("coloredProPage") ?: false

        imageView = rootView.findViewById(R.id.iv_img)
        tvTitle = rootView.findViewById(R.id.tv_title)
        tvExplanation = rootView.findViewById(R.id.tv_exp)

        if (coloredProPage) {
            imageView.imageTintList =
                ColorStateList.valueOf(ContextCompat.getColor(baseActivity, R.color.color_secondary))
            tvTitle.setTextColor(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        baseActivity,
                        R.color.color_secondary
                    )
                )
            )
        } else {
            imageView.imageTintList =
                ColorStateList.valueOf(ContextCompat.getColor(baseActivity, R.color.color_on_background))
            tvTitle.setTextColor(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        baseActivity,
                        R.color.color_on_background
                    )
                )
            )
        }

        // A missing or blank asset name loads content.url instead, passing R.color.white as the
        // last argument.
        if (content.defImageAsset.isNullOrBlank()) {
            ImageLoader.loadImageInActivity(baseActivity, content.url, imageView, R.color.white)
        } else {
            try {
                // Resolves the drawable by name at runtime. Any Throwable from resolving or
                // setting it falls back to the same URL load.
                val id =
                    resources.getIdentifier(
                        content.defImageAsset,
                        "drawable",
                        baseActivity.packageName
                    )
                imageView.setImageResource(id)
            } catch (e: Throwable) {
                ImageLoader.loadImageInActivity(baseActivity, content.url, imageView, R.color.white)
            }
        }

        tvTitle.text = content.title
        tvExplanation.text = content.explanation

        // limit the image height to the pager height minus room for the text, but not below 50dp
        var h = arguments?.getInt("pagerHeight") ?: AppUtil.dpToPx(260)
        h -= AppUtil.dpToPx(100)

        // Only ever shrinks the image. If h is not below the current maxHeight, nothing changes.
        // For example, a 120dp pager leaves 20dp, which is raised to 50dp before it is applied.
        if (h < imageView.maxHeight) {
            if(h < AppUtil.dpToPx(50))
                h = AppUtil.dpToPx(50)
            imageView.maxHeight = h
            // Sets the layout height as well as maxHeight so the view takes exactly h.
            // requestLayout then applies the new size.
            imageView.layoutParams.height = h
            rootView.requestLayout()
        }
    }

    companion object Factory {
        fun newInstance(
            content: ProDialogContentModel,
            pagerHeight: Int,
            coloredProPage: Boolean
        ): ProDialogContentFragment {
            // The values travel in the arguments Bundle rather than constructor parameters, so
            // setupViews can read them when the fragment is created again.
            val f = ProDialogContentFragment()
            val args = Bundle()
            args.putString("content", GeneralKTUtil.gson.toJson(content))
            args.putInt("pagerHeight", pagerHeight)
            args.putBoolean("coloredProPage", coloredProPage)
            f.arguments = args
            return f
        }
    }

}
