package io.github.melriro.flow.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Each lambda wraps the body held by the matching numbered singleton class.
@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsVideoQuickActionsSheetKt {
    /**
     * The first argument is the group key Compose uses to find this lambda's slot across
     * recompositions, so each key must stay unique within this object and unchanged between builds
     * of the same layout. The false flag leaves the instance untracked, which suits a body that
     * reads no captured values that change.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(1793590891, false, `ComposableSingletons$VideoQuickActionsSheetKt$1`.INSTANCE) as Function2<Composer, Int, Unit>
    /**
     * Field numbers do not follow the class suffixes: lambda_2 wraps $12, lambda_3 wraps $23 and
     * lambda_10 wraps $2. When editing, match entries by the class named in the call, not by the
     * field index.
     */
    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(-259584983, false, `ComposableSingletons$VideoQuickActionsSheetKt$12`.INSTANCE) as Function2<Composer, Int, Unit>
    /**
     * This field uses Function3 with a LazyItemScope receiver, so it fits only where lazy-list
     * item content is expected. The cast checks only that the instance is a Function3. The type
     * arguments are erased, so a wrong receiver or parameter type would fail only when the lambda
     * is invoked.
     */
    internal val lambda_3: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(-1559789129, false, `ComposableSingletons$VideoQuickActionsSheetKt$23`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>
    internal val lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(2137514977, false, `ComposableSingletons$VideoQuickActionsSheetKt$25`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_5: Function2<Composer, Int, Unit> = composableLambdaInstance(1703822178, false, `ComposableSingletons$VideoQuickActionsSheetKt$26`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_6: Function2<Composer, Int, Unit> = composableLambdaInstance(1270129379, false, `ComposableSingletons$VideoQuickActionsSheetKt$27`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_7: Function2<Composer, Int, Unit> = composableLambdaInstance(-1220736734, false, `ComposableSingletons$VideoQuickActionsSheetKt$28`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_8: Function2<Composer, Int, Unit> = composableLambdaInstance(-1654429533, false, `ComposableSingletons$VideoQuickActionsSheetKt$29`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_9: Function2<Composer, Int, Unit> = composableLambdaInstance(-2088122332, false, `ComposableSingletons$VideoQuickActionsSheetKt$30`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_10: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(12912185, false, `ComposableSingletons$VideoQuickActionsSheetKt$2`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>
    internal val lambda_11: Function2<Composer, Int, Unit> = composableLambdaInstance(-2037423741, false, `ComposableSingletons$VideoQuickActionsSheetKt$3`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_12: Function2<Composer, Int, Unit> = composableLambdaInstance(40022020, false, `ComposableSingletons$VideoQuickActionsSheetKt$4`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_13: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(1370605777, false, `ComposableSingletons$VideoQuickActionsSheetKt$5`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>
    internal val lambda_14: Function2<Composer, Int, Unit> = composableLambdaInstance(-1018443804, false, `ComposableSingletons$VideoQuickActionsSheetKt$6`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_15: Function2<Composer, Int, Unit> = composableLambdaInstance(351964580, false, `ComposableSingletons$VideoQuickActionsSheetKt$7`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_16: Function2<Composer, Int, Unit> = composableLambdaInstance(-81728219, false, `ComposableSingletons$VideoQuickActionsSheetKt$8`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_17: Function2<Composer, Int, Unit> = composableLambdaInstance(1288680165, false, `ComposableSingletons$VideoQuickActionsSheetKt$9`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_18: Function2<Composer, Int, Unit> = composableLambdaInstance(854987366, false, `ComposableSingletons$VideoQuickActionsSheetKt$10`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_19: Function2<Composer, Int, Unit> = composableLambdaInstance(-2069571546, false, `ComposableSingletons$VideoQuickActionsSheetKt$11`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_20: Function2<Composer, Int, Unit> = composableLambdaInstance(1791702951, false, `ComposableSingletons$VideoQuickActionsSheetKt$13`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_21: Function2<Composer, Int, Unit> = composableLambdaInstance(1358010152, false, `ComposableSingletons$VideoQuickActionsSheetKt$14`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_22: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(1585613499, false, `ComposableSingletons$VideoQuickActionsSheetKt$15`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>
    internal val lambda_23: Function2<Composer, Int, Unit> = composableLambdaInstance(-1663644905, false, `ComposableSingletons$VideoQuickActionsSheetKt$16`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_24: Function2<Composer, Int, Unit> = composableLambdaInstance(-1892932362, false, `ComposableSingletons$VideoQuickActionsSheetKt$17`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_25: Function2<Composer, Int, Unit> = composableLambdaInstance(6952754, false, `ComposableSingletons$VideoQuickActionsSheetKt$18`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_26: Function2<Composer, Int, Unit> = composableLambdaInstance(31188561, false, `ComposableSingletons$VideoQuickActionsSheetKt$19`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_27: Function2<Composer, Int, Unit> = composableLambdaInstance(209702799, false, `ComposableSingletons$VideoQuickActionsSheetKt$20`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_28: Function2<Composer, Int, Unit> = composableLambdaInstance(-1092211282, false, `ComposableSingletons$VideoQuickActionsSheetKt$21`.INSTANCE) as Function2<Composer, Int, Unit>
    internal val lambda_29: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(-332351791, false, `ComposableSingletons$VideoQuickActionsSheetKt$22`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>
    internal val lambda_30: Function2<Composer, Int, Unit> = composableLambdaInstance(2127608886, false, `ComposableSingletons$VideoQuickActionsSheetKt$24`.INSTANCE) as Function2<Composer, Int, Unit>
}
