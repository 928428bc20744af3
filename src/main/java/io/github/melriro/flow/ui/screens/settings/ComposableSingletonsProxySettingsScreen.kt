package io.github.melriro.flow.ui.screens.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/** Shared composable lambda instances used by the proxy settings screen. */
@Suppress("UNCHECKED_CAST")
object ComposableSingletonsProxySettingsScreen {
  /**
   * Each value is built once, when the object is first used, and is then shared by every
   * composition instead of being re-created. The first argument is this instance's key and differs
   * for every entry; the false argument is the tracked flag.
   */
  internal val lambda_1: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-1013686272, false, ProxySettingsScreenLambda1) as Function2<Composer, Int, Unit>

  /**
   * Values wrapping a scoped block are cast to Function3, with the receiver first; unscoped blocks
   * are cast to Function2. The cast is unchecked, so it must match the wrapped block's shape.
   */
  internal val lambda_2: Function3<LazyItemScope, Composer, Int, Unit> =
      composableLambdaInstance(2033679421, false, ProxySettingsScreenLambda11) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_3: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-1425791724, false, ProxySettingsScreenLambda12) as Function2<Composer, Int, Unit>

  internal val lambda_4: Function2<Composer, Int, Unit> =
      composableLambdaInstance(432528466, false, ProxySettingsScreenLambda13) as Function2<Composer, Int, Unit>

  internal val lambda_5: Function2<Composer, Int, Unit> =
      composableLambdaInstance(832864459, false, ProxySettingsScreenLambda14) as Function2<Composer, Int, Unit>

  internal val lambda_6: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-27828087, false, ProxySettingsScreenLambda15) as Function2<Composer, Int, Unit>

  internal val lambda_7: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-403993588, false, ProxySettingsScreenLambda16) as Function2<Composer, Int, Unit>

  internal val lambda_8: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-1264686134, false, ProxySettingsScreenLambda17) as Function2<Composer, Int, Unit>

  internal val lambda_9: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-1640851635, false, ProxySettingsScreenLambda18) as Function2<Composer, Int, Unit>

  /**
   * The lambda_ numbers and the wrapped names do not line up (lambda_2 wraps
   * ProxySettingsScreenLambda11), so go by the referenced name.
   */
  internal val lambda_10: Function2<Composer, Int, Unit> =
      composableLambdaInstance(1793423115, false, ProxySettingsScreenLambda2) as Function2<Composer, Int, Unit>

  /**
   * The ColumnScope receiver limits this block to column-style content slots.
   */
  internal val lambda_11: Function3<ColumnScope, Composer, Int, Unit> =
      composableLambdaInstance(1256335011, false, ProxySettingsScreenLambda3) as Function3<ColumnScope, Composer, Int, Unit>

  internal val lambda_12: Function3<LazyItemScope, Composer, Int, Unit> =
      composableLambdaInstance(1813038116, false, ProxySettingsScreenLambda4) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val lambda_13: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(-968384941, false, ProxySettingsScreenLambda5) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_14: Function2<Composer, Int, Unit> =
      composableLambdaInstance(1442537557, false, ProxySettingsScreenLambda6) as Function2<Composer, Int, Unit>

  internal val lambda_15: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(949413750, false, ProxySettingsScreenLambda7) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_16: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-2031209007, false, ProxySettingsScreenLambda8) as Function2<Composer, Int, Unit>

  internal val lambda_17: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(-1092197795, false, ProxySettingsScreenLambda9) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_18: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(-604263482, false, ProxySettingsScreenLambda10) as Function3<RowScope, Composer, Int, Unit>
}
