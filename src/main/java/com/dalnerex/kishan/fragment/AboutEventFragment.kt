/*
 * Shows a web page inside the fragment: either a bus-tracking URL passed in the arguments or the
 * application's demoImage address. setUp runs from onCreateView. It reads the arguments, sets the
 * title, loads the page and attaches a WebViewClient that keeps further navigation inside the same
 * WebView. The client callbacks share the redirect and loadingFinished flags, which decide when
 * the loading indicator shown in onPageStarted is hidden again.
 */
package com.dalnerex.kishan.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment

import com.dalnerex.kishan.R
import com.dalnerex.kishan.base.BaseFragment
import com.dalnerex.kishan.utils.Constant

class AboutEventFragment : BaseFragment() {

    private var faq_View: WebView? = null


    private var isBusTrack: Boolean = false
    private var busUrl: String? = null


    internal var redirect: Boolean = false// Set when a new URL is requested before the current page has finished loading
    internal var loadingFinished: Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(R.layout.fragment_about_event, container, false)
        setUp(view)
        return view
    }

    override fun setUp(view: View) {

        val bundle = arguments
        if (bundle != null) {
            isBusTrack = bundle.getBoolean(Constant.BUS_TRACK)
            busUrl = bundle.getString(Constant.BUS_URL)
        }

        setTitleMessage(kisanApplication!!.getString(R.string.about_event))
        onBackArrowShow()

        faq_View = view.findViewById(R.id.faq_View)

        if (faq_View == null) {
            return
        }
        if (kisanApplication != null) {
            // The bus page and bus_info title are used only when BUS_TRACK is set and BUS_URL is
            // non-empty; otherwise demoImage is loaded.
            if (isBusTrack && !TextUtils.isEmpty(busUrl)) {
                setTitleMessage(kisanApplication!!.getString(R.string.bus_info))
                faq_View!!.loadUrl(busUrl)
            } else {
                faq_View!!.loadUrl(kisanApplication!!.demoImage)
            }

        }


        val webSettings = faq_View!!.settings
        webSettings.javaScriptEnabled = true
        faq_View!!.webViewClient = object : WebViewClient() {

            // Returning true keeps every link in this WebView, and a new URL requested before the
            // current load finishes is marked as a redirect.
            override fun shouldOverrideUrlLoading(view: WebView, urlNewString: String): Boolean {
                if (!loadingFinished) {
                    redirect = true
                }

                loadingFinished = false
                view.loadUrl(urlNewString)
                return true
            }

            override fun onPageStarted(view: WebView, url: String, facIcon: Bitmap?) {
                loadingFinished = false
                onShowProgressBar()

            }

            // For example, page A starts and redirects to B before finishing, so redirect becomes
            // true. A's finish then only clears redirect and leaves loadingFinished false. B's
            // finish sets loadingFinished and hides the indicator.
            override fun onPageFinished(view: WebView, url: String) {
                if (!redirect) {
                    loadingFinished = true
                }

                if (loadingFinished && !redirect) {
                    onHideLoading()
                } else {
                    redirect = false
                }


            }
        }

    }


    override fun onShowProgressBar() {
        super.onShowProgressBar()
        onShowLoading("Please wiat......")
    }

    companion object {


        /**
         * Creates the fragment without arguments, so isBusTrack stays false and demoImage is
         * shown.
         */
        fun newInstance(): Fragment {
            return AboutEventFragment()
        }
    }
}
