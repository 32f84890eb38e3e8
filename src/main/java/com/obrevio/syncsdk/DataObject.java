/*
 * Concrete, empty class that implements DataModel and has no fields.
 */
package com.obrevio.syncsdk;

public class DataObject implements DataModel {
}
