/*
 * Adds a variant string, with a getter and a setter, to the fields inherited from SubsABTestBean.
 */
package com.obrevio.entity;

import com.quatetro.phplogin.bean.SubsABTestBean;

public class AbTestVariant extends SubsABTestBean {
    private String variant;

    public String getVariant() {
        return variant;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }
}
