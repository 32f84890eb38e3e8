package com.obrevio.data;

/**
 * The price of a product or subscription plan, as the purchase screens name it; MediaDetails
 * holds the fields.
 */
public class ProductInfo extends MediaDetails {
}
