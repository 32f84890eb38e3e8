/*
 * Empty final class implementing Activity_JumpOldPage.PurchaseHolder, declaring no members.
 */
package com.obrevio.cloud;

public final class JumpOldPageListener implements Activity_JumpOldPage.PurchaseHolder {
}
