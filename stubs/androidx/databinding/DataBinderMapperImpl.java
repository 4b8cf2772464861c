// Stand-in for the androidx.databinding.DataBinderMapperImpl that the data-binding compiler generates for the
// app: it merges the app's mapper (com.bytedance.signal.DataBinderMapperImpl) with the mappers it depends on.
// The app's mapper is loaded by name (as the runtime does for feature modules), so the runtime compiles before
// the app's binding classes do.
package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private final List<DataBinderMapper> mMappers = new ArrayList<>();
    private final List<Class<?>> mAdded = new ArrayList<>();

    DataBinderMapperImpl() {
        try {
            // A missing app mapper fails here with IllegalStateException, while DataBindingUtil's
            // static field is initialised; the generated class names the app mapper directly, so
            // there the case cannot arise at run time.
            addMapper((DataBinderMapper) Class.forName("com.bytedance.signal.DataBinderMapperImpl").getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the app's binding mapper is missing", e);
        }
    }

    private void addMapper(DataBinderMapper mapper) {
        if (mAdded.contains(mapper.getClass())) return;
        mAdded.add(mapper.getClass());
        mMappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) addMapper(dependency);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        for (DataBinderMapper mapper : mMappers) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (binding != null) return binding;
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        for (DataBinderMapper mapper : mMappers) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, views, layoutId);
            if (binding != null) return binding;
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (DataBinderMapper mapper : mMappers) {
            int layoutId = mapper.getLayoutId(tag);
            if (layoutId != 0) return layoutId;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        for (DataBinderMapper mapper : mMappers) {
            String name = mapper.convertBrIdToString(id);
            if (name != null) return name;
        }
        return null;
    }
}
