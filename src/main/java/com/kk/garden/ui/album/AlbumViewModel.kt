package com.kk.garden.ui.album

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import media.local.LocalMediaLoader

import com.blankj.utilcode.util.Utils
import com.kk.garden.model.WallPaperSourceBean

import e.b.b1
import e.b.g_2

class AlbumViewModel : ViewModel() {
    private val _albums =
        MutableLiveData<List<MutableMap.MutableEntry<String, ArrayList<WallPaperSourceBean.RecordsBean>>>>()

    val albums: MutableLiveData<List<MutableMap.MutableEntry<String, ArrayList<WallPaperSourceBean.RecordsBean>>>> =
        _albums

    fun loadData(type: Int) {
        g_2.f(viewModelScope, b1.c()) {
            if (type == 2) {
                LocalMediaLoader.scanImages(Utils.getApp()) {
                    _albums.postValue(LocalMediaLoader.imageFolders)
                }
            } else {
                LocalMediaLoader.scanVideos(Utils.getApp()) {
                    _albums.postValue(LocalMediaLoader.videoFolders)
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        LocalMediaLoader.reset(true)
    }
}
