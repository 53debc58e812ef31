/*
 * Handles incoming Firebase Cloud Messaging pushes and routes each one by its "push_type" data
 * field. Comment and like pushes for the movie whose id is stored in shared preferences as the
 * open detail screen are turned into CommentData or LikeCommentPushData. These objects are sent as
 * in-process local broadcasts instead of notifications. Otherwise, comment pushes and pushes of
 * any other type become system notifications through NotificationHelper, and only when both title
 * and body are non-blank. Like pushes for any other movie are dropped.
 */
package com.evveria.mainapp.service

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.evveria.base.api.model.CommentData
import com.evveria.base.api.model.LikeCommentPushData
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import unnamed.NotificationHelper

class AniMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        val title = message.notification?.title
        val body = message.notification?.body
        val image =
            message.notification?.imageUrl?.toString()
        // The value stays -1 when the key is missing or the value is not numeric. For example,
        // "abc" makes toInt throw NumberFormatException, which is caught and logged below.
        var movieId = -1
        if (message.data.containsKey("push_movie_id")) {
            try {
                message.data["push_movie_id"]?.toInt()?.let {
                    movieId = it
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The value stored under current_detail_open_key is compared with movieId to decide
        // between a broadcast and a notification.
        val pref = applicationContext.getSharedPreferences("GiliAnime_pref", Context.MODE_PRIVATE)

        // A null or unrecognised type falls through to the else branch.
        val pushType = message.data["push_type"]

        when (pushType) {
            "comment_type" -> {
                // The default of -10 differs from movieId's default of -1, so a push without a
                // movie id never matches when no key is stored (-10 != -1).
                if (pref.getInt("current_detail_open_key", -10) == movieId) {
                    var commentData: CommentData? = null
                    message.data.run {
                        // An absent id gives null and a malformed id is caught; both become -1
                        // through the elvis operator.
                        val dataCommentId = try {
                            message.data["data_comment_id"]?.toLong()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        } ?: -1

                        commentData = CommentData(
                            id = dataCommentId,
                            username = message.data["data_comment_username"]
                                ?: "Anonymous User",
                            avatarUrl = message.data["data_comment_user_ava"] ?: "",
                            avatarFrameUrl = message.data["data_comment_user_ava_frame"]
                                ?: "",
                            comment = message.data["data_comment_user_comment"].let {
                                // A non-empty notification body always wins. The data field is
                                // used only when the body is null or empty and the field exists,
                                // so a body of "" with a field of "hi" gives "hi".
                                if (it == null || !body.isNullOrEmpty()) {
                                    body
                                } else {
                                    it
                                }
                            },
                            totalLike = try {
                                // A missing count gives null and a malformed count is caught; both
                                // end up as 0.
                                message.data["data_comment_total_like"]?.toInt()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                0
                            } ?: 0,
                            createdAt = message.data["data_comment_created_at"] ?: "",
                            // A pushed comment is new: not pinned, not liked or reported by this user.
                            topComment = 0,
                            isLike = false,
                            isReport = false
                        )

                        // broadcast the new comment while this movie's detail is open
                        commentData?.let {
                            // Only receivers registered with LocalBroadcastManager for this action
                            // get the object, under the extra push_comment_data.
                            Intent("receiver.new.comment.action").also { intent ->
                                intent.putExtra("push_comment_data", it)
                            }.also { broadcastIntent ->
                                LocalBroadcastManager.getInstance(applicationContext)
                                    .sendBroadcast(broadcastIntent)
                            }
                        }
                    }
                } else if (!title.isNullOrBlank() && !body.isNullOrBlank()) {
                    // This is reached only when the push's movie is not the open one.
                    val notificationHelper = NotificationHelper(applicationContext)
                    // The body is known to be non-null here because of the non-blank check above.
                    notificationHelper.show(title, body!!, movieId, image, "GiliAnime Channel C", -1)
                }
            }
            "like_comment_type" -> {
                // Like pushes only update an open detail screen, and nothing is shown for other
                // movies.
                if (pref.getInt("current_detail_open_key", -10) == movieId) {
                    message.data.run {
                        val dataCommentId = try {
                            message.data["data_comment_id"]?.toLong()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        } ?: -1

                        // broadcast the updated like count of the comment
                        LikeCommentPushData(
                            dataCommentId,
                            try {
                                message.data["data_comment_total_like"]?.toInt()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                0
                            } ?: 0,
                        ).also { pushLikeCommentObject ->
                            Intent("receiver.like.comment.data.action").also { intent ->
                                intent.putExtra("push_like_comment", pushLikeCommentObject)
                            }.also { broadcastIntent ->
                                LocalBroadcastManager.getInstance(applicationContext)
                                    .sendBroadcast(broadcastIntent)
                            }
                        }
                    }
                }
            }
            else -> if (!title.isNullOrBlank() && !body.isNullOrBlank()) {
                // Every other type, including a missing one, notifies on the W channel with a
                // trailing argument of 1 instead of -1.
                val notificationHelper = NotificationHelper(applicationContext)
                notificationHelper.show(title, body!!, movieId, image, "GiliAnime Channel W", 1)
            }
        }
    }
}
