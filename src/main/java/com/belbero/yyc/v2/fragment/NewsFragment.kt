/*
 * Shows a fixed list of news cards under a top bar whose back button finishes the host activity.
 * The hard-coded NewsItem list is wrapped into FeedAdWrap rows and handed to CommonFeedAdapter in
 * a vertical list. The first entry is shown as a header card and the rest as tappable cards.
 */
package com.belbero.yyc.v2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belbero.yyc.R
import com.belbero.yyc.ad.FeedAdWrap
import com.belbero.yyc.v2.CommonFeedAdapter
import com.belbero.yyc.v2.base.BaseFragment
import com.qmuiteam.qmui.widget.QMUITopBar

class NewsFragment : BaseFragment() {
    /**
     * Each id is a drawable resource shown as the card image, and each link is opened in WebPage
     * when its card is tapped. The first entry's link is empty and never opened, because that
     * entry is rendered as type 2, which has no click handler.
     */
    private val newsList: MutableList<NewsItem> = mutableListOf(
        NewsItem(id = R.drawable.c0, link = ""),
        NewsItem(id = R.drawable.c1, link = "https://app.yinxiang.com/fx/578df51c-0c0d-4716-bbba-ec80c069fdb0"),
        NewsItem(id = R.drawable.c2, link = "https://app.yinxiang.com/fx/d64b80d8-6aae-4071-b9ae-cab97709bf61"),
        NewsItem(id = R.drawable.c3, link = "https://app.yinxiang.com/fx/7c1929e6-382c-4e11-b30a-b1ae88173573"),
        NewsItem(id = R.drawable.c4, link = "https://app.yinxiang.com/fx/bc079f51-0031-4542-bbfc-f31fe91cea82"),
        NewsItem(id = R.drawable.c5, link = "https://app.yinxiang.com/fx/b873000c-5d92-4b90-96d7-bfcf68207de5"),
        NewsItem(id = R.drawable.c6, link = "https://app.yinxiang.com/fx/1a4d0088-2761-4d8f-b372-59b2521f14f4"),
        NewsItem(id = R.drawable.c7, link = "https://app.yinxiang.com/fx/40627696-616d-4b43-a57e-320c6ddaae53"),
        NewsItem(id = R.drawable.c8, link = "https://app.yinxiang.com/fx/0d9de0a2-17c7-4730-b5c8-7eeaab0d2430"),
        NewsItem(id = R.drawable.c9, link = "https://app.yinxiang.com/fx/baeda970-0bc9-47b0-83fa-94b79442322d"),
        NewsItem(id = R.drawable.c10, link = "https://app.yinxiang.com/fx/d3f885b2-991e-4cfb-848e-6dea0a4710e5"),
        NewsItem(id = R.drawable.c11, link = "https://app.yinxiang.com/fx/82dc8013-b949-41a8-aac9-b6b888ada9bd"),
        NewsItem(id = R.drawable.c12, link= "https://app.yinxiang.com/fx/ed37cfa9-c63b-442a-a3df-3c2ddc9944d3"),
    )

    /**
     * The layout is inflated with a null parent, so the root's layout parameters are not taken
     * from a container.
     */
    override fun onCreateView(): View {
        return LayoutInflater.from(activity).inflate(R.layout.fm_news, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<QMUITopBar>(R.id.top_bar).setTitle("考试资讯")
        requireView().findViewById<QMUITopBar>(R.id.top_bar).addLeftBackImageButton().setOnClickListener {
            activity?.finish()
        }

        requireView().findViewById<RecyclerView>(R.id.news_list).layoutManager =
            LinearLayoutManager(activity)

        // Example: with 13 items, index 0 becomes FeedAdWrap(2, c0) and indices 1 to 12 become
        // FeedAdWrap(1, ...), giving one header and twelve linked cards.
        requireView().findViewById<RecyclerView>(R.id.news_list).adapter = CommonFeedAdapter(
            newsList.mapIndexed { idx, news ->
                if (idx == 0) {
                    FeedAdWrap(2, news)
                } else {
                    FeedAdWrap(1, news)
                }
            }
                .toMutableList()
        )
    }
}
