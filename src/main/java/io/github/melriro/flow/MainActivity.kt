package io.github.melriro.flow

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.github.melriro.flow.data.music.MusicServiceClient
import io.github.melriro.flow.ui.screens.settings.TimeManagementScreen
import io.github.melriro.flow.data.recommendation.FlowNeuroEngine
import io.github.melriro.flow.ui.screens.settings.UserPreferencesScreen

/** The app's screens; the first is where it starts and where back returns. */
enum class Screen { Home, Preferences, TimeManagement }

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MusicServiceClient.init(this)
        // The stores the screens read are loaded before the first composition.
        FlowNeuroEngine.initialize(this)
        setContent {
            MaterialTheme {
                var screen by rememberSaveable { mutableStateOf(Screen.Home) }
                BackHandler(enabled = screen != Screen.Home) { screen = Screen.Home }
                Surface(Modifier.fillMaxSize()) {
                    when (screen) {
                        Screen.Home -> Column(Modifier.padding(16.dp)) {
                            TextButton(onClick = { screen = Screen.Preferences }) { Text("Interests & blocked topics") }
                            TextButton(onClick = { screen = Screen.TimeManagement }) { Text(getString(R.string.time_management_title)) }
                        }
                        Screen.Preferences -> UserPreferencesScreen(onBack = { screen = Screen.Home })
                        Screen.TimeManagement -> TimeManagementScreen(onNavigateBack = { screen = Screen.Home })
                    }
                }
            }
        }
    }
}
