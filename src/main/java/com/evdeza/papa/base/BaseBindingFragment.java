/*
 * Takes the fragment's layout from the subclass's @ModuleId annotation, both in getLayoutId and in
 * onCreateView. onCreateView inflates that layout without attaching it to the container, stores
 * the data binding in binding and returns its root. A subclass without @ModuleId fails with a
 * NullPointerException in either method.
 */
package com.evdeza.papa.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evdeza.papa.libcommon.annotation.ModuleId;

import java.lang.annotation.Annotation;

public abstract class BaseBindingFragment<V extends ViewDataBinding> extends BaseFragment {

    public V binding;

    @Override
    public int getLayoutId() {
        Annotation annotation = getClass().getAnnotation(ModuleId.class);
        int authLayout = ((ModuleId) annotation).value();

        return authLayout;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int authLayout = ((ModuleId) getClass().getAnnotation(ModuleId.class)).value();
        View view = inflater.inflate(authLayout, container, false);
        binding = DataBindingUtil.bind(view);

        return binding.getRoot();
    }

}
