/*
 * Gets and sets the x of one endpoint in the drawable's points array. The setter then invalidates
 * the owner so the new position is redrawn.
 */
package com.braravo.www.myappmgr.material.unused;

class PointXProperty extends PointProperty {
    final PlusCheckDrawable owner;

    PointXProperty( PlusCheckDrawable owner, int index) {
        super( owner, index );
        this.owner = owner;
    }

    @Override
    public Float a(PlusCheckDrawable object) {
        return object.getPointX(index);
    }

    @Override
    public void a(PlusCheckDrawable object, Float value) {
        object.points[object.getXIndex(index)] = value;
        owner.invalidateSelf();
    }
}
