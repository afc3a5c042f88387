/*
 * Runtime-visible annotation on functions, getters or fields, carrying a string value and optional
 * string options.
 */
package com.android.ttcjpaysdk.base.settings.abtest

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.FIELD)
annotation class CJPaySettingPanel(val value: String,
                                   val option: Array<String> = [])
