/*
 * Shows a splash screen for one second, then opens either the account home or the login screen.
 * onCreate starts an asynchronous Tag Manager container load whose holder is stored on the
 * application object. After the delay, setUrls reads that holder to override the application's
 * url, and the stored login on the application decides where to go next.
 */
package com.dalnerex.kishan.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.widget.TextView

import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.tagmanager.ContainerHolder
import com.google.android.gms.tagmanager.TagManager
import com.dalnerex.kishan.BuildConfig
import com.dalnerex.kishan.R
import com.dalnerex.kishan.base.MainBaseActivity
import com.dalnerex.kishan.base.MyAccount
import com.dalnerex.kishan.utils.Command
import com.dalnerex.kishan.utils.Constant

import java.util.concurrent.TimeUnit

class SplashActivity : MainBaseActivity() {
    private var tagManager: TagManager? = null

    companion object {
        private val TAG = SplashActivity::class.java.simpleName
        /**
         * Delay in milliseconds before navigating. It is also the time the container callback has
         * to arrive before setUrls reads the holder.
         */
        private var SPLASH_DISPLAY_DURATION = 1000
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activty_splash)
        loadGtmContainer()
        setUp()
    }

    override fun setUp() {
        if (!TextUtils.isEmpty(updateAppVersion())) {
            val tvVersion = findViewById<TextView>(R.id.tvVersion)!!
            tvVersion.text = updateAppVersion()
        }
        val handler = Handler()
        // Both branches call finish(), so the back button does not return to the splash screen.
        handler.postDelayed({
            kisanApplication!!.setUpFCM()
            val storedLogin = kisanApplication!!.loginResponse
            val intent = Intent(this@SplashActivity, MyAccount::class.java)
            setUrls()
            // Home is chosen only when a stored login exists, has userInfo and has checkLogin set;
            // if any of these is missing, the user goes to LoginActivity.
            if (storedLogin != null && storedLogin.userInfo != null && storedLogin.checkLogin) {
                intent.putExtra("TAG", Command.HOME)
                startActivity(intent)
                finish()
            } else {
                startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
                finish()
            }
        }, SPLASH_DISPLAY_DURATION.toLong())
    }

    private fun loadGtmContainer() {
        tagManager = kisanApplication!!.tagManager
        tagManager!!.setVerboseLoggingEnabled(true)
        // The production flavor loads the release container resource; every other flavor loads the
        // dev one.
        val containerResId = if (BuildConfig.FLAVOR == "production") R.raw.dk_tag_container_release else R.raw.dk_tag_container_dev
        val pending = tagManager!!.loadContainerPreferNonDefault("GTM-KHMLKRB", containerResId)
        pending.setResultCallback(object : ResultCallback<ContainerHolder> {
            override fun onResult(containerholder: ContainerHolder) {
                kisanApplication!!.containerHolder = containerholder
                containerholder.refresh()
            }
        }, 100, TimeUnit.MILLISECONDS)
    }

    private fun setUrls() {
        val containerHolder = kisanApplication!!.containerHolder
        // If no holder has been stored yet, or the key's string is empty, the application's url
        // keeps its previous value.
        if (containerHolder != null && !TextUtils.isEmpty(containerHolder.container.getString(Constant.URL_KEY))) {
            kisanApplication!!.url = containerHolder.container.getString(Constant.URL_KEY)
        }
    }
}
