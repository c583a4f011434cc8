/*
 * Reads the bundled resource.json asset on the IO dispatcher, parses it with fastjson into
 * Wp3DItemData items, keeps only those whose scene_name is "dragmodel2" or "iconfall2", and posts
 * the list to items for observers.
 */
package com.kk.garden.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UnityViewModel : ViewModel() {

    val items = MutableLiveData<List<Wp3DItemData>>()

    fun loadData(position: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val inputStream = Utils.getApp().assets.open("resource.json")
            val jsonString = inputStream.use { it.readBytes() }.toString(Charsets.UTF_8)
            var result: List<Wp3DItemData> =
                JSON.parseArray(jsonString, Wp3DItemData::class.java)
                // 只保留指定场景的数据
                result=result.filter {
                    val sceneName = it.composite_data.scene_name
                    !sceneName.isNullOrEmpty() &&
                    (sceneName == "dragmodel2" || sceneName == "iconfall2")
                }

            // postValue is used because this runs off the main thread; the filtered list is copied
            // into an ArrayList.
            items.postValue(ArrayList(result))
        }

    }
}
