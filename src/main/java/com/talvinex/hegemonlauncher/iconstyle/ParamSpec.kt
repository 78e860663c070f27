/*
 * Pairs a parameter key with its ParamKind and carries no behavior.
 */
package com.talvinex.hegemonlauncher.iconstyle

class ParamSpec(val key: String, val kind: ParamKind)
