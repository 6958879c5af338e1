/*
 * Empty interface with no methods, so implementing it adds no obligations.
 */
package com.braravo.www.myappmgr.material.unused;

public interface EmptyMarker {
}
