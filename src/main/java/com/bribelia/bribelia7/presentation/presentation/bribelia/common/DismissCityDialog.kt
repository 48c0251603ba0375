/*
 * Closes a dialog by writing false into the MutableState flag it holds, so repeated calls change
 * nothing further.
 */
package com.bribelia.bribelia7.presentation.presentation.bribelia.common

import androidx.compose.runtime.MutableState

internal class DismissCityDialog(private val isDialogOpen: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        isDialogOpen.value = false
    }
}
