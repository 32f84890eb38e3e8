package com.obrevio.data;

/**
 * The look of the anti-counterfeit text stamped over a previewed PDF; it starts from the same
 * defaults as the document watermark (CropBounds).
 */
public class WatermarkStyle extends CropBounds {
}
