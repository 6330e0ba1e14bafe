/*
 * Stand-in for xUtils 2's ViewUtils: binds by reflection. Fields marked @ViewInject get the view of
 * their id; methods marked @OnClick / @OnTouch (private ones too) are called by listeners set on the
 * views of their ids. The handler's class and its own superclasses are walked, superclass first, so
 * a subclass's binding of the same id wins. Views are looked up in the activity or the given root.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnTouch;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ViewUtils {

    private static final String TAG = "ViewUtils";

    private ViewUtils() {
    }

    public static void inject(final Activity activity) {
        inject(activity, activity);
    }

    public static void inject(Object handler, final Activity activity) {
        injectObject(handler, new Finder() {
            public View findViewById(int id) {
                return activity.findViewById(id);
            }
        });
    }

    public static void inject(Object handler, final View view) {
        injectObject(handler, new Finder() {
            public View findViewById(int id) {
                return view.findViewById(id);
            }
        });
    }

    private interface Finder {
        View findViewById(int id);
    }

    private static void injectObject(Object handler, Finder finder) {
        List<Class<?>> classes = new ArrayList<Class<?>>();
        for (Class<?> c = handler.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
            classes.add(0, c);
        }
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = finder.findViewById(inject.value());
                try {
                    field.setAccessible(true);
                    field.set(handler, view);
                } catch (Exception e) {
                    Log.e(TAG, "cannot bind " + c.getName() + "." + field.getName() + " to view " + view, e);
                }
            }
            for (Method method : c.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick != null) {
                    for (int id : onClick.value()) {
                        View view = find(finder, id, method);
                        if (view != null) {
                            view.setOnClickListener(new Listener(handler, method));
                        }
                    }
                }
                OnTouch onTouch = method.getAnnotation(OnTouch.class);
                if (onTouch != null) {
                    for (int id : onTouch.value()) {
                        View view = find(finder, id, method);
                        if (view != null) {
                            view.setOnTouchListener(new Listener(handler, method));
                        }
                    }
                }
            }
        }
    }

    private static boolean isFramework(Class<?> c) {
        String name = c.getName();
        return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")
                || name.startsWith("javax.") || name.startsWith("com.android.");
    }

    private static View find(Finder finder, int id, Method method) {
        View view = finder.findViewById(id);
        if (view == null) {
            Log.w(TAG, "no view 0x" + Integer.toHexString(id) + " for " + method);
        }
        return view;
    }

    /** Calls the annotated method with as many of the listener's arguments as it takes. */
    private static final class Listener implements View.OnClickListener, View.OnTouchListener {
        private final Object handler;
        private final Method method;

        Listener(Object handler, Method method) {
            this.handler = handler;
            this.method = method;
            method.setAccessible(true);
        }

        @Override
        public void onClick(View v) {
            call(v);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Object result = call(v, event);
            return result instanceof Boolean && (Boolean) result;
        }

        private Object call(Object... args) {
            int count = method.getParameterTypes().length;
            Object[] passed = new Object[count];
            System.arraycopy(args, 0, passed, 0, Math.min(count, args.length));
            try {
                return method.invoke(handler, passed);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
