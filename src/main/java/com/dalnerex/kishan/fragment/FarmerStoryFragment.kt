/*
 * Displays a web page in a WebView, titled and addressed by the name and URL found in the fragment
 * arguments. setUp reads the arguments, enables JavaScript, installs the page client and only then
 * loads the URL. The client shows the loading message whenever a page starts and hides it when the
 * page finishes.
 */
package com.dalnerex.kishan.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import com.dalnerex.kishan.R
import com.dalnerex.kishan.base.BaseFragment
import com.dalnerex.kishan.utils.Constant
import com.dalnerex.kishan.utils.Utils

class FarmerStoryFragment : BaseFragment() {

    private var root: View? = null

    private var faq_View: WebView? = null
    internal var redirect = false
    internal var loadingFinished = true
    private var titleName: String? = ""
    private var busUrl: String? = null

    companion object {
        fun newInstance(): FarmerStoryFragment {
            return FarmerStoryFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        root = inflater.inflate(R.layout.fragment_about_event, container, false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp(view)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun setUp(view: View) {
        // Without arguments the title stays an empty string and busUrl stays null.
        if (arguments != null) {
            titleName = arguments!!.getString(Constant.NAME)
            busUrl = arguments!!.getString(Constant.BUS_URL)
        }
        faq_View = root!!.findViewById(R.id.wb_faq_View)
        setTitleMessageBackArrow(Utils.isEmpty(titleName))
        val settings = faq_View!!.settings
        settings.javaScriptEnabled = true
        // The client is installed before loadUrl so that the start and finish callbacks of this
        // first load are caught.
        pageLoadStatus()
        try {
            faq_View!!.loadUrl(busUrl)
        } catch (e: UnsupportedOperationException) {
            e.printStackTrace()
        }
    }

    fun pageLoadStatus() {
        faq_View!!.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Called for every finished page, including links followed inside the view, so the
                // loading message is hidden after each one.
                onHideLoading()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                onShowProgressBar()
            }
        }
    }

    override fun onShowProgressBar() {
        super.onShowProgressBar()
        onShowLoading("Please wiat......")
    }
}
