/*
 * Plan tiers as named constants; declaration order fixes each ordinal.
 */
package com.obrevio.tinyscanfree;

public  enum PlanType {

    Basic,
    Premium,
    CloudPro,
    FeaturePro,
    PremiumFree,

}
