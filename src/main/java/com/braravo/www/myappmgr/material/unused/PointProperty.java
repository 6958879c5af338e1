/*
 * Base for the properties that animate one coordinate of endpoint index. The name is "point_"
 * followed by that index.
 */
package com.braravo.www.myappmgr.material.unused;

abstract class PointProperty extends com.b.b.c<PlusCheckDrawable, Float> {
    protected int index;
    final PlusCheckDrawable owner;

    PointProperty( PlusCheckDrawable owner, int index ) {
        super(Float.class, "point_" + index);
        this.owner = owner;
        this.index = index;
    }
}
