/*
 * Reads and writes the stroke paint color of a PlusCheckDrawable, which animations blend through
 * the argb evaluator. The setter does not invalidate by itself.
 */
package com.braravo.www.myappmgr.material.unused;

class StrokeColorProperty extends com.b.b.c<PlusCheckDrawable, Integer> {
    final PlusCheckDrawable owner;

    StrokeColorProperty( PlusCheckDrawable owner, Class cls, String name ) {
        super( cls , name );
        this.owner = owner;
    }

    @Override
    public Integer a(PlusCheckDrawable object) {
        return object.strokePaint.getColor();
    }

    @Override
    public void a(PlusCheckDrawable object, Integer value) {
        object.strokePaint.setColor(value);
    }
}
