/*
 * onCreate parses the "data" extra once and takes one of three paths: it shows a URL directly,
 * looks up a stored post in a coroutine, or shows the no-data layout. Videos play in an ExoPlayer
 * that the activity keeps in player, while images go to the ImageLoader. When comments are asked
 * for, a paged Room query on the account's commenters feeds MediaViewCommentAdapter. The player is
 * the only resource released by hand, in onDestroy.
 */
package fma.app.activities.mediaview

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.paging.LivePagedListBuilder
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.falcon.App
import app.util.GeneralUtil
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.adapters.MediaViewCommentAdapter
import fma.app.enums.ToolbarMode
import fma.app.util.extensions.ImageLoader
import fma.appdata.room.tables.appuser.UserPostsAU
import kotlinx.coroutines.launch

/**
 * Shows one picture, video or post, with the comments its user left on it. The "data" extra holds a
 * MediaViewActivityData as JSON: a mediaUrl is shown as it is, a mediaId is looked up among the
 * stored posts of the account and then of fUserPk.
 */
class MediaViewActivity : BaseActivity() {

    private lateinit var data: MediaViewActivityData
    private lateinit var imageView: ImageView
    private lateinit var playerView: PlayerView
    private lateinit var noDataLayout: LinearLayout
    /**
     * Null unless a video was shown; onDestroy releases it.
     */
    private var player: SimpleExoPlayer? = null

    override fun toolbarMode(): ToolbarMode = ToolbarMode.TITLE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_media_view)
        data = GeneralUtil.gson.fromJson(intent.getStringExtra("data"), MediaViewActivityData::class.java)
        imageView = findViewById(R.id.iv_media)
        playerView = findViewById(R.id.player_view)
        noDataLayout = findViewById(R.id.ly_nodata)
        // Falls back to an empty title when the data carries no username.
        title = data.fUsername ?: ""

        val mediaUrl = data.mediaUrl
        val mediaId = data.mediaId
        // When mediaUrl is set, it wins over mediaId, and only this path can play video, using the
        // isMediaVideo flag.
        if (!mediaUrl.isNullOrBlank()) {
            showMedia(mediaUrl, data.isMediaVideo)
        } else if (!mediaId.isNullOrBlank()) {
            // The lookup runs in lifecycleScope, so it is cancelled if the activity is destroyed
            // before the Room query returns.
            lifecycleScope.launch {
                val post = findPost(mediaId)
                if (post == null) {
                    noDataLayout.visibility = View.VISIBLE
                } else {
                    // A stored post is always shown as an image: the high image URL is used, or
                    // the low one when the high URL is blank (for example, high "" and low "x.jpg"
                    // shows "x.jpg").
                    showMedia(post.highImageUrl.ifBlank { post.lowImageUrl }, false)
                }
            }
            // Comments start loading straight away, whatever the post lookup finds, so they appear
            // even when the post itself is not stored.
            if (data.showComments) {
                showComments(mediaId)
            }
        } else {
            noDataLayout.visibility = View.VISIBLE
        }
    }

    private suspend fun findPost(mediaId: String): UserPostsAU? {
        val db = App.getInstance().mDb
        val accountPk = App.getInstance().dataRepository.currentUserPk
        // runCatching turns a throwing query into null, so an error on the account lookup falls
        // through to the fUserPk lookup, and an error there yields null; a missing fUserPk is
        // looked up as 0.
        return runCatching { db.userPostsAUDao().getPost(mediaId, accountPk) }.getOrNull()
            ?: runCatching { db.userPostsFUDao().getPost(mediaId, data.fUserPk ?: 0L) }.getOrNull()
    }

    private fun showMedia(url: String, isVideo: Boolean) {
        if (isVideo) {
            imageView.visibility = View.GONE
            playerView.visibility = View.VISIBLE
            // Each call builds a new player, and only the last one is kept in player for release.
            val exoPlayer = SimpleExoPlayer.Builder(this).build()
            playerView.player = exoPlayer
            exoPlayer.setMediaItem(MediaItem.fromUri(url))
            exoPlayer.prepare()
            exoPlayer.playWhenReady = true
            player = exoPlayer
        } else {
            ImageLoader.loadImageInActivity(this, url, imageView, R.color.color_background)
        }
    }

    // The comments fUserPk left on the account's post, newest first.
    private fun showComments(mediaId: String) {
        val recyclerView = findViewById<RecyclerView>(R.id.rv_comments)
        val adapter = MediaViewCommentAdapter(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        val factory = App.getInstance().mDb.postCommentersAUDao().commentsListFor(
            App.getInstance().dataRepository.currentUserPk,
            data.fUserPk ?: 0L,
            mediaId,
            data.fUserProfilePic ?: "",
            data.fUsername ?: ""
        )
        // Pages of 20 rows are loaded; the observer is bound to this activity's lifecycle, and
        // each new PagedList is handed to the adapter.
        LivePagedListBuilder(factory, 20).build().observe(this) { adapter.submitList(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // player stays null when only an image was shown, so nothing is released in that case.
        player?.release()
    }
}
