/*
 * Gets and sets the y of one endpoint in the drawable's points array. The setter then invalidates
 * the owner so the new position is redrawn.
 */
package com.braravo.www.myappmgr.material.unused;

class PointYProperty extends PointProperty {
    final PlusCheckDrawable owner;

    PointYProperty( PlusCheckDrawable owner, int index) {
        super( owner, index );
        this.owner = owner;
    }

    @Override
    public Float a(PlusCheckDrawable object) {
        return object.getPointY(index);
    }

    @Override
    public void a(PlusCheckDrawable object, Float value) {
        object.points[object.getYIndex(index)] = value;
        owner.invalidateSelf();
    }
}
