/*
 * Spreads the base activity's setup over the fragment lifecycle. onAttach keeps the context and
 * calls onLibApiCreate, before any view exists. onCreateView inflates getLayoutId. onViewCreated
 * then binds ButterKnife to that view and fits the title bar before handing over to viewCreated,
 * so bound fields and mContext are ready there.
 */
package com.gartadex.lib_base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.gartadex.lib_base.net.LibApi;

/**
 * Inflates the layout, binds ButterKnife, keeps the subclass's api and places the title view
 * below the status bar before viewCreated runs.
 */
public abstract class LibBaseFragment extends Fragment {

    public Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        // This runs before onCreateView, so onLibApiCreate must not touch views or bound fields.
        onLibApiCreate();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fragment has no findViewById of its own, so binding goes through the inflated view;
        // bound fields are null before this line.
        ButterKnife.bind(this, view);
        // getTitleView is called twice here, so it should return the same view each time; null
        // skips the status bar adjustment.
        if (getTitleView() != null) {
            ImmersionBar.setTitleBar(this, getTitleView());
        }
        viewCreated(view, savedInstanceState);
    }

    public abstract int getLayoutId();

    public abstract View getTitleView();

    public abstract void viewCreated(View view, Bundle savedInstanceState);

    public abstract LibApi onLibApiCreate();
}
