/*
 * Reads and writes the fill paint color of a PlusCheckDrawable through the two a overrides, so
 * animateToTick and animateToPlus can blend the circle's color.
 */
package com.braravo.www.myappmgr.material.unused;

class FillColorProperty extends com.b.b.c<PlusCheckDrawable, Integer> {
    final PlusCheckDrawable owner;

    FillColorProperty(PlusCheckDrawable owner, Class cls, String name ) {
        super( cls , name );
        this.owner = owner;
    }

    @Override
    public Integer a(PlusCheckDrawable object) {
        return object.fillPaint.getColor();
    }

    @Override
    public void a(PlusCheckDrawable object, Integer value) {
        object.fillPaint.setColor(value);
    }
}
