/*
 * Shows a fixed list of shooting tips in a vertical RecyclerView under a titled top bar, whose
 * back button closes the host activity. Each entry pairs a drawable with a link. The entries are
 * wrapped into FeedAdWrap items and handed to CommonFeedAdapter, which renders them.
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

class SkillFragment : BaseFragment() {
    /**
     * Holds twelve entries, drawables p1 to p12 in order, each with its own link. The order here
     * is the display order.
     */
    private val skillList = mutableListOf<NewsItem>(
        NewsItem(R.drawable.p1, "https://app.yinxiang.com/fx/62d9b449-8d6c-4080-9c94-60db0d287990"),
        NewsItem(R.drawable.p2, "https://app.yinxiang.com/fx/17b1f750-c143-4f51-a0fc-9541745f1fee"),
        NewsItem(R.drawable.p3, "https://app.yinxiang.com/fx/0c3caac6-ec4a-497f-9580-2a087e3f1376"),
        NewsItem(R.drawable.p4, "https://app.yinxiang.com/fx/5be514f1-cfa7-4380-87da-81b4ed53bc5d"),
        NewsItem(R.drawable.p5, "https://app.yinxiang.com/fx/f368a722-ea63-428f-9345-9c8985569c13"),
        NewsItem(R.drawable.p6, "https://app.yinxiang.com/fx/b9a08069-3a8a-42c0-99c6-48639fe64a8f"),
        NewsItem(R.drawable.p7, "https://app.yinxiang.com/fx/2c6de55b-4804-47e5-852f-63ade5fa3323"),
        NewsItem(R.drawable.p8, "https://app.yinxiang.com/fx/d9b85081-6fe9-4aaf-8782-d41015c51d0d"),
        NewsItem(R.drawable.p9, "https://app.yinxiang.com/fx/22986b66-fff6-4618-aa0a-a40468af9a8c"),
        NewsItem(R.drawable.p10, "https://app.yinxiang.com/fx/c7c7e39c-a0d3-48f9-9fc8-09c323abfe4f"),
        NewsItem(R.drawable.p11, "https://app.yinxiang.com/fx/4a7ababc-8050-479d-ad54-2ff10dff41ff"),
        NewsItem(R.drawable.p12, "https://app.yinxiang.com/fx/3efcd243-93e5-40c1-bedf-621be58dc6fa")
    )

    override fun onCreateView(): View {
        // Reuses the fm_news layout, which has to contain both top_bar and news_list.
        return LayoutInflater.from(activity).inflate(R.layout.fm_news, null)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The title reads "shooting tips".
        requireView().findViewById<QMUITopBar>(R.id.top_bar).setTitle("拍摄技巧")
        requireView().findViewById<QMUITopBar>(R.id.top_bar).addLeftBackImageButton().setOnClickListener {
            activity?.finish()
        }

        requireView().findViewById<RecyclerView>(R.id.news_list).layoutManager = LinearLayoutManager(activity)
        // Every item is wrapped with the same first argument, 1. map and toMutableList give the
        // adapter a new list, so skillList itself is not handed over.
        requireView().findViewById<RecyclerView>(R.id.news_list).adapter =
            CommonFeedAdapter(
                skillList.map {
                    FeedAdWrap(
                        1,
                        it
                    )
                }.toMutableList()
            )
    }
}
