/*
 * Builds a fixed six-row list of widget previews, and tapping a preview opens a WidgetBottomDialog
 * for one widget provider class. dataList gives each position its view type: big rows hold one
 * image and title, and small rows hold two. onCreateViewHolder inflates the layout for that type,
 * and onBindViewHolder fills each row by its index. Each click handler passes a title,
 * description, provider class and preview drawable to showAddDialog, which builds and shows the
 * dialog. Rows 0 and 3 are bound but collapsed to zero height.
 */
package cn.dallanor.widget.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dallanor.widget.R
import cn.dallanor.widget.dialog.WidgetBottomDialog
import cn.dallanor.widget.widgetprovider.HuaHuaBlackClock4x2
import cn.dallanor.widget.widgetprovider.HuaHuaCalendar2x2
import cn.dallanor.widget.widgetprovider.HuaHuaClock2x2
import cn.dallanor.widget.widgetprovider.HuaHuaClock4x2
import cn.dallanor.widget.widgetprovider.HuaHuaWhileCalendar2x2
import cn.dallanor.widget.widgetprovider.HuaHuaWhileCalendar4x2
import cn.dallanor.widget.widgetprovider.HuaHuaWhileLabel4x2
import cn.dallanor.widget.widgetprovider.Weather1x1

/**
 * mContext is used both to inflate row layouts and to build each dialog.
 */
