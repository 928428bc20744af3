/*
 * Builds the topics screen from state it creates once and shares. The preferred and blocked sets
 * start from FlowNeuroEngine, the two draft texts start empty, and all of them go into one
 * PreferencesPagerContent that draws each page. A TabRow and a HorizontalPager both follow one
 * pager state.
 */
package io.github.melriro.flow.ui.screens.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import io.github.melriro.flow.R
import io.github.melriro.flow.data.recommendation.FlowNeuroEngine
import kotlinx.coroutines.launch

/**
 * The "Interests & blocked topics" screen: a pager with the interests page and the blocked-topics
 * page, and tabs to switch between them. It reads the topics FlowNeuroEngine has loaded.
 */
@Composable
fun UserPreferencesScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    val coroutineScope = rememberCoroutineScope()
    // Each set is read from the engine only when the screen enters composition; later changes
    // arrive through the items that write these states.
    val preferredTopics = remember { mutableStateOf(FlowNeuroEngine.getPreferredTopics()) }
    val blockedTopics = remember { mutableStateOf(FlowNeuroEngine.getBlockedTopics()) }
    // These hold the typed text for the interests input and the blocked-topic input.
    val newInterestTopic = remember { mutableStateOf("") }
    val newBlockedTopic = remember { mutableStateOf("") }
    // Two tab titles follow for pages 0 and 1, so this count and the title list need to agree.
    val pagerState = rememberPagerState(pageCount = PreferencesPageCount)
    // This object is not remembered; it is rebuilt on each recomposition around the same state
    // objects.
    val pagerContent = PreferencesPagerContent(
        preferredTopics, coroutineScope, context, newInterestTopic, focusManager, newBlockedTopic, blockedTopics
    )

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Interests & blocked topics") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.btn_back))
                    }
                }
            )
        }
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            // The indicator follows currentPage, so a swipe on the pager also moves it.
            TabRow(selectedTabIndex = pagerState.currentPage) {
                // The forEachIndexed index is the target page; tapping animates the pager in the
                // remembered scope.
                listOf("Interests", "Blocked topics").forEachIndexed { page, title ->
                    Tab(
                        selected = pagerState.currentPage == page,
                        onClick = { coroutineScope.launch { pagerState.animateScrollToPage(page) } },
                        text = { Text(title) }
                    )
                }
            }
            // weight(1f) gives the pager all the height below the tabs; invoke gets the PagerScope
            // and the page number.
            HorizontalPager(state = pagerState, modifier = Modifier.weight(1f)) { page ->
                pagerContent.invoke(this, page)
            }
        }
    }
}
