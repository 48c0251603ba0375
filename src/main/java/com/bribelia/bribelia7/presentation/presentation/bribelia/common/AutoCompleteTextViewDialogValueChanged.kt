/*
 * A one-string callback that discards the value it receives and does nothing.
 */
package com.bribelia.bribelia7.presentation.presentation.bribelia.common

internal object AutoCompleteTextViewDialogValueChanged: (String) -> Unit {
    override fun invoke(value: String) {}
}
