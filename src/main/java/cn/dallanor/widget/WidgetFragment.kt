/*
 * Shows a list of widget previews in a RecyclerView, plus two update links that open a web page in
 * CommonWebActivity. initView wires the click listeners and attaches a WidgetListAdapter with a
 * LinearLayoutManager, while initData does nothing. The fragment also keeps a map from view id to
 * found view. getViewById fills that map lazily, and onDestroyView empties it.
 */
package cn.dallanor.widget

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import cn.dallanor.widget.adapter.WidgetListAdapter
import cn.dallanor.widget.databinding.FragmentWidgetBinding
import com.google.base.BaseFragment
import com.google.base.CommonWebActivity

class WidgetFragment : BaseFragment<FragmentWidgetBinding>() {

    private var adapter: WidgetListAdapter? = null

    private fun openUpdatePageOne() {
        val intent = Intent(context, CommonWebActivity::class.java)
        intent.putExtra(
            "url",
            "https://tool.example/update_frontend_service/index?infoId=cdbd726c149148a2851475e7985fae57"
        )
        // FLAG_ACTIVITY_NEW_TASK lets the web activity start even if context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context?.startActivity(intent)
    }

    private fun openUpdatePageTwo() {
        val intent = Intent(context, CommonWebActivity::class.java)
        intent.putExtra(
            "url",
            "https://tool.example/update_frontend_service/index?infoId=cdbd726c149148a2851475e7985fae57"
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context?.startActivity(intent)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentWidgetBinding {
        return FragmentWidgetBinding.inflate(inflater)
    }

    override fun initView() {
        // INVISIBLE hides tvUpdate but keeps its layout space, so the surrounding layout does not
        // shift.
        binding.tvUpdate.visibility = View.INVISIBLE
        binding.llUpdate.visibility = View.VISIBLE
        binding.tvUpdate.setOnClickListener {
            openUpdatePageOne()
        }
        binding.tvUpdate2.setOnClickListener {
            openUpdatePageTwo()
        }
        // requireContext throws if the fragment is not attached, so initView must run while
        // attached.
        adapter = WidgetListAdapter(requireContext())
        binding.rvList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvList.adapter = adapter
    }

    override fun initData() {
    }

    // 按id缓存已查找到的视图
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * A cached view is returned directly. Otherwise the id is looked up in the fragment's current
     * root view. Only non-null results are stored, so an id that is not found is searched again on
     * the next call. The method returns null while the fragment has no view.
     */
    fun getViewById(id: Int): View? {
        var viewValue = viewCache[id]
        if (viewValue == null) {
            viewValue = view?.findViewById(id)
            viewValue?.let { viewCache[id] = it }
        }
        return viewValue
    }

    /**
     * Cached views belong to the destroyed layout. Clearing the map makes lookups after the view
     * is recreated go to the new layout.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache() // 释放资源
    }
}
