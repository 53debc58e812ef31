/*
 * Shows comments in a RecyclerView, inflating item_comment rows and filling each with avatar,
 * optional frame, name, formatted text, like count, local date and report state. New comments
 * enter through addComment, which drops repeated ids, places the comment after pinned ones and
 * redraws the list. onBindViewHolder splits each comment into words and passes each word to
 * formatCommentText, which colours tags, makes web links clickable and masks listed words. Like
 * and report taps go to listener objects that receive the comment and this adapter.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evveria.R
import com.evveria.base.api.model.CommentData
import com.evveria.base.api.model.TopComment
import com.safedk.android.utils.Logger
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class CommentAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * formatCommentText lowercases a whole word before looking it up, so a listed word in any
     * letter case becomes "****", but a word with punctuation attached or one inside a longer word
     * is not matched.
     */
    val censorWords = hashMapOf(
        "fuck" to "****", "shit" to "****", "pussy" to "****", "ass" to "****", "asshole" to "****", "bitch" to "****", "whore" to "****", "cunt" to "****", "bastard" to "****",
        "fuckbitch" to "****", "motherfucker" to "****", "fucker" to "****", "dickhole" to "****", "motherfucking" to "****", "fucking" to "****", "gangbang" to "****", "spankbang" to "****"
    )

    var comments: MutableList<CommentData> = ArrayList()
    /**
     * Id index kept beside comments so addComment can reject repeats without scanning the list;
     * both must be changed together. A null id is a key like any other.
     */
    var commentsById: HashMap<Long?, CommentData> = HashMap()
    var listener: CommentActionListener? = null

    fun addComment(comment: CommentData) {
        if (commentsById.containsKey(comment.id)) return

        // Pinned means topComment above TopComment.NORMAL.top, with null counted as 0. The new
        // comment goes in at the index equal to the pinned count, so with two pinned comments at
        // the front it lands at index 2, first among the others.
        val pinComments = comments.filter { (it.topComment ?: 0) > TopComment.NORMAL.top }

        comments.add(pinComments.size, comment)
        commentsById[comment.id] = comment
        // Redraws every row, not only the inserted one.
        notifyDataSetChanged()
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CommentViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return comments.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates CommentViewHolder.
        val viewHolder = holder as CommentViewHolder
        if (position < comments.size) {
            val comment = comments[position]

            // Load avatar
            if(comment.avatarUrl.isNullOrBlank()) {
                // Rows are recycled, so the default image is set explicitly; otherwise an earlier
                // comment's avatar could stay visible.
                viewHolder.avatar.setImageResource(R.drawable.user_avatar_default)
            } else {
                GlideImageLoader.with(context)
                    .load(comment.avatarUrl)
                    .error(R.drawable.user_avatar_default)
                    .into(viewHolder.avatar)
            }

            if(comment.avatarFrameUrl.isNullOrBlank()) {
                // With no frame the avatar gets a space_1 border; with a frame the border is set
                // to 0 and the frame image is shown over it.
                viewHolder.avatarFrame.hide()
                viewHolder.avatar.setBorderWidth(context.resources.getDimension(R.dimen.space_1).toInt())
            } else {
                viewHolder.avatarFrame.show()
                viewHolder.avatar.setBorderWidth(0)
                // Frames ending in .gif load through asGif so they animate; any other URL loads as
                // a still image.
                if(comment.avatarFrameUrl.endsWith(".gif")) {
                    GlideImageLoader.with(context)
                        .asGif()
                        .load(comment.avatarFrameUrl)
                        .into(viewHolder.avatarFrame)
                } else {
                    GlideImageLoader.with(context)
                        .load(comment.avatarFrameUrl)
                        .into(viewHolder.avatarFrame)
                }
            }
            viewHolder.username.text = comment.username ?: ""

            val content = comment.comment ?: ""
            var formatedContent = SpannableStringBuilder()
            // Splitting on spaces keeps each word separate for tag, link and censor handling.
            // Pieces around a newline are joined by that newline, and every word, the last
            // piece after a newline included, gets one trailing space.
            content.split(" ").forEach {
                // Example: "@ann\nhi" gives "@ann" in the tag colour, a newline, "hi" and one
                // space. Two spaces in a row give an empty piece, which adds one extra space.
                if (it.contains("\n")) {
                    val contentSplit = it.split("\n")
                    for (i in 0..(contentSplit.size - 1)) {
                        formatedContent.append(formatCommentText(contentSplit[i]))
                        if (i < (contentSplit.size - 1)) formatedContent.append("\n")
                    }
                    formatedContent.append(" ")
                } else {
                    formatedContent.append(formatCommentText(it))
                    formatedContent.append(" ")
                }
            }
            viewHolder.content.text = formatedContent
            // LinkMovementMethod makes the ClickableSpan links from formatCommentText respond to
            // taps.
            viewHolder.content.movementMethod = LinkMovementMethod.getInstance()

            // Cleared first so a recycled row never shows an older count; a null, zero or negative
            // count leaves it blank.
            viewHolder.likeCount.text = ""

            comment.totalLike?.toInt()?.takeIf { it > 0 }?.let{
                try {
                    viewHolder.likeCount.text = it.toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Input is UTC ISO-8601 with milliseconds and a literal Z; output is year-month-day
            // hour:minute in the device time zone. A blank or unparsable value shows an empty
            // string. A null createdAt leaves the field as it was.
            comment.createdAt?.let { createdAt ->
                viewHolder.date.text = if (createdAt.isNotBlank()) {
                    try {
                        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).apply {
                            timeZone = TimeZone.getTimeZone("UTC")
                        }

                        inputFormat.parse(createdAt)?.let { date ->
                            SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).apply {
                                timeZone = TimeZone.getDefault()
                            }.format(date)
                        } ?: ""
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }
                } else {
                    ""
                }
            }

            // Like button state
            if (comment.isLike == true) {
                // Liked comments show the like button in blue4; all others show it in gray2.
                viewHolder.likeButton.setTextColor(ContextCompat.getColor(context, R.color.blue4))
            } else {
                viewHolder.likeButton.setTextColor(ContextCompat.getColor(context, R.color.gray2))
            }

            // A new listener is made on each bind and holds this row's current comment, so a tap
            // acts on what the row shows now.
            viewHolder.likeButton.setOnClickListener(CommentLikeClickListener(comment, this))

            // Runs after the formatted text is set, so for a reported comment the hidden label
            // replaces its content. Its report tap goes to ReportNoopListener.INSTANCE instead of
            // a CommentClickListener.
            if (comment.isReport == true) {
                viewHolder.content.text = context.getString(R.string.hide_reported_comment_label)
                viewHolder.reportLayout.setOnClickListener(ReportNoopListener.INSTANCE)
                viewHolder.reportStatus.text = context.getString(R.string.report_comment_inactive)
            } else {
                viewHolder.reportLayout.setOnClickListener(CommentClickListener(this, comment))
                viewHolder.reportStatus.text = context.getString(R.string.report_comment_active)
            }
        }
    }

    fun formatCommentText(originalText: String): SpannableString {
        return if (originalText.startsWith("@") || originalText.startsWith("#")) {
            val fullTagTextContent = SpannableString(originalText)

            fullTagTextContent.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue4)), 0, originalText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return fullTagTextContent
        } else if (originalText.startsWith("http://") || originalText.startsWith("https://")) {
            if (originalText.startsWith("https://play.google.com/store")) return SpannableString(originalText)

            val fullTagTextContent = SpannableString(originalText)

            fullTagTextContent.setSpan(LinkClickSpan(originalText, this), 0, originalText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            fullTagTextContent.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue4)), 0, originalText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return fullTagTextContent
        } else {
            val originalTextContent = censorWords[originalText.lowercase(Locale.getDefault())] ?: originalText
            SpannableString(originalTextContent)
        }
    }

    /**
     * Opens its URL in whichever app handles ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK lets the start
     * succeed when the adapter's context is not an Activity. When no app handles the URL,
     * ActivityNotFoundException is caught and only printed.
     */
    class LinkClickSpan(private val url: String, private val adapter: CommentAdapter) : ClickableSpan() {
        override fun onClick(widget: View) {
            try {
                val intentView = Intent(
                    Intent.ACTION_VIEW, Uri.parse(url)
                ).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
                adapter.context.startActivity(intentView)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Looks up each child view once per inflated row, so binding only assigns values.
     */
    class CommentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: CircleImageView = itemView.findViewById(ViewIds.user_ava)
        val avatarFrame: ImageView = itemView.findViewById(ViewIds.user_ava_frame)
        val username: TextView = itemView.findViewById(ViewIds.user_name)
        val content: TextView = itemView.findViewById(ViewIds.comment)
        val likeCount: TextView = itemView.findViewById(ViewIds.tv_like_count)
        val likeButton: TextView = itemView.findViewById(ViewIds.btn_like)
        val date: TextView = itemView.findViewById(ViewIds.comment_date)
        val reportLayout: RelativeLayout = itemView.findViewById(ViewIds.rl_report_comment)
        val reportStatus: TextView = itemView.findViewById(ViewIds.report_comment_status)
        val rlContent: RelativeLayout = itemView.findViewById(ViewIds.rl_content)
    }

    /**
     * Callbacks for like, dislike, report and hide on a single comment, held in the adapter's
     * listener field.
     */
    interface CommentActionListener {
        fun onLike(comment: CommentData)
        fun onDislike(comment: CommentData)
        fun onReport(comment: CommentData)
        fun onHide(comment: CommentData)
    }
}
