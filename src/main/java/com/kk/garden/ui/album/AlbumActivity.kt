/*
 * Lists local media grouped into named albums in a four-column grid, lets the user pick at most
 * one item, and hands its path back through ResultBus under "filePath". The view model's LiveData
 * delivers album-name-to-records entries; onAlbumsChanged fills the grid for the album at
 * albumIndex, and a popup switches that index. Grid taps open a preview overlay that replaces the
 * list, and both screens share the single selection in selectedBean. The adapter is lateinit, so
 * initRecyclerView must have run before the first album list arrives.
 */
package com.kk.garden.ui.album

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.common.util.ResultBus
import app.common.util.StatusBarHelper
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.base.BaseActivity
import com.google.base.setSolidBackground
import com.kk.garden.model.WallPaperSourceBean.RecordsBean
import com.kk.garden.ui.GridSpaceDecoration
import com.unity3d.player.R
import com.unity3d.player.databinding.ActivityAlbumBinding
import java.io.File
import media.local.MediaTypes

@Route(path = "/unity3d/album")
class AlbumActivity : BaseActivity<ActivityAlbumBinding>() {
    /**
     * Injected by ARouter. Only TYPE_IMAGE takes the image branches; any other value is rendered
     * as video, with duration badges and the cover shown in the dynamic container.
     */
    @Autowired
    @JvmField
    var albumType = MediaTypes.TYPE_VIDEO

    /**
     * Only when true does confirming a selection post a result and finish; otherwise the confirm
     * buttons do nothing past their toasts.
     */
    @Autowired
    @JvmField
    var selectFile = false

    /**
     * Limit in bytes on the selected file; the default disables the check.
     */
    @Autowired
    @JvmField
    var maxFileSize: Long = Long.MAX_VALUE

    private val viewModel: AlbumViewModel by viewModels()

    /**
     * Holds the latest album list so popup clicks can index into it by albumIndex.
     */
    private val albums = mutableListOf<Map.Entry<String, ArrayList<RecordsBean>>>()
    private lateinit var adapter: BaseQuickAdapter<RecordsBean, BaseViewHolder>
    private var popupView: AlbumPopupView? = null
    /**
     * Kept across reloads; if a new list is shorter than this index, the title and grid keep their
     * old contents.
     */
    private var albumIndex = 0
    /**
     * The one selected record across all albums; choosing another clears the previous one's flag
     * first.
     */
    private var selectedBean: RecordsBean? = null
    /**
     * Last record opened in the preview, remembered so onResume can rebuild the overlay.
     */
    private var previewBean: RecordsBean? = null

    override fun inflateBinding(inflater: LayoutInflater): ActivityAlbumBinding {
        return ActivityAlbumBinding.inflate(inflater)
    }

    override fun initData() {
        viewModel.albums.observe(this, ::onAlbumsChanged)
        viewModel.loadData(albumType)
    }

    override fun initView() {
        StatusBarHelper.setTranslucent(this, false)
        binding.ivBack.setOnClickListener(::onBackClick)
        initRecyclerView()
        initAlbumClick()
        binding.tvSelect.setOnClickListener(uploadClickListener)
        binding.tvPreview.setOnClickListener(::onPreviewClick)

        updateSelectButton(false)
    }

