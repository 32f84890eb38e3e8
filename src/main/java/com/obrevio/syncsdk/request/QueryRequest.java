/*
 * Declares QueryRequest as an empty class with no fields or methods.
 */
package com.obrevio.syncsdk.request;

public class QueryRequest {
}
