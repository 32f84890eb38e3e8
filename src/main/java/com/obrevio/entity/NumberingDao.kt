/*
 * Mutable page-numbering settings: a style code, hex color strings, an anchor kept as "[x,y]"
 * text, sizes, opacity and a canvas aspect of 3/4 (0.75).
 */
package com.obrevio.entity

class NumberingDao {
    var id: String? = null
    var sign_data: String? = null
    var text_size = 0
    var color: String = "#000000ff"
    var anchor: String = "[0,0]"
    var style = 1
    var backgroundcolor: String = "#00000000"
    var alignment = "center"
    var width = 0
    var opacity = 0
    var start_index = 0
    var display_scale = 1f
    var canvasAspecpt = (3f / 4f)
    var canvas_width_px = 0
    var height = 0
    var position = 1f
}