    /**
     * Back first closes an open preview and restores the grid; only then does it leave the
     * activity.
     */
    override fun onBackPressed() {
        if (binding.clPreview.visibility == View.VISIBLE) {
            binding.clPreview.visibility = View.GONE
            binding.clList.visibility = View.VISIBLE
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        val bean = previewBean
        // When the activity resumes with the preview open, the preview is rebuilt for the bean it
        // showed.
        if (bean != null && binding.clPreview.visibility == View.VISIBLE) {
            showPreview(bean)
        }
    }

    private fun onAlbumsChanged(list: List<Map.Entry<String, ArrayList<RecordsBean>>>) {
        if (list.isNotEmpty()) {
            binding.llEmpty.visibility = View.GONE
        } else {
            binding.llEmpty.visibility = View.VISIBLE
        }
        // Guards the index, since albumIndex may point past the end of a shorter list.
        if (list.size > albumIndex) {
            binding.tvAlbum.text = list[albumIndex].key
            adapter.setList(list[albumIndex].value)
        }
        albums.clear()
        albums.addAll(list)
    }

    private fun initAlbumClick() {
        binding.tvAlbum.setOnClickListener(::onAlbumClick)
    }

    private fun onAlbumClick(view: View) {
        if (albums.isEmpty()) {
            return
        }
        // Prevents stacking a second popup over one already showing.
        if (popupView?.isShowing == true) {
            return
        }
        // The callback receives the chosen album's index and swaps both the grid contents and the
        // title to that album.
        popupView = AlbumPopupView(this, albums) {
            albumIndex = it
            adapter.setList(albums[it].value)
            binding.tvAlbum.text = albums[it].key
        }
        popupView?.showAsDropDown(binding.rlToolbar)
    }

    private fun initRecyclerView() {
        adapter = object :
            BaseQuickAdapter<RecordsBean, BaseViewHolder>(R.layout.adapter_lazy_location) {
            override fun convert(holder: BaseViewHolder, item: RecordsBean) {
                // Image albums hide the duration badge, while video albums show it.
                if (albumType == MediaTypes.TYPE_IMAGE) {
                    holder.setGone(R.id.ll_video_duration, true)
                } else {
                    holder.setText(
                        R.id.tv_duration,
                        formatDuration(item.duration)
                    )
                }
                holder.setImageResource(
                    R.id.iv_select,
                    if (item.isSelected) {
                        R.drawable.selfmade_pic_sel
                    } else {
                        R.drawable.selfmade_pic_unsel
                    }
                )
                // The listener is set again on every bind because holders are recycled for other
                // items.
                val selectView = holder.getView<View>(R.id.iv_select)
                selectView.setOnClickListener { v->
                    onAdapterItemSelect(holder, v)
                }

                Glide.with(this@AlbumActivity)
                    .load(item.sourceUrlSmall)
                    .apply(
                        RequestOptions()
                            .transform(
                                CenterCrop(),
                                RoundedCorners(SizeUtils.dp2px(16f))
                            )
                    )
                    .into(holder.getView<ImageView>(R.id.iv_item_img))
            }

            private fun onAdapterItemSelect(holder: BaseViewHolder, view: View) {
                // Reads the holder's position at click time, so the click acts on the item the
                // holder currently shows.
                val bean = adapter.data[holder.adapterPosition]
                // Toggle example: with A selected, tapping B clears A, sets B and stores B;
                // tapping B again clears B through selectedBean and leaves selectedBean null.
                val select = !bean.isSelected
                selectedBean?.isSelected = false
                bean.isSelected = select
                selectedBean = if (select) {
                    bean
                } else {
                    null
                }

                // Rebinds the whole grid so the previously selected item's icon also switches
                // back.
                adapter.notifyDataSetChanged()
                updateSelectButton(selectedBean?.isSelected == true)
            }

            // Formats milliseconds as mm:ss, or hh:mm:ss when at least one hour
            private fun formatDuration(duration: Long): String {
                // Example: 3725000 ms gives 3725 s, then 1 hour, 125 s left, 2 minutes and 5 s, so
                // "01:02:05"; 65000 ms gives "01:05".
                var seconds = duration.toInt() / 1000
                val hours = seconds / 3600
                seconds %= 3600
                val minutes = seconds / 60
                seconds %= 60
                if (hours <= 0) {
                    return (if (minutes < 10) "0$minutes" else minutes).toString() +
                            ":" + if (seconds < 10) "0$seconds" else seconds
                }
                return (if (hours < 10) "0$hours" else hours).toString() +
                        ":" + (if (minutes < 10) "0$minutes" else minutes) +
                        ":" + (if (seconds < 10) "0$seconds" else seconds)
            }
        }
        binding.recyclerView.let { rv ->
            rv.layoutManager = GridLayoutManager(this, 4)
            rv.addItemDecoration(
                GridSpaceDecoration(
                    4,
                    SizeUtils.dp2px(4f),
                    SizeUtils.dp2px(6f),
                    SizeUtils.dp2px(12f)
                )
            )
            rv.adapter = adapter
        }

        // Tapping an item opens its preview, while tapping its select icon only toggles selection.
        adapter.setOnItemClickListener { _, _, position ->
            showPreview(adapter.data[position])
        }
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    /**
     * Listeners are rebound on every call so the preview's select button acts on the bean
     * currently shown; the list is made invisible rather than gone.
     */
    private fun showPreview(bean: RecordsBean) {
        previewBean = bean
        binding.clPreview.visibility = View.VISIBLE
        binding.clList.visibility = View.INVISIBLE
        updateUploadButton(bean.isSelected)

        binding.ivBackPreview.setOnClickListener(::onPreviewBackClick)
        binding.ivSelectPreview.setOnClickListener { onPreviewSelectClick(bean, it) }
        binding.tvUpload.setOnClickListener(uploadClickListener)

        loadPreviewImage(bean)
    }

    fun loadPreviewImage(entity: RecordsBean) {
        // Image albums load the full sourceUrl into the static view. Video albums show the
        // sourceUrlSmall cover in the dynamic container.
        if (albumType == MediaTypes.TYPE_IMAGE) {
            binding.ivStatic.visibility = View.VISIBLE
            binding.clDynamic.visibility = View.GONE
            Glide.with(this).load(entity.sourceUrl)
                .placeholder(R.drawable.unity_loading)
                .error(R.drawable.unity_loading)
                .into(binding.ivStatic)
        } else {
            binding.clDynamic.visibility = View.VISIBLE
            binding.ivStatic.visibility = View.GONE
            binding.ivCoverImage.visibility = View.VISIBLE

            Glide.with(this).load(entity.sourceUrlSmall)
                .placeholder(R.drawable.unity_loading)
                .error(R.drawable.unity_loading)
                .into(binding.ivCoverImage)
        }
    }

    private fun onPreviewBackClick(view: View) {
        binding.clPreview.visibility = View.GONE
        binding.clList.visibility = View.VISIBLE
    }

    /**
     * Uses the same single-selection toggle as the grid, then refreshes both buttons and the grid
     * so all three views agree.
     */
    private fun onPreviewSelectClick(entity: RecordsBean, view: View) {
        val select = entity.isSelected

        selectedBean?.isSelected = false
        entity.isSelected = !select
        selectedBean = if (entity.isSelected) {
            entity
        } else {
            null
        }
        updateUploadButton(entity.isSelected)
        updateSelectButton(selectedBean?.isSelected == true)
        adapter.notifyDataSetChanged()
    }

    /**
     * With nothing selected, the preview label is dimmed and the select button takes the grey
     * background and unselected label.
     */
    private fun updateSelectButton(select: Boolean) {
        if (select) {
            binding.tvPreview.setTextColor(Color.parseColor("#000000"))

            binding.tvSelect.setTextColor(Color.parseColor("#000000"))
            binding.tvSelect.setText("下一步")
            binding.tvSelect.setSolidBackground("#FAE74F", "16", "16", "16", "16")
        } else {
            binding.tvPreview.setTextColor(Color.parseColor("#4d000000"))

            binding.tvSelect.setTextColor(Color.parseColor("#000000"))
            binding.tvSelect.setSolidBackground("#DBE0EA", "16", "16", "16", "16")
            binding.tvSelect.setText("请选择照片")
        }
    }

    /**
     * Shared by the grid's select button and the preview's upload button. A null selection only
     * shows a toast, and the let below then skips everything else.
     */
    private val uploadClickListener = View.OnClickListener {
        if (selectedBean == null) {
            ToastUtils.showShort("请选择照片")
        }

        // For the preview button, its own label is checked too, so a button still showing the
        // unselected text does nothing.
        if (it == binding.tvUpload) {
            if (binding.tvUpload.text.contains("请选择照片")) {
                ToastUtils.showShort("请选择照片")
                return@OnClickListener
            }
        }

        selectedBean?.let { bean ->
            if (!bean.isSelected) {
                ToastUtils.showShort("请选择照片")
                return@OnClickListener
            }

            if (selectFile) {
                // sourceUrlSmall is treated as a local file path. If that file does not exist, the
                // click does nothing more.
                File(bean.sourceUrlSmall).let { file ->
                    if (file.exists()) {
                        if (file.length() > maxFileSize) {
                            // The limit is shown in whole megabytes by integer division, for
                            // example 10485760 bytes shows as 10.
                            ToastUtils.showShort("图片超过${maxFileSize / 1024 / 1024}M无法上传")
                        } else {
                            ResultBus.post("filePath", bean.sourceUrlSmall)
                            finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * Besides the button, this swaps the preview's select icon between its selected and unselected
     * drawables.
     */
    private fun updateUploadButton(select: Boolean) {
        if (select) {
            binding.tvUpload.setSolidBackground("#FAE74F", "16", "16", "16", "16")
            binding.tvUpload.setTextColor(Color.parseColor("#000000"))
            binding.ivSelectPreview.setImageResource(R.drawable.selfmade_pic_sel)
            binding.tvUpload.text = "下一步"
        } else {
            binding.tvUpload.setTextColor(Color.parseColor("#000000"))
            binding.tvUpload.setSolidBackground("#DBE0EA", "16", "16", "16", "16")
            binding.ivSelectPreview.setImageResource(R.drawable.selfmade_preview_unsel_2)
            binding.tvUpload.text = "请选择照片"
        }
    }

    /**
     * Opens the preview for the current selection, or shows a toast when nothing is selected.
     */
    private fun onPreviewClick(view: View) {
        selectedBean?.let {
            showPreview(it)
        } ?: ToastUtils.showShort("请选择照片")
    }
}
