package com.sytebex.www.yangguangxinfang_ganzhou.adapter;

import java.util.AbstractList;
import java.util.List;

/**
 * One text of each bean of a list, read from the list on every call, so that ListViewAdapter's
 * parallel lists follow the beans' list as it changes.
 */
abstract class BeanColumn<T> extends AbstractList<String> {
    private final List<T> beans;

    BeanColumn(List<T> beans) {
        this.beans = beans;
    }

    abstract String of(T bean);

    @Override
    public String get(int i) {
        return of(beans.get(i));
    }

    @Override
    public int size() {
        return beans.size();
    }
}
