/*
 * Holds one PresenterFactory and one DialogItemFactory per LocalLibrary object, created together
 * in the private constructor, and hands out the LocalLibrary kept by a LazyHolder through
 * getInstance.
 */
package com.huawei.music.local.library;

import com.huawei.music.local.library.model.bean.DialogItemFactory;

import unnamed.PresenterFactory;
import unnamed.PresenterFactoryImpl;
import unnamed.LazyHolder;

/**
 *  Local Library
 *
 */

public class LocalLibrary {

    /**
     * The private constructor is called only from createValue here, and getInstance returns
     * whatever getValue yields.
     */
    private static final LazyHolder<LocalLibrary> instanceHolder = new LazyHolder<LocalLibrary>() {
        @Override
        protected LocalLibrary createValue() {
            return new LocalLibrary();
        }
    };

    private final PresenterFactory presenterFactory;
    private final DialogItemFactory dialogItemFactory;


    private LocalLibrary() {
        presenterFactory = new PresenterFactoryImpl();
        dialogItemFactory = new DialogItemFactory();
    }

    public static LocalLibrary getInstance() {
        return instanceHolder.getValue();
    }

    public PresenterFactory getPresenterFactory() {
        return presenterFactory;
    }

    public DialogItemFactory getDialogItemFactory() {
        return dialogItemFactory;
    }
}
