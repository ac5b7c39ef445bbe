/*
 * Loads all buddies and the beginner's own buddy in one request block, then stores the own buddy's
 * id and image URL. It exposes derived values built with combine from loadingFlag. The companion
 * functions compute what is shown: the list without the own buddy, and the own buddy, both emptied
 * while loading is true.
 */
package com.velsazo.mijnstucommapp.ui.screens.buddy.beginner

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ui.shared.BaseViewModel
import base.combine
import buddy.beginner.functions.BuddyBeginnerListFunction
import buddy.beginner.functions.BuddyBeginnerPairFunction
import com.google.gson.reflect.TypeToken
import com.velsazo.mijnstucommapp.models.buddy.Buddy
import com.velsazo.mijnstucommapp.models.storage.SharedPreferencesLocalStorage
import network.requestLiveData
import providers.ProviderHolder
import java.io.IOException

/**
 * A beginner's buddies and own buddy, shown once loading is done.
 */
class BuddyBeginnerViewModel : BaseViewModel() {
    private val buddies = MutableLiveData<List<Buddy>>()
    private val myBuddy = MutableLiveData<Buddy?>()

    @Suppress("UNCHECKED_CAST")
    val buddyList: LiveData<List<Buddy>> = combine(loadingFlag, buddies, BuddyBeginnerListFunction(this)) as LiveData<List<Buddy>>

    val shownMyBuddy: LiveData<Buddy?> = combine(loadingFlag, myBuddy, BuddyBeginnerPairFunction.INSTANCE) as LiveData<Buddy?>

    init {
        loadBuddies()
    }

    private fun loadBuddies() {
        // Set before the request so shown values clear while loading; cleared again when a result
        // arrives, whether or not it has data.
        loadingFlag.value = true
        val source = requestLiveData {
            val client = ProviderHolder.getInstance().apiClient()
            val list = client.get<List<Buddy>>("buddies", object : TypeToken<List<Buddy>>() {}.type)
            // A beginner without a buddy yet gets an error answer here.
            val mine = try {
                client.get<Buddy>("buddies/mine", Buddy::class.java)
            } catch (exception: IOException) {
                null
            }
            Pair(list, mine)
        }
        source.observeForever { result ->
            if (result.loading()) return@observeForever
            result.data?.let { (list, mine) ->
                mine?.let {
                    val storage = SharedPreferencesLocalStorage.getInstance()
                    storage.storeMyBuddyId(it.id)
                    storage.storeMyBuddyImageUrl(it.imageUrl.orEmpty())
                }
                // myBuddy is set before buddies because combineBuddyList reads myBuddy.value when
                // it filters; the other order would filter by the previous own buddy.
                myBuddy.value = mine
                buddies.value = list
            }
            loadingFlag.value = false
        }
    }

    override fun onRefresh() {
        loadBuddies()
    }

    companion object {
        /**
         * The buddies to list: none while loading, else all but the beginner's own buddy.
         */
        @JvmStatic
        fun combineBuddyList(viewModel: BuddyBeginnerViewModel, loading: Boolean?, buddies: List<*>?): List<Buddy> {
            if (loading == true) return listOf()
            val myBuddyId = viewModel.myBuddy.value?.id
            // E.g. own buddy id 3 and buddies 1, 3, 5 give 1 and 5; with no own buddy the id is
            // null, which no Int id equals, so all stay.
            return buddies.orEmpty().filterIsInstance<Buddy>().filter { it.id != myBuddyId }
        }

        /**
         * The own buddy to show: none while loading.
         */
        @JvmStatic
        fun combineBuddy(loading: Boolean?, buddy: Buddy?): Buddy? = if (loading == true) null else buddy
    }
}
