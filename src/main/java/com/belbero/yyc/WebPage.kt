/*
 * Shows a web page named by intent extras inside a full-screen WebView with its own top bar, and
 * opens one of two ads each time it is created. onCreate reads the title and address from the
 * launching intent, then fills the top bar through initTopBar and sets up and loads the page
 * through initView, so the extras must be read before either call. Each time a page finishes
 * loading, a script that hides parts of the page runs at once and again after four delays, and the
 * loading overlay is removed shortly after. Downloads the page asks for are passed on to another
 * app.
 */
package com.belbero.yyc

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.belbero.yyc.ad.AdSdk
import com.qmuiteam.qmui.widget.webview.QMUIWebView
import com.qmuiteam.qmui.widget.webview.QMUIWebViewClient
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
import kotlin.random.Random

class WebPage : AppCompatActivity() {

    /**
     * Page heading from the TITLE extra; it stays null when the extra is absent, and the top bar
     * then shows empty text.
     */
    private var title: String? = null
    /**
     * Address from the LINK extra, read once in onCreate and loaded by initView; it is required,
     * because initView dereferences it with !! and throws NullPointerException when the extra is
     * missing.
     */
    private var link: String? = null
    /**
     * Flag from the IS_DATA extra, false when the extra is absent.
     */
    private var isData: Boolean = false

    /**
     * Keys a caller puts on the launching Intent; TITLE and LINK must hold Strings and IS_DATA a
     * Boolean, because onCreate reads them with the matching typed getters.
     */
    companion object {
        const val TITLE: String = "data:title"
        const val LINK: String = "data:link"
        const val IS_DATA: String = "data:is_data"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, since every later findViewById in this class looks up
        // views inside it.
        setContentView(R.layout.act_web)
        // This static switch applies to every WebView in the process, not just this one, so it is
        // on only in debuggable builds.
        WebView.setWebContentsDebuggingEnabled(applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
        // Extras are read before initTopBar and initView, which use title and link.
        title = intent.getStringExtra(TITLE)
        link = intent.getStringExtra(LINK)
        isData = intent.getBooleanExtra(IS_DATA, false)
        initTopBar()
        initView()


        // The interstitial and the reward ad each run for about half of the openings.
        if (Random.nextInt(2) == 1) {
            // Both calls receive this activity; the choice is made anew on every creation,
            // including a re-creation after a configuration change.
            AdSdk.getInstance().showInterAd(this)
        } else {
            AdSdk.getInstance().showReward(this)
        }
    }

    private fun initTopBar() {
        // Close leaves the page at once, whatever history the WebView holds.
        findViewById<ImageView>(R.id.close).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.back).setOnClickListener {
            // Back walks the WebView history first; only when there is nothing to go back to, as
            // on the first page loaded, does it finish the activity.
            if (findViewById<QMUIWebView>(R.id.web).canGoBack()) {
                findViewById<QMUIWebView>(R.id.web).goBack()
            } else {
                finish()
            }
        }

        findViewById<TextView>(R.id.page_title).text = title
    }

