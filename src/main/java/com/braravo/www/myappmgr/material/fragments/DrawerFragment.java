package com.braravo.www.myappmgr.material.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braravo.www.myappmgr.material.R;
import com.braravo.www.myappmgr.material.SettingActivity;
import com.braravo.www.myappmgr.material.event.ActionType;
import com.braravo.www.myappmgr.material.event.MessageEvent;
import com.braravo.www.myappmgr.material.utils.AnimUtils;
import com.braravo.www.myappmgr.material.utils.AppUtils;
import com.braravo.www.myappmgr.material.utils.EasterEggHelper;

/**
 * Only one instance is kept and shared. The Context passed to getInstance is never read.
 */
public class DrawerFragment extends Fragment {
    private static DrawerFragment instance = null;

    public synchronized static DrawerFragment getInstance(Context c){
        if(instance == null){
            instance = new DrawerFragment();
        }
        return instance;
    }

    @Override
    public void d(Bundle saveInstanceState) {
        super.d(saveInstanceState);
        c(false);
        d(false);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View drawerLayout = inflater.inflate(R.layout.drawer_content, container, false);
        drawerLayout.findViewById(R.id.drawerRefresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This click does no refreshing itself. It only hands a MessageEvent of type
                // REFRESH to de.greenrobot.event.c.
                de.greenrobot.event.c.a().c(new MessageEvent(ActionType.REFRESH));
            }
        });
        drawerLayout.findViewById(R.id.drawerSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens SettingActivity first, then sends a SETTINGS MessageEvent the same way as
                // the refresh button.
                AppUtils.startActivity(j(), new Intent(j(), SettingActivity.class));
                de.greenrobot.event.c.a().c(new MessageEvent(ActionType.SETTINGS));
            }
        });

        EasterEggHelper.attach(drawerLayout.findViewById(R.id.logo_txt));

        final View shadowLayout = drawerLayout.findViewById(R.id.zDepthShadowLayout);
        shadowLayout.setOnClickListener(new View.OnClickListener() {
            private final View clickedView = shadowLayout;

            @Override
            public void onClick(View v) {
                // The view is disabled before the press animation starts, so taps are ignored
                // until the listener's b callback enables it again. If b never runs, the view
                // stays disabled.
                clickedView.setEnabled(false);

                com.b.a.d pressAni = AnimUtils.createPressAnimation(clickedView);
                pressAni.a(new com.b.a.c() {
                    private final View view = clickedView;
                    @Override
                    public void b(com.b.a.a_2 animator) {
                        view.setEnabled(true);
                    }
                });
                pressAni.a();
            }
        });

        ((TextView)drawerLayout.findViewById(R.id.ver)).setText(AppUtils.getVersionName(j()));

        return drawerLayout;
    }

    @Override
    public void a(Activity activity) {
        super.a(activity);
    }

    @Override
    public void e(Bundle outState) {
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }

    @Override
    public void e() {
        super.e();
    }

    @Override
    public void f() {
        super.f();
    }

    @Override
    public void d() {
        super.d();
    }

    @Override
    public void s() {
        super.s();
    }

    @Override
    public void t() {
        super.t();
    }

    @Override
    public void g() {
        super.g();

    }

    @Override
    public void u() {
        super.u();
        // Dropping the cached instance makes the next getInstance call build a new fragment
        // instead of returning this one.
        instance = null;
    }
}
