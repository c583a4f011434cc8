/*
 * Shows a bottom dialog with a 4-column grid of particle previews read from the asset file
 * particle.json. Tapping a cell passes its ParticleBean to onClickListener and dismisses the
 * dialog. onCreate sets up the window and grid, then parses the asset on a background thread and
 * hands the list to the adapter on the main thread. ParticleAdapter loads each preview with Glide
 * and marks the cell whose preview_img equals that of selectedParticleBean.
 */
package com.kk.garden.ui

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kk.garden.model.ParticleBean
import com.unity3d.player.R
import com.unity3d.player.databinding.DialogUnityParticleBinding
import common.thread.executor.AsyncRunner

/**
 * When selectedParticleBean is null, the comparison in convert is made against null.
 */
class ParticleDialog(context: Context, val selectedParticleBean: ParticleBean? = null,
                     val onClickListener: (ParticleBean)->Unit) : AppCompatDialog(context, R.style.common_dialog_with_dim) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Makes the dialog span the full width and sit at the bottom, with no decor padding.
        window?.run {
            decorView.setPadding(0,0,0,0)
            attributes.gravity = Gravity.BOTTOM
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // Window features must be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        val binding = DialogUnityParticleBinding.inflate(LayoutInflater.from(context), null, false)
        setContentView(binding.root)

        var mAdapter = ParticleAdapter(R.layout.adapter_unity_particle_list_item)
        // The position indexes the adapter's current list, which is filled only once parsing
        // finishes.
        mAdapter.setOnItemClickListener { _, _, position ->
            val particle = mAdapter.getItem(position)
            onClickListener(particle)
            dismiss()
        }

        binding.rvList.run {
            layoutManager = GridLayoutManager(this@ParticleDialog.context, 4)
            // The span count of 4 matches the GridLayoutManager's.
            addItemDecoration(GridSpaceDecoration(4, SizeUtils.dp2px(8F), SizeUtils.dp2px(8F), SizeUtils.dp2px(12F)))
            adapter = mAdapter
        }
        // Load the particle list off the main thread, then hand it to the adapter on the main thread
        AsyncRunner.runInBackground {
            // The whole asset is read into memory and decoded as UTF-8 before parsing.
            val content = context.assets.open("particle.json").use { it.readBytes() }.toString(Charsets.UTF_8)
            val list = JSON.parseArray(content, ParticleBean::class.java)
            AsyncRunner.runOnMain {
                // setList replaces the adapter's data and refreshes the RecyclerView, so it must
                // run on the main thread.
                mAdapter.setList(list)
            }
        }
        binding.ivClose.setOnClickListener { dismiss() }
    }

    inner class ParticleAdapter(layoutResId: Int)
        : BaseQuickAdapter<ParticleBean, BaseViewHolder>(layoutResId) {
        override fun convert(holder: BaseViewHolder, item: ParticleBean) {
            Glide.with(holder.itemView.context)
                .load(item.preview_img)
                .placeholder(R.drawable.unity_loading)
                .into(holder.getView<ImageView>(R.id.iv_preview))

            // Matches by preview_img rather than by object identity, so a freshly parsed bean can
            // still be shown as selected.
            if (item.preview_img.equals(selectedParticleBean?.preview_img)) {
                holder.setVisible(R.id.iv_selected, true)
            } else {
                // Both branches set visibility because view holders are reused, so a stale mark
                // would otherwise remain.
                holder.setVisible(R.id.iv_selected, false)
            }
        }
    }
}
