/*
 * Inflates the layout named by the subclass's @ModuleId annotation, binds it into the public
 * binding field, and then passes the view to the View overload of setContentView. initViews runs
 * last, so subclasses can use binding there. The class must carry @ModuleId, or the cast-and-value
 * call throws a NullPointerException.
 */
package com.evdeza.papa.base;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evdeza.papa.libcommon.annotation.ModuleId;

import java.lang.annotation.Annotation;

public abstract class BaseBindingActivity<V extends ViewDataBinding> extends BaseActivity implements View.OnClickListener {
    public V binding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Annotation annotation = getClass().getAnnotation(ModuleId.class);
        int auth_binding = ((ModuleId)annotation).value();

        View view = getLayoutInflater().inflate(auth_binding, null, false);
        binding = DataBindingUtil.bind(view);
        setContentView(view);
        initViews();
    }
    protected abstract void initViews();


    @Override
    public void onClick(View v) {

    }
    @Override
    protected boolean setDefaultBackgroundColor() {
        return false;
    }

}
