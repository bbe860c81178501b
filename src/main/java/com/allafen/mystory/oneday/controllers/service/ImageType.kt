/*
 * Declares a fixed set of image kinds as a plain enum with no extra data.
 */
package com.allafen.mystory.oneday.controllers.service

enum class ImageType { Intro, Outro, Normal, Contact }
