/*
 * Shows a full-width popup listing media albums, each row with the album name, its item count and
 * a rounded thumbnail of the album's first record. The rows are bound directly to the caller's
 * mData list. Tapping a row passes its position to the caller and closes the popup. Tapping the
 * close button or the background also closes it, and each time the popup is shown, its height is
 * set so that it fills the screen below the anchor.
 */
package com.kk.garden.ui.album

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kk.garden.model.WallPaperSourceBean
import com.unity3d.player.R

class AlbumPopupView(
    private val context: Context,
    val mData: MutableList<Map.Entry<String, ArrayList<WallPaperSourceBean.RecordsBean>>>,
    onItemClick: (Int) -> Unit,
) : PopupWindow(context) {

    init {
        isOutsideTouchable = true
        width = ViewGroup.LayoutParams.MATCH_PARENT
        animationStyle = 0
        setBackgroundDrawable(null)
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_all_album, null, false)
        // The adapter holds the same mData list, so a row label reads like "Camera (12)" for a key
        // "Camera" with 12 records. The thumbnail is the first record's sourceUrlSmall,
        // center-cropped and then given 8dp rounded corners.
        val mAdapter = object : BaseQuickAdapter<Map.Entry<String, ArrayList<WallPaperSourceBean.RecordsBean>>, BaseViewHolder>(R.layout.layout_all_album_item,mData) {
            override fun convert(
                holder: BaseViewHolder,
                item: Map.Entry<String, ArrayList<WallPaperSourceBean.RecordsBean>>
            ) {
                holder.setText(R.id.tv_album, item.key + " (" + item.value.size + ")")
                Glide.with(holder.itemView.context).load(item.value[0].sourceUrlSmall)
                    .apply(
                        RequestOptions().transform(
                            CenterCrop(),
                            RoundedCorners(SizeUtils.dp2px(8.0f))
                        )
                    )
                    .into(holder.getView<ImageView>(R.id.iv_album))
            }

        }.apply {
            // The position is an index into mData, and the caller is notified before the popup is
            // dismissed.
            setOnItemClickListener { _, _, position ->
                onItemClick(position)
                dismiss()
            }
        }

        contentView.findViewById<RecyclerView>(R.id.rv_list).apply {
            this.adapter = mAdapter
            this.layoutManager = LinearLayoutManager(this.context)
        }

        contentView.findViewById<View>(R.id.tv_close).setOnClickListener { dismiss() }
        // The background view also dismisses, so a tap anywhere outside the list closes the popup.
        contentView.findViewById<View>(R.id.ll_bg).setOnClickListener { dismiss() }

    }

    override fun showAsDropDown(anchor: View) {
        val displayFrame = Rect()
        anchor.getWindowVisibleDisplayFrame(displayFrame)
        val anchorRect = Rect()
        anchor.getGlobalVisibleRect(anchorRect)
        // The height covers the space from the anchor's bottom edge to the bottom of the visible
        // window, for example 2200 minus 300 gives 1900 pixels. It must be set before
        // super.showAsDropDown measures the popup.
        height = displayFrame.bottom - anchorRect.bottom
        super.showAsDropDown(anchor)
    }

}
