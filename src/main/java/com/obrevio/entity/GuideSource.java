package com.obrevio.entity;

/**
 * Where the sign-in guide was opened from; name() is the value passed as guideFrom.
 */
public enum GuideSource {
    greenScan,
    mainTab
}