class WidgetListAdapter(val mContext: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are the view types returned by getItemViewType and checked in onCreateViewHolder.
     */
    companion object {
        const val TYPE_BIG = 1
        const val TYPE_SMALL = 2
    }

    /**
     * Entry i is the view type of position i, and the list size is the item count. Binding keys on
     * position alone, so this order must match the when cases: positions 0, 3, 4 and 5 are big,
     * and positions 1 and 2 are small.
     */
    private var dataList = arrayListOf(TYPE_BIG, TYPE_SMALL, TYPE_SMALL, TYPE_BIG, TYPE_BIG, TYPE_BIG)

    /**
     * Child views are found once when the holder is created and reused on every bind.
     */
    class BigViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image = itemView.findViewById<ImageView>(R.id.iv_image)
        var title = itemView.findViewById<TextView>(R.id.tv_title)
    }

    class SmallViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image1 = itemView.findViewById<ImageView>(R.id.iv_image1)
        var title1 = itemView.findViewById<TextView>(R.id.tv_title1)
        var image2 = itemView.findViewById<ImageView>(R.id.iv_image2)
        var title2 = itemView.findViewById<TextView>(R.id.tv_title2)
    }

    /**
     * Any viewType other than TYPE_BIG, for example 2, yields the small layout. Inflating with
     * parent and attachToRoot false gives the root the RecyclerView's layout params without adding
     * it to the parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_BIG) {
            val view = LayoutInflater.from(mContext)
                .inflate(R.layout.widget_display_big, parent, false)
            BigViewHolder(view)
        } else {
            val view = LayoutInflater.from(mContext)
                .inflate(R.layout.widget_display_small, parent, false)
            SmallViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each branch casts the holder to the row's own holder class. If dataList and the position
        // cases disagree, those casts throw ClassCastException.

        // Holders are recycled, so visibility and height are reset here before rows 0 and 3 hide
        // their own.
        holder.itemView.visibility = View.VISIBLE
        holder.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

        // Every branch sets fresh click listeners, which replace any listener left by the holder's
        // previous position.
        when (position) {
            0 -> (holder as BigViewHolder).apply {
                image.setImageResource(R.drawable.icon_huahua_big_panel)
                title.text = "白色多功能面板"
                itemView.setOnClickListener {
                    onPanelClick(it)
                }

                // The row stays in the list and in getItemCount. GONE together with zero height
                // only keeps it from taking space.
                itemView.visibility = View.GONE
                itemView.layoutParams.height = 0
            }

            1 -> (holder as SmallViewHolder).apply {
                image1.setImageResource(R.drawable.icon_huahua_inner_weather)
                title1.text = "迷你天气"
                // Small rows listen on each image, so tapping a title opens nothing. Big rows
                // listen on the whole item view.
                image1.setOnClickListener {
                    onWeatherClick(it)
                }

                image2.setImageResource(R.drawable.icon_huahua_inner_while_calendar)
                title2.text = "白色日历"
                image2.setOnClickListener {
                    onCalendar2x2Click(it)
                }
            }

            2 -> (holder as SmallViewHolder).apply {
                image1.setImageResource(R.drawable.icon_huahua_inner_clock)
                title1.text = "白色数字闹钟"
                image1.setOnClickListener {
                    onClock2x2Click(it)
                }

                image2.setImageResource(R.drawable.icon_huahua_inner_timming)
                title2.text = "倒数日"
                image2.setOnClickListener {
                    onCountdownClick(it)
                }
            }

            3 -> (holder as BigViewHolder).apply {
                image.setImageResource(R.drawable.icon_huahua_big_black_clock)
                title.text = "黑色天气时钟"
                itemView.setOnClickListener {
                    onBlackClock4x2Click(it)
                }

                itemView.visibility = View.GONE
                itemView.layoutParams.height = 0
            }

            4 -> (holder as BigViewHolder).apply {
                image.setImageResource(R.drawable.icon_huahua_big_while_caldren)
                title.text = "白色日历"
                itemView.setOnClickListener {
                    onCalendar4x2Click(it)
                }
            }

            5 -> (holder as BigViewHolder).apply {
                image.setImageResource(R.drawable.icon_widget_huahua_clock_big)
                title.text = "白色数字时钟"
                itemView.setOnClickListener {
                    onClock4x2Click(it)
                }
            }
        }
    }

    /**
     * This is always 6, the size of dataList, including the two hidden rows.
     */
    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * For example, position 1 returns TYPE_SMALL, so onCreateViewHolder builds a SmallViewHolder
     * for it.
     */
    override fun getItemViewType(position: Int): Int {
        return dataList[position]
    }

    /**
     * None of the click handlers use the view argument. Each one only picks the dialog's content
     * and provider class.
     */
    private fun onPanelClick(view: View) {
        showAddDialog(
            "白色多功能面板",
            "wifi开关、蓝牙开关、网络开关、电量、容量一目了然",
            HuaHuaWhileLabel4x2::class.java,
            R.drawable.icon_huahua_big_panel
        )
    }

    private fun onWeatherClick(view: View) {
        showAddDialog(
            "迷你天气",
            "随时查看天气变化",
            Weather1x1::class.java,
            R.drawable.icon_huahua_inner_weather
        )
    }

    private fun onCalendar2x2Click(view: View) {
        showAddDialog(
            "白色日历",
            "显示日历、时间",
            HuaHuaWhileCalendar2x2::class.java,
            R.drawable.icon_huahua_inner_while_calendar
        )
    }

    private fun onClock2x2Click(view: View) {
        showAddDialog(
            "白色数字时钟",
            "显示时钟、年月日周",
            HuaHuaClock2x2::class.java,
            R.drawable.icon_huahua_inner_clock
        )
    }

    private fun onCountdownClick(view: View) {
        showAddDialog(
            "倒数日",
            "法定节日倒数日",
            HuaHuaCalendar2x2::class.java,
            R.drawable.icon_huahua_inner_timming
        )
    }

    private fun onBlackClock4x2Click(view: View) {
        showAddDialog(
            "黑色天气时钟",
            "时间、日历、 天气一个搞定",
            HuaHuaBlackClock4x2::class.java,
            R.drawable.icon_huahua_big_black_clock
        )
    }

    private fun onCalendar4x2Click(view: View) {
        showAddDialog(
            "白色日历",
            "显示日历、时间",
            HuaHuaWhileCalendar4x2::class.java,
            R.drawable.icon_huahua_big_while_caldren
        )
    }

    private fun onClock4x2Click(view: View) {
        showAddDialog(
            "白色数字时钟",
            "大号白色数字时钟",
            HuaHuaClock4x2::class.java,
            R.drawable.icon_widget_huahua_clock_big
        )
    }

    /**
     * Each call creates and shows a new dialog, and no reference to it is kept afterward. T only
     * ties clazz to a class type.
     */
    private fun <T> showAddDialog(title: String, desc: String, clazz: Class<T>, resId: Int) {
        val dialog = WidgetBottomDialog(mContext, clazz, resId, title, desc)
        dialog.show()
    }
}