    private fun initView() {
        // Script must be enabled, or the javascript: URLs loaded in onPageFinished would not run.
        findViewById<QMUIWebView>(R.id.web).settings.javaScriptEnabled = true
        findViewById<QMUIWebView>(R.id.web).webViewClient = object : QMUIWebViewClient(
            true,
            true
        ) {
            // Runs after every page load in this WebView, not only the first, so each navigation
            // schedules the whole set of injections and the overlay hide again.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                // Hide comment sections, buttons, download links, header and footer of the page;
                // repeated after delays for content that renders late
                if (view != null) {
                    // The script is wrapped in a function that runs at once, and every lookup is
                    // checked before use, so a page lacking any targeted element does not stop the
                    // remaining hides; index 0 on an empty collection gives undefined, which the
                    // check skips. Every button on the page is hidden, while links are hidden only
                    // when their href equals one fixed address.
                    var js =
                        "javascript:" + "(function(){\n" + "var mcs=document.getElementsByClassName('mobile-comment')[0];if(mcs){mcs.style.display='none'}\n" + "var bbtns=document.getElementsByClassName('mplayer-btn-comment-content')[0];if(bbtns){bbtns.style.display ='none'}\n" + "var commetList =document.getElementById('rel_news');if(commetList){commetList.style.display='none'};\n" + "var commetList =document.getElementById('QIHOO360COMMENT');if(commetList){commetList.style.display='none'};\n" + "var commet =document.getElementById('QIHOO360COMMENTF');if(commet){commet.style.display='none'};\n" + "var btns =document.getElementsByTagName('Button'); for(var i=0;i<btns.length;i++){btns[i].style.display='none'};\n" + "var as =document.getElementsByTagName('a'); for(var i=0;i<as.length;i++){ if(as[i].href=='https://www.yinxiang.com/download/') as[i].style.display='none'};\n" + "var mheader=document.getElementsByTagName('header')[0];if(mheader){mheader.style.display='none'}\n" + "var mfooter=document.getElementsByClassName('sc-jWBwVP eBgsec')[0];if(mfooter){mfooter.style.display='none'}\n" + "})()"
                    // Loading a javascript: URL runs the script in the current page instead of
                    // navigating away from it.
                    view.loadUrl(js)

                }
                // The overlay is hidden 600 ms after the load finishes; setting GONE again on
                // later loads has no further effect.
                Observable.timer(600, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        findViewById<FrameLayout>(R.id.loading_layout).visibility = View.GONE
                    }

                // The same script runs again 1300, 1400, 1500 and 2000 ms after the load to catch
                // elements the page adds after it reports finished. The timer fires on a
                // background scheduler, so observeOn moves each run to the main thread, which
                // WebView calls require.
                Observable.timer(1300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe {
                        if (view != null) {
                            var js =
                                "javascript:" + "(function(){\n" + "var mcs=document.getElementsByClassName('mobile-comment')[0];if(mcs){mcs.style.display='none'}\n" + "var bbtns=document.getElementsByClassName('mplayer-btn-comment-content')[0];if(bbtns){bbtns.style.display ='none'}\n" + "var commetList =document.getElementById('rel_news');if(commetList){commetList.style.display='none'};\n" + "var commetList =document.getElementById('QIHOO360COMMENT');if(commetList){commetList.style.display='none'};\n" + "var commet =document.getElementById('QIHOO360COMMENTF');if(commet){commet.style.display='none'};\n" + "var btns =document.getElementsByTagName('Button'); for(var i=0;i<btns.length;i++){btns[i].style.display='none'};\n" + "var as =document.getElementsByTagName('a'); for(var i=0;i<as.length;i++){ if(as[i].href=='https://www.yinxiang.com/download/') as[i].style.display='none'};\n" + "var mheader=document.getElementsByTagName('header')[0];if(mheader){mheader.style.display='none'}\n" + "var mfooter=document.getElementsByClassName('sc-jWBwVP eBgsec')[0];if(mfooter){mfooter.style.display='none'}\n" + "})()"
                            view.loadUrl(js)
                        }
                    }
                Observable.timer(1400, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe {
                        if (view != null) {
                            var js =
                                "javascript:" + "(function(){\n" + "var mcs=document.getElementsByClassName('mobile-comment')[0];if(mcs){mcs.style.display='none'}\n" + "var bbtns=document.getElementsByClassName('mplayer-btn-comment-content')[0];if(bbtns){bbtns.style.display ='none'}\n" + "var commetList =document.getElementById('rel_news');if(commetList){commetList.style.display='none'};\n" + "var commetList =document.getElementById('QIHOO360COMMENT');if(commetList){commetList.style.display='none'};\n" + "var commet =document.getElementById('QIHOO360COMMENTF');if(commet){commet.style.display='none'};\n" + "var btns =document.getElementsByTagName('Button'); for(var i=0;i<btns.length;i++){btns[i].style.display='none'};\n" + "var as =document.getElementsByTagName('a'); for(var i=0;i<as.length;i++){ if(as[i].href=='https://www.yinxiang.com/download/') as[i].style.display='none'};\n" + "var mheader=document.getElementsByTagName('header')[0];if(mheader){mheader.style.display='none'}\n" + "var mfooter=document.getElementsByClassName('sc-jWBwVP eBgsec')[0];if(mfooter){mfooter.style.display='none'}\n" + "})()"
                            view.loadUrl(js)
                        }
                    }

                Observable.timer(1500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe {
                        if (view != null) {
                            var js =
                                "javascript:" + "(function(){\n" + "var mcs=document.getElementsByClassName('mobile-comment')[0];if(mcs){mcs.style.display='none'}\n" + "var bbtns=document.getElementsByClassName('mplayer-btn-comment-content')[0];if(bbtns){bbtns.style.display ='none'}\n" + "var commetList =document.getElementById('rel_news');if(commetList){commetList.style.display='none'};\n" + "var commetList =document.getElementById('QIHOO360COMMENT');if(commetList){commetList.style.display='none'};\n" + "var commet =document.getElementById('QIHOO360COMMENTF');if(commet){commet.style.display='none'};\n" + "var btns =document.getElementsByTagName('Button'); for(var i=0;i<btns.length;i++){btns[i].style.display='none'};\n" + "var as =document.getElementsByTagName('a'); for(var i=0;i<as.length;i++){ if(as[i].href=='https://www.yinxiang.com/download/') as[i].style.display='none'};\n" + "var mheader=document.getElementsByTagName('header')[0];if(mheader){mheader.style.display='none'}\n" + "var mfooter=document.getElementsByClassName('sc-jWBwVP eBgsec')[0];if(mfooter){mfooter.style.display='none'}\n" + "})()"
                            view.loadUrl(js)
                        }
                    }

                Observable.timer(2000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe {
                        if (view != null) {
                            var js =
                                "javascript:" + "(function(){\n" + "var mcs=document.getElementsByClassName('mobile-comment')[0];if(mcs){mcs.style.display='none'}\n" + "var bbtns=document.getElementsByClassName('mplayer-btn-comment-content')[0];if(bbtns){bbtns.style.display ='none'}\n" + "var commetList =document.getElementById('rel_news');if(commetList){commetList.style.display='none'};\n" + "var commetList =document.getElementById('QIHOO360COMMENT');if(commetList){commetList.style.display='none'};\n" + "var commet =document.getElementById('QIHOO360COMMENTF');if(commet){commet.style.display='none'};\n" + "var btns =document.getElementsByTagName('Button'); for(var i=0;i<btns.length;i++){btns[i].style.display='none'};\n" + "var as =document.getElementsByTagName('a'); for(var i=0;i<as.length;i++){ if(as[i].href=='https://www.yinxiang.com/download/') as[i].style.display='none'};\n" + "var mheader=document.getElementsByTagName('header')[0];if(mheader){mheader.style.display='none'}\n" + "var mfooter=document.getElementsByClassName('sc-jWBwVP eBgsec')[0];if(mfooter){mfooter.style.display='none'}\n" + "})()"
                            view.loadUrl(js)
                        }
                    }
            }

        }
        // Downloads are not saved here; the URL is handed to whatever app handles ACTION_VIEW. If
        // no app resolves the intent, the download is ignored.
        findViewById<QMUIWebView>(R.id.web).setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            val i = Intent(Intent.ACTION_VIEW)
            // The browsable category limits matches to activities that accept links opened from a
            // browser.
            i.addCategory(Intent.CATEGORY_BROWSABLE)
            i.data = Uri.parse(url)
            try {
                startActivity(i)
            } catch (e: ActivityNotFoundException) {
            }
        }
        findViewById<QMUIWebView>(R.id.web).webChromeClient = WebChromeClient()
        // Loading comes last so the page client and chrome client set above already handle the
        // first load and its onPageFinished.
        findViewById<QMUIWebView>(R.id.web).loadUrl(link!!)
    }
}
