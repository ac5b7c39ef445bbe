/*
 * Tests for the beginner buddy screen and its view model. Against the local backend, the list
 * holds three entries, and the user's own buddy shows once, directly after the my-buddy heading.
 * The static combine helpers give an empty list and null while loading; otherwise the list comes
 * back without the own buddy.
 */
package com.velsazo.mijnstucommapp.ui.screens.buddy.beginner

import androidx.recyclerview.widget.RecyclerView
import com.velsazo.mijnstucommapp.models.buddy.Buddy
import com.velsazo.zadkine.mbo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import support.AppTestSupport

@RunWith(RobolectricTestRunner::class)
class BuddyBeginnerTest {

    @Test
    fun showsTheOwnBuddyApartFromTheOthers() {
        val backend = AppTestSupport.startBackend()
        try {
            val activity = AppTestSupport.launch()
            shadowOf(activity).clickMenuItem(R.id.buddyBeginnerFragment)
            val list = { activity.findViewById<RecyclerView>(R.id.buddy_list)!! }

            assertTrue(AppTestSupport.waitFor { list().adapter?.itemCount == 3 })
            val texts = AppTestSupport.texts(activity.window.decorView)
            // The name must be the text right after the my-buddy label, and a count of one shows
            // it is not repeated in the list.
            assertEquals("Lotte Jansen", texts[texts.indexOf(activity.getString(R.string.buddy_my_buddy)) + 1])
            assertEquals(1, texts.count { it == "Lotte Jansen" })
        } finally {
            backend.stop(0)
        }
    }

    @Test
    fun nothingWhileLoadingAndTheOwnBuddyNotRepeated() {
        val backend = AppTestSupport.startBackend()
        val viewModel = BuddyBeginnerViewModel()
        // The backend is stopped only after the view model's first load has ended.
        AppTestSupport.waitFor { viewModel.loadingFlag.value == false }
        backend.stop(0)
        val mine = Buddy(2, "Mine")
        val buddies = listOf(Buddy(1, "Other"), mine)

        assertEquals(listOf<Buddy>(), BuddyBeginnerViewModel.combineBuddyList(viewModel, true, buddies))
        // With loading false, mine is dropped and only Other remains; combineBuddy returns mine
        // unchanged.
        assertEquals(listOf(Buddy(1, "Other")), BuddyBeginnerViewModel.combineBuddyList(viewModel, false, buddies))
        assertNull(BuddyBeginnerViewModel.combineBuddy(true, mine))
        assertEquals(mine, BuddyBeginnerViewModel.combineBuddy(false, mine))
    }
}
