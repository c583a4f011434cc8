/*
 * Shows one type of 3D wallpaper items in a three-column staggered grid. The type comes in through
 * the newInstance arguments, is read in onCreate and passed to the view model in initData. Each
 * list the view model emits replaces the contents of the list that backs the adapter. A tap saves
 * the adapter's data through CacheDirResolver and routes to the preview screen with the position
 * and type. initRV must assign mAdapter before the first non-empty list arrives, or the lateinit
 * access throws.
 */
package com.kk.garden.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.base.BaseFragment
import com.kk.garden.model.UnityViewModel
import com.kk.garden.model.Wp3DItemData
import com.unity3d.player.R
import com.unity3d.player.databinding.FragmentUnity3dListBinding

import media.local.CacheDirResolver

class Unity3dListFragment : BaseFragment<FragmentUnity3dListBinding>() {

    /**
     * Default used when the fragment has no arguments bundle; onCreate overwrites it otherwise.
     */
    private var wallpaperType = 12
    private val viewModel: UnityViewModel by viewModels()
    /**
     * The adapter is given this exact list instance, so updates change it in place rather than
     * replacing it.
     */
    private val wallpapers = mutableListOf<Wp3DItemData>()
    private lateinit var mAdapter: BaseQuickAdapter<Wp3DItemData, BaseViewHolder>

    companion object {
        @JvmStatic
        fun newInstance(type: Int): Unity3dListFragment {
            val fragment = Unity3dListFragment()
            val bundle = Bundle()
            // The key must match the one read in onCreate.
            bundle.putInt("param1", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If the bundle exists but lacks the key, getInt yields 0 instead of the default 12.
            wallpaperType = it.getInt("param1")
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentUnity3dListBinding {
        return FragmentUnity3dListBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        initRV()
        binding.tvFloatBtn.setOnClickListener(::onFloatButtonClick)
        binding.ivSetting.setOnClickListener(::onSettingClick)
    }

    override fun initData() {
        viewModel.loadData(wallpaperType)
        viewModel.items.observe(this, ::onWallpapersChanged)
    }

    private fun onWallpapersChanged(items: List<Wp3DItemData>) {
        // An empty list only reveals the empty view; the grid keeps whatever items it showed
        // before.
        if (items.isEmpty()) {
            binding.llEmpty.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the empty view's layout space.
            binding.llEmpty.visibility = View.INVISIBLE
            wallpapers.clear()
            wallpapers.addAll(items)
            // A full rebind is used because the whole list is swapped at once.
            mAdapter.notifyDataSetChanged()
        }
    }

    private fun initRV() {
        mAdapter = object : BaseQuickAdapter<Wp3DItemData, BaseViewHolder>(R.layout.adapter_unity_list_item, wallpapers) {
            override fun convert(holder: BaseViewHolder, item: Wp3DItemData) {
                holder.setText(R.id.tv_title, item.name)
                Glide.with(holder.itemView.context)
                    .load(item.preview_img)
                    .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(SizeUtils.dp2px(16f))))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.getView<ImageView>(R.id.iv_item_img))
            }
        }

        binding.rvList.apply {
            // The span count of 3 must match the column count given to GridSpaceDecoration.
            layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
            addItemDecoration(
                GridSpaceDecoration(
                    3,
                    SizeUtils.dp2px(10f),
                    SizeUtils.dp2px(10f),
                    SizeUtils.dp2px(12f)
                )
            )
            this.adapter = mAdapter
            addOnScrollListener(scrollListener)
            mAdapter.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
        }
    }

    private fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The whole current list is stored before navigating, and lastPosition is an index into
        // that same list.
        CacheDirResolver.saveItems(mAdapter.data)
        ARouter.getInstance()
            .build("/unity3d/unityPreview")
            .withInt("lastPosition", position)
            .withInt("wallpaperType", wallpaperType)
            .navigation()
    }

    private fun onFloatButtonClick(view: View) {
        // Hides the button and jumps straight to the first item without animating.
        binding.tvFloatBtn.visibility = View.GONE
        binding.rvList.scrollToPosition(0)
    }

    private fun onSettingClick(view: View) {
        val intent = Intent()
        intent.action = "mm.action.MAIN_SETTING"
        // Restricting the implicit intent to this app's package keeps other apps from handling the
        // action.
        intent.setPackage(requireActivity().packageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Starting from the application context rather than an activity is why
        // FLAG_ACTIVITY_NEW_TASK is needed.
        Utils.getApp().startActivity(intent)
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Image loads are paused during drag and fling and resumed once scrolling settles,
            // which keeps decoding work off the scroll.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                Glide.with(this@Unity3dListFragment).resumeRequests()
                handleIdleScroll(recyclerView)
                // An argument of 1 checks downward, so at the bottom edge any remaining scroll is
                // halted.
                if (!binding.rvList.canScrollVertically(1)) {
                    binding.rvList.stopScroll()
                }
                // An argument of -1 checks upward; when already at the top the back-to-top button
                // is hidden, otherwise it is shown.
                if (!recyclerView.canScrollVertically(-1)) {
                    binding.tvFloatBtn.visibility = View.GONE
                } else if (binding.tvFloatBtn.visibility != View.VISIBLE) {
                    binding.tvFloatBtn.visibility = View.VISIBLE
                }
            } else {
                Glide.with(this@Unity3dListFragment).pauseRequests()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }
    }

    private var initialPosition = -1

    private fun handleIdleScroll(recyclerView: RecyclerView) {
    }

    private val viewCache = mutableMapOf<Int, View>()

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Looks up a view once and caches it by id; returns null before the view exists, and
     * onDestroyView clears the cache so views from a destroyed hierarchy are not returned.
     */
    fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = this@Unity3dListFragment.view?.findViewById<View>(viewId) ?: return null
            viewCache[viewId] = view
        }
        return view
    }
}
