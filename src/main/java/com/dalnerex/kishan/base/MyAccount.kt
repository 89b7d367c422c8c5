/*
 * Shows the screen chosen by the launching intent's "TAG" int extra, which is 0 when absent, and
 * passes the intent extras on as fragment arguments.
 */
package com.dalnerex.kishan.base

import android.content.Intent
import android.os.Bundle

class MyAccount : MainBaseActivity() {

    private var command: Int = 0

    internal lateinit var intent: Intent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackArrowShow()
        intent = getIntent()
        command = intent.getIntExtra("TAG", 0)
        populateFragment(command, intent.extras)
    }

}
