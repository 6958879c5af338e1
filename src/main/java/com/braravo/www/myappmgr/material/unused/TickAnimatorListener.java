/*
 * Passes the drawable's tick events on to its TickCallback, and skips that call when no listener
 * is set. Before onTickAnimEnd runs, b sets ticked, so the flag matches the tick shape. The c and
 * d hooks do nothing.
 */
package com.braravo.www.myappmgr.material.unused;

class TickAnimatorListener implements com.b.a.b {
    final PlusCheckDrawable owner;

    TickAnimatorListener(PlusCheckDrawable owner) {
        this.owner = owner;
    }

    @Override
    public void a(com.b.a.a_2 animation) {
        if (owner.tickListener != null) {
            owner.tickListener.onTickAnimStart();
        }
    }

    @Override
    public void b(com.b.a.a_2 animation) {
        owner.ticked = true;
        if (owner.tickListener != null) {
            owner.tickListener.onTickAnimEnd();
        }
    }

    @Override
    public void c(com.b.a.a_2 animation) {

    }

    @Override
    public void d(com.b.a.a_2 animation) {

    }
}
