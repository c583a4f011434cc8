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

import b.d.a.b_2
import b.d.a.l.m.d.b0
import b.d.a.l.m.d.l
import b.d.a.p.g_2

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kk.garden.model.WallPaperSourceBean
import com.unity3d.player.R

class AlbumPopupView(
    private val context: Context,
    val mData: List<Map.Entry<String, ArrayList<WallPaperSourceBean.RecordsBean>>>,
    onItemClick: (Int) -> Unit,
) : PopupWindow(context) {

    init {
        isOutsideTouchable = true
        width = ViewGroup.LayoutParams.MATCH_PARENT
        animationStyle = 0
        setBackgroundDrawable(null)
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_all_album, null, false)
        val mAdapter = object : BaseQuickAdapter<Map.Entry<String, ArrayList<WallPaperSourceBean.RecordsBean>>, BaseViewHolder>(R.layout.layout_all_album_item,mData) {
            override fun convert(
                holder: BaseViewHolder,
                item: Map.Entry<String, ArrayList<WallPaperSourceBean.RecordsBean>>
            ) {
                holder.setText(R.id.tv_album, item.key + " (" + item.value.size + ")")
                b_2.D(holder.itemView.context).r(item.value[0].sourceUrlSmall)
                    .a(
                        g_2().P0(
                            l(),
                            b0(SizeUtils.dp2px(8.0f))
                        )
                    )
                    .i1(holder.getView<ImageView>(R.id.iv_album))
            }

        }.apply {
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
        contentView.findViewById<View>(R.id.ll_bg).setOnClickListener { dismiss() }

    }

    override fun showAsDropDown(anchor: View) {
        val rect = Rect()
        anchor.getWindowVisibleDisplayFrame(rect)
        val rect2 = Rect()
        anchor.getGlobalVisibleRect(rect2)
        height = rect.bottom - rect2.bottom
        super.showAsDropDown(anchor)
    }

}
