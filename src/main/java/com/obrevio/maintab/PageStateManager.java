package com.obrevio.maintab;

/**
 * Held by DocumentListFragment as a field; nothing calls a member of it yet.
 */
class PageStateManager {
}
