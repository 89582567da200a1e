/*
 * Shows a paged list of media comments, each row with the commenter's profile picture, a text
 * whose inline span markup becomes bold styling, and a date. onBindViewHolder picks a placeholder
 * or a bound row, and bindCommentData fills the row through bindCommentText. The diff callback
 * keys rows by comment id.
 */
package fma.app.adapters

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import de.hdodenhof.circleimageview.CircleImageView
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.customview.MyProgressDialog
import fma.app.enums.ActivityTypes
import app.util.SpanParser
import app.util.SpannableStringData
import app.util.SpannableStringType
import fma.app.util.extensions.ImageLoader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MediaViewCommentAdapter(private val activity: BaseActivity) :
	PagedListAdapter<MediaViewCommentAdapterData, MediaViewCommentAdapter.CommentViewHolder>(
		diffCallback
	) {
	
	private val lastActivityTimes = mutableMapOf<ActivityTypes, Long>()
	
	inner class CommentViewHolder(v: View) : RecyclerView.ViewHolder(v) {
		val root = v
		val profilePic = itemView.findViewById<CircleImageView>(R.id.profile_pic)
		val commentText = itemView.findViewById<TextView>(R.id.tv_comment)
		val dateText = itemView.findViewById<TextView>(R.id.tv_date)
	}
	
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
		return CommentViewHolder(
			LayoutInflater.from(parent.context)
				.inflate(R.layout.item_media_view_comment, parent, false)
		)
	}
	
	/**
	 * Builds the text from commented_by_user and removes markup one span at a time, so the
	 * positions SpanParser returns refer to the stripped text that is finally shown.
	 */
	private fun bindCommentText(holder: CommentViewHolder, data: MediaViewCommentAdapterData) {
		var text =
			activity.getString(R.string.commented_by_user, data.fUsername, data.comment)
		
		// Strip the markup of every span type from the text and collect the span positions
		val spannables = mutableListOf<SpannableStringData>()
		for (type in SpannableStringType.values()) {
			// Loops until extractSpan returns null, so each occurrence of one type is taken before
			// the next type; every pass feeds the shortened text back in.
			while (true) {
				val pair = SpanParser.extractSpan(text, type) ?: break
				spannables.add(pair.second)
				text = pair.first
			}
		}
		
		val spannableString = SpannableString(text)
		
		// Only BOLD spans get styling; markup of other types is stripped but adds no formatting.
		spannables.forEach {
			if (it.type == SpannableStringType.BOLD) {
				spannableString.setSpan(
					StyleSpan(Typeface.BOLD),
					it.startIndex,
					it.endIndex,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
				)
			}
		}
		
		holder.commentText.text = spannableString
	}
	
	private fun bindCommentData(holder: CommentViewHolder, data: MediaViewCommentAdapterData) {
		ImageLoader.loadImageInActivity(
			activity,
			data.fUserProfilePicUrl,
			holder.profilePic,
			R.drawable.user
		)
		bindCommentText(holder, data)
		// Day, abbreviated month and four-digit year; the fixed English locale keeps the month
		// name English whatever the device language.
		holder.dateText.text =
			activity.getString(
				R.string.commented_at, SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(
					Date(data.commentDate)
				)
			)
	}
	
	override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
		val data = getItem(position)
		// A null item is a placeholder that paging has not yet loaded: the row shows a progress
		// indicator and stays hidden until a later bind with data makes it visible.
		if (data == null) {
			MyProgressDialog.show(holder.root as ViewGroup)
			holder.root.isVisible = false
		} else {
			holder.root.isVisible = true
			bindCommentData(holder, data)
			MyProgressDialog.hide(holder.root as ViewGroup)
		}
	}
	
	override fun getItemId(position: Int): Long {
		// Equal comment ids give equal ids; a placeholder position yields 0.
		return getItem(position)?.commentId?.hashCode()?.toLong() ?: 0L
	}
	
	companion object {
		private val diffCallback = object : DiffUtil.ItemCallback<MediaViewCommentAdapterData>() {
			override fun areItemsTheSame(
				oldItem: MediaViewCommentAdapterData,
				newItem: MediaViewCommentAdapterData
			): Boolean {
				return oldItem.commentId == newItem.commentId
			}
			
			override fun areContentsTheSame(
				oldItem: MediaViewCommentAdapterData,
				newItem: MediaViewCommentAdapterData
			): Boolean {
				// A change in any of these four fields rebinds the row, while a changed profile
				// picture URL alone does not.
				return oldItem.fUserPk == newItem.fUserPk
					&& oldItem.fUsername == newItem.fUsername
					&& oldItem.comment == newItem.comment
					&& oldItem.commentDate == newItem.commentDate
			}
		}
	}
}
