/*
 * Builds the navigation drawer's content. A refresh entry posts a REFRESH MessageEvent on the
 * default EventBus, and a settings entry opens SettingActivity and then posts SETTINGS. The view
 * also hooks an easter egg onto the logo text, plays a press animation on a shadow layout and
 * shows the app's version name. getInstance hands out one shared fragment, and onDestroy clears
 * it, so the next call after destruction builds a new one. Except onSaveInstanceState, the other
 * lifecycle overrides only call super.
 */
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

public class DrawerFragment extends Fragment {
    /**
     * Static, so the shared fragment outlives any one activity until onDestroy sets it back to
     * null.
     */
    private static DrawerFragment instance = null;

    /**
     * Synchronized, so the null check and the creation run as one step; returns the same fragment
     * on every call until it is destroyed.
     */
    public synchronized static DrawerFragment getInstance(Context c){
        if(instance == null){
            instance = new DrawerFragment();
        }
        return instance;
    }

    @Override
    public void onActivityCreated(Bundle saveInstanceState) {
        super.onActivityCreated(saveInstanceState);
        // The drawer adds no menu items of its own, so any host menu is left as it is.
        setHasOptionsMenu(false);
        setMenuVisibility(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View drawerLayout = inflater.inflate(R.layout.drawer_content, container, false);
        drawerLayout.findViewById(R.id.drawerRefresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This click does no refreshing itself. It only hands a MessageEvent of type
                // REFRESH to the EventBus.
                de.greenrobot.event.EventBus.getDefault().post(new MessageEvent(ActionType.REFRESH));
            }
        });
        drawerLayout.findViewById(R.id.drawerSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings is opened first, and only then are EventBus subscribers told that
                // settings was chosen.
                AppUtils.startActivity(getActivity(), new Intent(getActivity(), SettingActivity.class));
                de.greenrobot.event.EventBus.getDefault().post(new MessageEvent(ActionType.SETTINGS));
            }
        });

        // The logo text gets its extra touch behaviour from EasterEggHelper.
        EasterEggHelper.attach(drawerLayout.findViewById(R.id.logo_txt));

        final View shadowLayout = drawerLayout.findViewById(R.id.zDepthShadowLayout);
        shadowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is disabled before the press animation starts, so taps are ignored
                // until the listener's onAnimationEnd enables it again. If that never runs, the view
                // stays disabled.
                shadowLayout.setEnabled(false);

                com.nineoldandroids.animation.AnimatorSet pressAni = AnimUtils.createPressAnimation(shadowLayout);
                pressAni.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                        shadowLayout.setEnabled(true);
                    }
                });
                pressAni.start();
            }
        });

        ((TextView)drawerLayout.findViewById(R.id.ver)).setText(AppUtils.getVersionName(getActivity()));

        return drawerLayout;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * The drawer writes nothing into outState, so a rebuilt drawer starts from its layout alone.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without clearing the shared reference, getInstance would keep handing back this
        // destroyed fragment.
        instance = null;
    }
}
