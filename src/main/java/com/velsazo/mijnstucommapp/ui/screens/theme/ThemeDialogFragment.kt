package com.velsazo.mijnstucommapp.ui.screens.theme

import android.os.Bundle
import android.view.View
import app.databinding.ThemeDialogBinding
import app.ui.shared.MvvmBaseDialogFragment
import com.velsazo.zadkine.mbo.R

/**
 * The dialog of the menu's theme item: one option per theme, the saved one marked.
 */
class ThemeDialogFragment : MvvmBaseDialogFragment<ThemeDialogBinding, ThemeViewModel>() {

    override fun getLayoutResource() = R.layout.theme_dialog

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.finishEvent.observe(viewLifecycleOwner) { dismiss() }
    }
}
