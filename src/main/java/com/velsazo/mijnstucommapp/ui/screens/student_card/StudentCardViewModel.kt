/*
 * Loads the student card from the backend's student-card path into a MediatorLiveData, once on
 * creation and again on each refresh. Only successful results reach observers. LOADING and ERROR
 * results are dropped, so the card already shown stays when a refresh fails.
 */
package com.velsazo.mijnstucommapp.ui.screens.student_card

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.ui.shared.BaseViewModel
import com.velsazo.mijnstucommapp.data.config.ConfigProviderStudentCard
import com.velsazo.mijnstucommapp.models.user.StudentCard
import network.requestLiveData
import providers.ProviderHolder

/**
 * The student card from the backend.
 */
class StudentCardViewModel : BaseViewModel() {
    private val studentCard = MediatorLiveData<StudentCard>()

    init {
        loadStudentCard()
    }

    private fun loadStudentCard() {
        val source = requestLiveData {
            ProviderHolder.getInstance().apiClient().get<StudentCard>("student-card", StudentCard::class.java)
        }
        studentCard.addSource(source) { result ->
            if (result.isSuccess()) {
                studentCard.value = result.data
            }
        }
    }

    fun getStudentCard(): LiveData<StudentCard> = studentCard

    /**
     * Read from the config on each call, not cached.
     */
    fun shouldMaximizeBrightness(): Boolean = ConfigProviderStudentCard().maximizeBrightness()

    override fun onRefresh() {
        loadStudentCard()
    }
}
