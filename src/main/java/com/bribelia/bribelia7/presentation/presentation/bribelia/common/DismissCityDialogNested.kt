/*
 * Writes false into the MutableState flag given at construction, and composables reading that flag
 * then recompose.
 */
package com.bribelia.bribelia7.presentation.presentation.bribelia.common

import androidx.compose.runtime.MutableState

internal class DismissCityDialogNested(private val isDialogOpen: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        isDialogOpen.value = false
    }
}
