/*
 * An abstract, empty base class; subclasses inherit only the Serializable marker.
 */
package com.obrevio.entity;

import java.io.Serializable;

public abstract class BaseEntity implements Serializable {
}
