/*
 * A prediction click handler that accepts any item, including null, and does nothing.
 */
package com.bribelia.bribelia7.presentation.presentation.bribelia.common

internal object PredictionsViewNoOpItemClick: (Any?) -> Unit {
    override fun invoke(prediction: Any?) {}
}
