/*
 * Hosts a StudentCardContainerFragment in the student_card_container view and hands it this
 * fragment's own arguments.
 */
package com.velsazo.mijnstucommapp.ui.screens.student_card

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.velsazo.zadkine.mbo.R
import studentcard.ui.StudentCardContainerFragment

/**
 * The student card screen: owns the StudentCardViewModel that its child, the card, shows.
 */
class StudentCardFragment : Fragment(R.layout.student_card_fragment) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adds the card only when the container is empty. After recreation the fragment manager
        // has already restored the child, and a new replace would swap it out for a fresh card.
        if (childFragmentManager.findFragmentById(R.id.student_card_container) == null) {
            val card = StudentCardContainerFragment()
            card.arguments = arguments
            childFragmentManager.beginTransaction().replace(R.id.student_card_container, card).commit()
        }
    }
}
