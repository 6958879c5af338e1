/*
 * Exposes the drawable's rotation factor to the animations. The setter only stores it, so redraws
 * rely on the point setters invalidating.
 */
package com.braravo.www.myappmgr.material.unused;

class RotationProperty extends com.b.b.c<PlusCheckDrawable, Float> {
    final PlusCheckDrawable owner;

    RotationProperty( PlusCheckDrawable owner, Class cls, String name ) {
        super( cls , name );
        this.owner = owner;
    }

    @Override
    public Float a(PlusCheckDrawable object) {
        return object.rotation;
    }

    @Override
    public void a(PlusCheckDrawable object, Float value) {
        object.rotation = value;
    }
}
