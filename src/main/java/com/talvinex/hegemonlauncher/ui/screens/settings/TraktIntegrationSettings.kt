/*
 * Builds thirteen file-level Function3 values once, each by passing one
 * TraktIntegrationSettingsLambda singleton, false and an integer constant to m0.e_2, and exposes
 * each through a public read-only getLambdaN property. Kotlin initializes top-level vals when the
 * file's class loads, so every read of a getter returns that same stored instance and never calls
 * m0.e_2 again.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

/**
 * The trailing integer differs in every one of the thirteen calls here; no two entries share a
 * value.
 */
private val lambda1: Function3<*, *, *, *> = m0.e_2(
    TraktIntegrationSettingsLambda1,
    false,
    -1035173869,
)
/**
 * The numbering does not carry over: lambda2 to lambda9 wrap TraktIntegrationSettingsLambda6 to
 * 13, and lambda10 to lambda13 wrap Lambda2 to 5.
 */
private val lambda2: Function3<*, *, *, *> = m0.e_2(
    TraktIntegrationSettingsLambda6,
    false,
    -1572232378,
)
private val lambda3: Function3<*, *, *, *> = m0.e_2(
    TraktIntegrationSettingsLambda7,
    false,
    -131376538,
)
private val lambda4: Function3<*, *, *, *> = m0.e_2(
    TraktIntegrationSettingsLambda8,
    false,
    -438922648,
)
private val lambda5: Function3<*, *, *, *> = m0.e_2(
    TraktIntegrationSettingsLambda9,
    false,
    -746468758,
)
private val lambda6: Function3<*, *, *, *> = m0.e_2(
    TraktIntegrationSettingsLambda10,
    false,
    -1054014868,
)
private val lambda7: Function3<*, *, *, *> = m0.e_2(
    TraktIntegrationSettingsLambda11,
    false,
    -1368708185,
)
private val lambda8: Function3<*, *, *, *> = m0.e_2(
    TraktIntegrationSettingsLambda12,
    false,
    -721812795,
)
private val lambda9: Function3<*, *, *, *> = m0.e_2(
    TraktIntegrationSettingsLambda13,
    false,
    1875827182,
)
private val lambda10: Function3<*, *, *, *> = m0.e_2(
    TraktIntegrationSettingsLambda2,
    false,
    1489903374,
)
private val lambda11: Function3<*, *, *, *> = m0.e_2(
    TraktIntegrationSettingsLambda3,
    false,
    2000623365,
)
private val lambda12: Function3<*, *, *, *> = m0.e_2(
    TraktIntegrationSettingsLambda4,
    false,
    1618824109,
)
private val lambda13: Function3<*, *, *, *> = m0.e_2(
    TraktIntegrationSettingsLambda5,
    false,
    189154014,
)
/**
 * Each getter only returns its backing val. With the star-projected Function3 type, Kotlin accepts
 * no typed arguments to invoke, so a caller must cast first.
 */
val getLambda1: Function3<*, *, *, *>
get() {
    return lambda1
}

val getLambda2: Function3<*, *, *, *>
get() {
    return lambda2
}

val getLambda3: Function3<*, *, *, *>
get() {
    return lambda3
}

val getLambda4: Function3<*, *, *, *>
get() {
    return lambda4
}

val getLambda5: Function3<*, *, *, *>
get() {
    return lambda5
}

val getLambda6: Function3<*, *, *, *>
get() {
    return lambda6
}

val getLambda7: Function3<*, *, *, *>
get() {
    return lambda7
}

val getLambda8: Function3<*, *, *, *>
get() {
    return lambda8
}

val getLambda9: Function3<*, *, *, *>
get() {
    return lambda9
}

val getLambda10: Function3<*, *, *, *>
get() {
    return lambda10
}

val getLambda11: Function3<*, *, *, *>
get() {
    return lambda11
}

val getLambda12: Function3<*, *, *, *>
get() {
    return lambda12
}

val getLambda13: Function3<*, *, *, *>
get() {
    return lambda13
}
