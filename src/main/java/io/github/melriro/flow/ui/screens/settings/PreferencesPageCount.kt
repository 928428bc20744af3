package io.github.melriro.flow.ui.screens.settings

// Number of pages in the preferences pager.
internal object PreferencesPageCount : Function0<Int> {
    override fun invoke(): Int {
        // Two pages, so invoke receives page 0 or 1.
        return 2
    }
}
