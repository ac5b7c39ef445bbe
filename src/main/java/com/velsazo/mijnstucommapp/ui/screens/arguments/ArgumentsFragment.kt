package com.velsazo.mijnstucommapp.ui.screens.arguments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.shared.GenericDetailAdapter
import app.ui.shared.GenericDetailItem
import com.velsazo.zadkine.mbo.R

/**
 * The screen of a destination whose own screen the app doesn't hold: it lists the arguments that
 * it was opened with.
 */
class ArgumentsFragment : Fragment(R.layout.arguments_fragment) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = arguments ?: Bundle()
        val adapter = GenericDetailAdapter<String>({ key ->
            @Suppress("DEPRECATION")
            GenericDetailItem(key, arguments.get(key)?.toString(), R.drawable.ic_detail)
        })
        adapter.submit(arguments.keySet().sorted())
        (view as RecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
    }
}
