// Reads and drives the app's Compose screens in tests and the launcher, without androidx.compose.ui:ui-test.
package io.github.melriro.flow

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

fun idle() = shadowOf(Looper.getMainLooper()).idle()

// Runs the next frames, and lays out windows that wait for a draw to do it (a sheet's or dialog's
// window under Robolectric): a flow collected into state, or an animation, moves a frame later.
fun settle() = repeat(5) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    allComposeRoots().filter { it.hasPendingMeasureOrLayout }.map { it.view }.forEach { v ->
        v.forceLayout()
        v.measure(View.MeasureSpec.makeMeasureSpec(v.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(v.height, View.MeasureSpec.EXACTLY))
        v.layout(v.left, v.top, v.right, v.bottom)
    }
}

// Compose roots are Views that implement ViewRootForTest; a dialog or bottom sheet has its own window.
fun composeRoots(view: View): List<ViewRootForTest> =
    if (view is ViewRootForTest) listOf(view)
    else (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { composeRoots(g.getChildAt(it)) } }.orEmpty()

// Every window: the activity's, and those of dialogs and bottom sheets (tried with ModalBottomSheet).
fun allComposeRoots(): List<ViewRootForTest> =
    WindowManagerGlobal.getInstance().let { g -> g.viewRootNames.flatMap { composeRoots(g.getRootView(it)) } }

fun nodes(root: ViewRootForTest): List<SemanticsNode> = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)

fun allNodes(): List<SemanticsNode> = allComposeRoots().flatMap { nodes(it) }

fun SemanticsNode.texts(): List<String> = config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text }

fun shown(text: String) = allNodes().any { text in it.texts() }

fun click(text: String) {
    allNodes().first { text in it.texts() && SemanticsActions.OnClick in it.config }
        .config[SemanticsActions.OnClick].action!!.invoke()
    settle()
}

fun clickDescribed(description: String) {
    allNodes().first { description in it.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } && SemanticsActions.OnClick in it.config }
        .config[SemanticsActions.OnClick].action!!.invoke()
    settle()
}

// Scrolls the first scrollable list down until a node with [text] is composed.
fun scrollTo(text: String) {
    repeat(50) {
        if (allNodes().any { text in it.texts() }) return
        allNodes().first { SemanticsActions.ScrollBy in it.config }.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 600f)
        settle()
    }
    error("$text is not in the list")
}

// Typing into a text field and pressing the keyboard's action (tried with OutlinedTextField + ImeAction.Done).
fun type(text: String, field: SemanticsNode = allNodes().first { SemanticsActions.SetText in it.config }) {
    field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    settle()
}

fun pressImeAction() {
    allNodes().first { SemanticsActions.OnImeAction in it.config }.config[SemanticsActions.OnImeAction].action!!.invoke()
    settle()
}

// Needs @GraphicsMode(GraphicsMode.Mode.NATIVE) on the test class.
fun screenshot(view: View, file: File) {
    val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bmp))
    file.parentFile?.mkdirs()
    file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
