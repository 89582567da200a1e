/*
 * A row of user slots that shows tracked users' names, avatars and count badges, and opens a
 * user's profile on tap. The first child of the inflated LinearLayout is not a user slot: child i
 * shows trackedUsers[i - 1]. Assigning trackedUsers refreshes every slot. Click listeners are
 * bound once, in init, and look up the list only when tapped, so they always follow the current
 * list.
 */
package fma.app.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children

import fma.app.R
import fma.app.activities.BaseActivity
import app.util.BaseInjector
import app.util.ProfileNavigator
import fma.app.util.extensions.ImageLoader

import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput

class TrackedUsersView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private val activityHolder = BaseInjector(context)

    val maxUserCount = 5

    /**
     * Slots beyond the list's size are shown empty.
     */
    var trackedUsers: List<TrackerUserViewContainer> = listOf()
        set (value) {
            field = value
            updateUserViews()
        }

    private val usersLayout: LinearLayout

    init {
        inflate(context, R.layout.layout_tracked_users_view, this)
        usersLayout = findViewById(R.id.ly_users)
        // Runs once in init to fill the slots, with edit-mode placeholders in the layout editor or
        // empty slots at runtime.
        updateUserViews()

        usersLayout.children.forEachIndexed { index, child ->
            if (index != 0) {
                // Only the child index is captured; the user is looked up when the tap happens.
                child.setOnClickListener { onUserClicked(index, this, it) }
            }
        }
    }

    val baseActivity: BaseActivity
        get() = activityHolder.resolveBaseActivity()

    private fun updateUserViews() {
        usersLayout.children.forEachIndexed { index, view ->
            if (index != 0) {
                val userIndex = index - 1
                val tvName = view.findViewById(R.id.tv_name) as TextView
                val ivUserIcon: ImageView = view.findViewById(R.id.iv_icon)
                val tvCount: TextView = view.findViewById(R.id.tv_badge)

                // In the layout editor the first slot shows a sample name and icon, and the other
                // slots stay blank.
                if (isInEditMode) {
                    if(userIndex == 0) {
                        tvName.text = "username"
                        ivUserIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.user))
                    } else {
                        tvName.text = null
                        ivUserIcon.setImageDrawable(null)
                    }
                } else {
                    val user: TrackerUserViewContainer? = trackedUsers.getOrNull(userIndex)
                    tvName.text = user?.userData?.username

                    // A null user or a count of 0 or less hides the badge with GONE; for example,
                    // a count of 3 shows "3".
                    if ((user?.count ?: 0) > 0) {
                        tvCount.visibility = View.VISIBLE
                        tvCount.text = (user?.count ?: 0).toString()
                    } else {
                        tvCount.visibility = View.GONE
                    }

                    // Empty slots clear the avatar so no image from an earlier list is left
                    // behind.
                    if (user == null) {
                        ivUserIcon.setImageDrawable(null)
                    } else {
                        ImageLoader.loadCroppedImageInContext(
                            context,
                            user.userData.profilePicUrl,
                            ivUserIcon
                        )
                    }
                }
            }
        }
    }

    companion object {
        private fun onUserClicked(i: Int, usersView: TrackedUsersView, view: View) = usersView.apply {
            // Tapping an empty slot does nothing; for example, with one tracked user, child 2 maps
            // to index 1, which is out of range.
            val user = this.trackedUsers.getOrNull(i - 1) ?: return@apply

            // Only pk and username are copied into the output model passed to the navigator.
            val falconUser = FalconUserShortOutput().apply {
                this.pk = user.userData.pk
                this.username = user.userData.username
            }

            ProfileNavigator.openUserProfileFromTracking(
                falconUser,
                baseActivity,
                true
            )
        }
    }
}
