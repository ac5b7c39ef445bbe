/*
 * Shows the view model's buddy list in a RecyclerView and binds the own buddy into the layout,
 * with both following their LiveData for the lifetime of the view.
 */
package com.velsazo.mijnstucommapp.ui.screens.buddy.beginner

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.BuddyBeginnerFragmentBinding
import app.ui.shared.BaseViewModelFragment
import app.ui.shared.GenericDetailAdapter
import app.ui.shared.GenericDetailItem
import com.velsazo.mijnstucommapp.models.buddy.Buddy
import com.velsazo.zadkine.mbo.R

/**
 * A beginner's own buddy and the other buddies.
 */
class BuddyBeginnerFragment : BaseViewModelFragment<BuddyBeginnerFragmentBinding, BuddyBeginnerViewModel>() {

    override fun getLayoutId() = R.layout.buddy_beginner_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each buddy becomes a row with its name and description, and 0 as the icon argument.
        val adapter = GenericDetailAdapter<Buddy>({ GenericDetailItem(it.name, it.description, 0) })
        binding.buddyList.layoutManager = LinearLayoutManager(context)
        binding.buddyList.adapter = adapter
        viewModel.buddyList.observe(viewLifecycleOwner) { adapter.submit(it) }
        // May receive null, e.g. when there is no own buddy.
        viewModel.shownMyBuddy.observe(viewLifecycleOwner) { binding.setMyBuddy(it) }
    }
}
