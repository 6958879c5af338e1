/*
 * Declares an empty final class that has no members.
 */
package com.braravo.www.myappmgr.material;

public final class ConstantsHolder {
}
