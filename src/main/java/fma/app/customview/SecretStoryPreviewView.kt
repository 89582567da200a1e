/*
 * Shows a horizontal strip of story avatars for the current user's story trays, sized to fit the
 * view's width. The constructor observes the current user from StoryTrayViewModel. A new non-zero
 * pk triggers loadStoriesFor, which refreshes the data and then observes the tray LiveData; when
 * the first eight users change, it assigns trays, data and users. The users setter rebuilds one
 * StoryAvatarView per fitting slot and loads each picture. Tapping an avatar opens
 * StoryViewActivity at that user's group, tapping elsewhere opens StoryGridActivity, and in the
 * layout editor placeholder avatars are drawn without touching any view model.
 */
package fma.app.customview

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.ViewModel
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.activities.storygrid.StoryGridActivity
import fma.app.activities.storyview.StoryViewActivity
import app.util.BaseInjector
import fma.app.util.extensions.ImageLoader
import fma.app.util.extensions.countLeadingSeenTrays
import fma.app.viewmodels.StoryTrayViewModel
import fma.appdata.room.tables.BaseFalconUserData
import fma.appdata.room.tables.appuser.relations.AUStoryTrayWithStoryDataAndUser
import java.io.Serializable
import kotlin.math.min

class SecretStoryPreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    private val injector = BaseInjector(context)

    private var contentView: ViewGroup

    /**
     * Pk whose stories were last requested; -1 means none yet, and it keeps repeated emissions of
     * the same user from reloading.
     */
    private var lastUserPk = -1L

    private var trays: List<AUStoryTrayWithStoryDataAndUser> = listOf()

    /*The view model is created lazily on first use*/
    private val incognitoVMLazy = lazy { getViewModel(StoryTrayViewModel::class.java) }
    private val incognitoVM get() = incognitoVMLazy.value

    var users: List<BaseFalconUserData> = listOf()
        set(value) {
            field = value
            rebuildUserViews()
            loadAvatarImages()
        }
    /**
     * Stories grouped per user, indexed in step with the avatar views; click handlers read it at
     * tap time, not when the views are built.
     */
    var data: List<List<AUStoryTrayWithStoryDataAndUser>> = listOf()

    private val usersLayout: LinearLayout
    private val iconView: ImageView
    private val arrowView: ImageView
    private val progressDialog: MyProgressDialog

    init {
        contentView = View.inflate(context, R.layout.layout_secret_story_preview, this) as ViewGroup
        usersLayout = findViewById(R.id.ly_users)
        iconView = findViewById(R.id.iv_icon)
        arrowView = findViewById(R.id.iv_arrow)
        progressDialog = findViewById(R.id.progressBar)

        // The layout editor has no activity or view model, so the observer is only attached at
        // runtime.
        if (!isInEditMode) {
            incognitoVM.currentUserLive.observe(baseActivity) {
                it?.run {
                    // A zero pk is treated as no user, and an unchanged pk is ignored.
                    if (pk != 0L && lastUserPk != pk)
                        loadStoriesFor(pk)
                }
            }
        }
        this@SecretStoryPreviewView.setOnClickListener {
            baseActivity.startActivity(Intent(context, StoryGridActivity::class.java))
        }
    }

    private fun loadStoriesFor(userPk: Long) {
        // Recorded before loading so a second emission for the same user is ignored while the
        // refresh runs.
        lastUserPk = userPk

        incognitoVM.observeStoryTray(baseActivity, lastUserPk)

        with(progressDialog) {
            visibility = VISIBLE
        }
        usersLayout.visibility = INVISIBLE
        arrowView.visibility = INVISIBLE

        // The tray observer is attached only once the refresh callback runs; until a differing
        // list arrives, the progress indicator stays visible.
        incognitoVM.refreshData(lastUserPk) {
            incognitoVM.storyTrayLive.observe(baseActivity) { tray ->
                if (isTrayListDifferent(tray)) {
                    trays = tray
                    data = incognitoVM.groupStoriesByUser(trays)
                    // Assigning users runs its setter, which rebuilds and binds the avatar strip.
                    users = incognitoVM.groupStoriesByUser(trays)
                        .mapNotNull { trayList -> trayList.first().fUser }

                    // The reveal is delayed by 300 ms and skipped if the activity is finishing by
                    // then.
                    usersLayout.postDelayed({
                        if (!baseActivity.isFinishing) {
                            progressDialog.visibility = GONE
                            usersLayout.visibility = VISIBLE
                            arrowView.visibility = VISIBLE
                        }
                    }, 300)
                }
            }
        }
    }

    /**
     * Compares only the first eight trays by user pk: the sizes capped at eight must match, then
     * each position's pk must match. Example: 10 old trays and 12 new ones with the same first
     * eight users count as unchanged.
     */
    private fun isTrayListDifferent(list: List<AUStoryTrayWithStoryDataAndUser>): Boolean {
        val stopAt = 8
        val minSize = min(trays.size, stopAt)
        val otherSize = min(list.size, stopAt)

        if (minSize != otherSize) {
            return true
        } else {
            for (i in 0..minSize) {
                if (i < minSize) {
                    if (trays[i].fUser?.pk ?: -1L != list[i].fUser?.pk ?: 0L)
                        return true
                } else {
                    return false
                }
            }
        }
        return false
    }

    val baseActivity: BaseActivity
        get() = injector.resolveBaseActivity()

    fun <T : ViewModel> getViewModel(clazz: Class<T>): T = injector.getViewModel(clazz)

    private fun loadAvatarImages() {
        if (isInEditMode)
            return
        usersLayout.children.forEachIndexed { index, view ->
            ImageLoader.loadCroppedImageInContext(
                context,
                users[index].profilePicUrl,
                (view as StoryAvatarView).avatar
            )
        }
    }

    private fun rebuildUserViews() {
        // Avatars are square with a side equal to the strip's height, and the number that fits the
        // width minus two free slots sets the count. Example: width 1080, no padding and height
        // 100 give 1080/100 − 2 = 8 slots. A height of 0 (not yet laid out) gives no slots.
        val nodeSize = usersLayout.height
        val totalWidth = width - paddingLeft - paddingRight
        val freeSpace = 2 /*two slots stay free*/

        val userCount = if (nodeSize == 0) 0
        else totalWidth / nodeSize - freeSpace

        // In edit mode every slot gets a placeholder; at runtime there are never more avatars than
        // users.
        val count = if (isInEditMode) userCount
        else min(users.size, userCount)

        usersLayout.removeAllViews()

        if (count > 0)
            for (i in 0 until count) {
                with(StoryAvatarView(context)) {

                    if (this@SecretStoryPreviewView.isInEditMode) {
                        avatar.background = ContextCompat.getDrawable(context, R.drawable.user)
                    } else {
                        ImageLoader.loadCroppedImageInContext(
                            context,
                            users[i].profilePicUrl,
                            avatar
                        )
                    }
                    setOnClickListener {
                        if (data.isNotEmpty()) {
                            // Opens that user's stories at the index from countLeadingSeenTrays,
                            // preloading that story's media only when the index lies within the
                            // group.
                            val position = data[i].countLeadingSeenTrays()
                            if (data.size > i && data[i].size > position) {
                                Glide.with(baseActivity).load(data[i][position].story?.mediaUrl).preload()
                            }
                            baseActivity.startActivityForResult(
                                Intent(context, StoryViewActivity::class.java).apply {
                                    putExtra("indexMain", i)
                                    putExtra("indexCurrent", position)
                                    // Each group's first tray supplies a (tray pk, user pk) pair
                                    // so the viewer can step across users; the time extra is in
                                    // epoch seconds, and the result returns with request code
                                    // 1230.
                                    putExtra("pks", this@SecretStoryPreviewView.data.map { listOfTrays ->
                                        listOfTrays[0].tray.pk to listOfTrays[0].tray.fUserPk
                                    }.toTypedArray() as Serializable)

                                    putExtra("time", System.currentTimeMillis() / 1000)
                                }, 1230
                            )
                        }
                    }
                    usersLayout.addView(this)
                }
            }

        // Returning here also keeps the division below from running with zero slots, since any
        // child implies at least one slot.
        if (usersLayout.childCount == 0) return

        // Spread the remaining width evenly as right margins
        val space = (totalWidth - ((freeSpace + userCount) * nodeSize)) / userCount
        // Margin and size changes are posted to each view's message queue rather than applied
        // during this call.
        iconView.post {
            with(iconView) {
                val lp = layoutParams as ConstraintLayout.LayoutParams
                lp.rightMargin = space
                layoutParams = lp
            }
        }

        // Set size and spacing for each avatar
        usersLayout.children.forEach { view ->
            view.post {
                with(view) {
                    val lp = layoutParams as LinearLayout.LayoutParams
                    lp.height = nodeSize
                    lp.width = nodeSize
                    lp.rightMargin = space
                    view.layoutParams = lp
                }
            }
        }
    }

    /**
     * Stacks a circular avatar inset inside a full-size gradient image; the gradient is added
     * second, so it draws over the avatar.
     */
    private class StoryAvatarView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) :
        ViewGroup(context, attrs, defStyleAttr) {

        private val avatarImage = CircleImageView(context)
        private val gradientView = AppCompatImageView(context)
        val avatar get() = avatarImage

        init {
            addView(avatarImage)
            gradientView.background = ContextCompat.getDrawable(context, R.drawable.falcon_story_gradient)
            addView(gradientView)
        }

        /**
         * Positions children directly from the parent's bounds, where p3 − p1 is the width and p4
         * − p2 the height. A 100 px view therefore gets an avatar spanning 10..90 on each axis.
         */
        override fun onLayout(p0: Boolean, p1: Int, p2: Int, p3: Int, p4: Int) {
            avatarImage.left = 10
            avatarImage.right = p3 - p1 - 10
            avatarImage.top = 10
            avatarImage.bottom = p4 - p2 - 10

            gradientView.left = 0
            gradientView.right = p3 - p1 - 0
            gradientView.top = 0
            gradientView.bottom = p4 - p2 - 0
        }
    }

}
