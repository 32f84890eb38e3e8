package com.obrevio.entity

/**
 * A user review shown on the subscribe page: its text, its title line and the reviewer's name.
 */
class ReviewItem(val content: String, val title: String, val author: String)
