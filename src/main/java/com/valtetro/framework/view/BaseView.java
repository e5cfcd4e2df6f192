/*
 * Lets a view be handed the presenter of type T that it works with.
 */
package com.valtetro.framework.view;

public interface BaseView<T> {

    void setPresenter(T presenter);

}
