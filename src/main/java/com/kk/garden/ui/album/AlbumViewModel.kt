/*
 * Scans local media on the IO dispatcher and publishes the resulting folder-to-records entries
 * through albums. Observers receive the list only after the scan's completion callback runs.
 */
package com.kk.garden.ui.album

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import media.local.LocalMediaLoader
import media.local.MediaTypes

import com.blankj.utilcode.util.Utils
import com.kk.garden.model.WallPaperSourceBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AlbumViewModel : ViewModel() {
    private val _albums =
        MutableLiveData<List<MutableMap.MutableEntry<String, ArrayList<WallPaperSourceBean.RecordsBean>>>>()

    val albums: MutableLiveData<List<MutableMap.MutableEntry<String, ArrayList<WallPaperSourceBean.RecordsBean>>>> =
        _albums

    fun loadData(type: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // Only MediaTypes.TYPE_IMAGE scans images; any other type value scans videos.
            if (type == MediaTypes.TYPE_IMAGE) {
                LocalMediaLoader.scanImages(Utils.getApp()) {
                    // postValue is used because this callback runs off the main thread.
                    _albums.postValue(LocalMediaLoader.getImageFolders())
                }
            } else {
                LocalMediaLoader.scanVideos(Utils.getApp()) {
                    _albums.postValue(LocalMediaLoader.getVideoFolders())
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The loader's shared scan state is reset when this ViewModel goes away.
        LocalMediaLoader.reset(true)
    }
}
