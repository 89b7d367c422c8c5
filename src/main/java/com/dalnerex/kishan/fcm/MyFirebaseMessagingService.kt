/*
 * Turns each incoming push message into a system notification that opens the app on the matching
 * screen. onMessageReceived parses the JSON under the message's "data" entry into a NotifyResponse
 * and hands it to sendNotification. sendNotification asks getIntent for the tap target, creates
 * the "production" channel on Android O and later, and posts the notification. getIntent also
 * reads and writes the counter kept on the KisanApplication instance, so each notification posted
 * for a logged-in user raises that shared count by one.
 */
package com.dalnerex.kishan.fcm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat

import com.google.gson.Gson
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.dalnerex.kishan.R
import com.dalnerex.kishan.activity.LoginActivity
import com.dalnerex.kishan.application.KisanApplication
import com.dalnerex.kishan.base.MyAccount
import com.dalnerex.kishan.model.notification.NotifyResponse
import com.dalnerex.kishan.utils.Command
import com.dalnerex.kishan.utils.Constant

class MyFirebaseMessagingService : FirebaseMessagingService() {

    private var notificationCount: Int = 0


    private val notificationIcon: Int
        get() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                return R.mipmap.notification

            return R.mipmap.notification

        }

    /**
     * Returns the running application only when it is a KisanApplication, otherwise null, so every
     * caller has to handle null.
     */
    internal val kisanApplicaton: KisanApplication?
        get() {
            if (application != null && application is KisanApplication) {
                return application as KisanApplication
            }
            return null
        }

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        super.onMessageReceived(remoteMessage)

        if (remoteMessage != null && remoteMessage.data != null) {
            // The payload arrives as JSON under the "data" key
            val notifyResponse = Gson().fromJson(remoteMessage.data["data"], NotifyResponse::class.java)
            sendNotification(notifyResponse)
        }


    }

    private fun sendNotification(notifyResponse: NotifyResponse) {
        try {
            // Keeps the low 28 bits of the current time as the request code, so it always fits in
            // a non-negative Int; any millisecond time masked with 0xfffffff lands between 0 and
            // 268435455.
            val id = (System.currentTimeMillis() and 0xfffffff).toInt()
            val pendingIntent = PendingIntent.getActivity(this, id,
                    getIntent(notifyResponse.type), PendingIntent.FLAG_ONE_SHOT)

            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val notificationBuilder = NotificationCompat.Builder(this, "production")
                    .setSmallIcon(notificationIcon).setContentTitle(notifyResponse.title).setContentText(notifyResponse.message).setAutoCancel(true).setSound(defaultSoundUri)
                    .setPriority(Notification.PRIORITY_HIGH)

            notificationBuilder.setContentIntent(pendingIntent)
            val notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val info = "Channel human readable title"
                // The channel id must equal the one given to the builder, or Android O and later
                // would not show the notification.
                val channel = NotificationChannel("production", info, NotificationManager.IMPORTANCE_DEFAULT)
                notificationManager.createNotificationChannel(channel)
            }

            // The fixed id 0 makes each new notification replace the previous one instead of
            // stacking.
            notificationManager.notify(0, notificationBuilder.build())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    private fun getIntent(type: String): Intent {
        val intent = Intent(this, MyAccount::class.java)
        val kisanApplicaton = this.kisanApplicaton

        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP

        // Only a user whose login response reports checkLogin true reaches MyAccount. A missing
        // application, missing login response or false flag falls through to LoginActivity, which
        // gets no flags and no TAG extra and leaves the counter untouched.
        if (kisanApplicaton != null && kisanApplicaton.loginResponse?.checkLogin ?: false) {
            notificationCount = kisanApplicaton.notificationCount
            if (type == Constant.DASHBOARD) {
                intent.putExtra("TAG", Command.HOME)
                notificationCount++
            } else {
                intent.putExtra("TAG", Command.NOTIFICATION)
                notificationCount++
            }

            kisanApplicaton.notificationCount = notificationCount
            return intent
        }
        return Intent(this, LoginActivity::class.java)


    }


}
