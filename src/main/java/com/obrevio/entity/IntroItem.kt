/*
 * Immutable pairing of an image resource id with its intro text.
 */
package com.obrevio.entity

class IntroItem(val imageResId: Int, val intro: String)
