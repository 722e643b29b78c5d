/*
 * Base for screens that inflate their layout through data binding and attach a view model to it.
 * onCreate calls performDataBinding, which inflates the subclass's layout, gets the view model
 * from getViewModel and binds it to the variable id from getBindingVariable. The class also offers
 * helpers for runtime permission checks, network state and a light blue status bar and action bar.
 */
package com.beltavio.videoplayer.pro.ui.base;

import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltavio.videoplayer.pro.R;
import com.beltavio.videoplayer.pro.utils.ColorUtils;
import com.beltavio.videoplayer.pro.utils.NetworkUtils;

public abstract class BaseBindingActivity<T extends ViewDataBinding, V extends BaseViewModel>
        extends AppCompatActivity implements BaseFragment.Callback {
    private T mViewDataBinding;
    private V mViewModel;



    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        performDataBinding();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onFragmentAttached() {

    }


    public T getViewDataBinding() {
        return mViewDataBinding;
    }

    private void performDataBinding() {
        mViewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        // getViewModel is consulted only while the field is still null, so an existing view model
        // is kept.
        this.mViewModel = mViewModel == null ? getViewModel() : mViewModel;
        // executePendingBindings applies the new variable at once, so the views show view-model
        // data before the first frame.
        mViewDataBinding.setVariable(getBindingVariable(), mViewModel);
        mViewDataBinding.executePendingBindings();
    }

    public abstract int getBindingVariable();

    public abstract int getLayoutId();

    public abstract V getViewModel();

    protected abstract void initView();

    protected abstract void setClick();

    public boolean hasPermission(String permission) {
        // Before API 23 permissions are granted at install time, so older versions always report
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
        }
        return true;
    }

    public void requestPermissionsSafely(String[] permissions, int requestCode) {
        // Below API 23 nothing is requested, so the caller gets no permission result callback on
        // those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, requestCode);
        }
    }

    public boolean isNetworkConnected() {
        return NetworkUtils.isNetworkConnected(getApplicationContext());
    }

    protected void setBlueActionBar(){
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds
        // itself.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ColorUtils.getColor(this, R.color.colorBlueLight));

        ActionBar actionBar = getSupportActionBar();
        ColorDrawable colorDrawable
                = new ColorDrawable(ColorUtils.getColor(this, R.color.colorBlueLight));
        // The action bar is null when the theme has none; in that case only the status bar is
        // recolored.
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(colorDrawable);
        }
    }
}
