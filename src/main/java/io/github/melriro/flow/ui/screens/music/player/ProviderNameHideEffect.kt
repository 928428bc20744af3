/*
 * Shows the provider name, then hides it after three seconds unless the calling coroutine is
 * cancelled first.
 */
package io.github.melriro.flow.ui.screens.music.player

import kotlinx.coroutines.delay

// Inline provider name hide effect
internal suspend fun ProviderNameHideEffect(
    showProviderName: androidx.compose.runtime.MutableState<Boolean>
) {
    showProviderName.value = true
    delay(3000L)
    showProviderName.value = false
}
