/*
 * Declares two string key constants that are private to this file.
 */
package com.allafen.mystory.oneday.sales.ui.notification

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
