/*
 * Reflects over every field of R.layout and derives a binding implementation class name from each
 * layout name. Each layout that has such a class is inflated, the test checks that DataBindingUtil
 * returns exactly that class, and it counts those layouts.
 */
package com.allafen.mystory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every data-binding layout inflates through DataBindingUtil to its checked-in Impl. */
@RunWith(RobolectricTestRunner.class)
public class DataBindingLayoutsTest {

    @Test
    public void everyBindingLayoutInflatesToItsImpl() throws Exception {
        ContextThemeWrapper context =
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        int checked = 0;
        for (Field layout : R.layout.class.getFields()) {
            StringBuilder name = new StringBuilder("com.allafen.mystory.databinding.");
            // activity_main becomes com.allafen.mystory.databinding.ActivityMainBindingImpl,
            // because each underscore-separated part gets its first letter upper-cased.
            for (String part : layout.getName().split("_")) {
                name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
            Class<?> impl;
            try {
                // Layouts with no such class are skipped and not counted.
                impl = Class.forName(name.append("BindingImpl").toString());
            } catch (ClassNotFoundException notABindingLayout) {
                continue;
            }
            ViewDataBinding binding =
                    DataBindingUtil.inflate(inflater, layout.getInt(null), new FrameLayout(context), false);
            assertNotNull(layout.getName(), binding);
            assertEquals(layout.getName(), impl, binding.getClass());
            checked++;
        }
        // The count must match exactly, so adding or removing a binding layout means changing this
        // number.
        assertEquals("binding layouts known to DataBinderMapperImpl", 69, checked);
    }
}
