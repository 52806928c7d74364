/*
 * Renders a list of FeedAdWrap rows as image cards in two layouts, picking each row's layout from
 * the wrapper's type field through a multi-type delegate. Type 1 cards load an image and open the
 * item's link in WebPage on tap, while type 2 cards only load an image. The wrapped data must be a
 * NewsItem for both types.
 */
package com.belbero.yyc.v2

import android.content.Intent
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.belbero.yyc.R
import com.belbero.yyc.WebPage
import com.belbero.yyc.ad.FeedAdWrap
import com.belbero.yyc.v2.fragment.NewsItem

class CommonFeedAdapter(data: MutableList<FeedAdWrap>) : BaseDelegateMultiAdapter<FeedAdWrap, BaseViewHolder>(data) {
    /**
     * The type numbers registered here must match the itemViewType checks in convert, because
     * those checks decide how each row is bound.
     */
    class FeedTypeDelegate : BaseMultiTypeDelegate<FeedAdWrap>() {
        init {
            addItemType(1, R.layout.news_item_layout)
            addItemType(2, R.layout.news_item_layout2)
        }

        override fun getItemType(data: List<FeedAdWrap>, position: Int): Int {
            return getType(position, data[position])
        }

        private fun getType(pos: Int, news: FeedAdWrap): Int {
            return news.type
        }
    }

    init {
        setMultiTypeDelegate(FeedTypeDelegate())
    }

    fun getList(): MutableList<FeedAdWrap> {
        return data
    }

    override fun convert(holder: BaseViewHolder, item: FeedAdWrap) {
        if (holder.itemViewType == 1) {
            val news = item.data as NewsItem
            holder.itemView.setOnClickListener {
                val browserIntent = Intent(context, WebPage::class.java)
                browserIntent.putExtra("data:title", "")
                browserIntent.putExtra("data:link", news.link)
                context.startActivity(browserIntent)
            }
            // NewsItem.id is passed to Glide as an Int, which Glide loads as a drawable resource
            // id, as NewsFragment supplies.
            Glide.with(context).load(news.id).into(holder.getView<ImageView>(R.id.cover))
        } else if (holder.itemViewType == 2) {
            val news = item.data as NewsItem
            Glide.with(context).load(news.id).into(holder.getView<ImageView>(R.id.cover2))
        }
    }
}
