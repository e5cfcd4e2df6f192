/*
 * Defines the login view and presenter pair: the view supplies phone number and password and shows
 * a toast or the home screen, while the presenter performs the login.
 */
package com.valtetro.mobileoffice.contract;

import android.content.Context;

import com.valtetro.framework.presenter.BasePresenter;
import com.valtetro.framework.view.BaseView;

public interface LoginContract {
    interface View extends BaseView<Presenter> {
        String getPhoneNumber();

        String getPassWord();

        void showToast(String msg);

        void showHomeActivity();
    }

    interface Presenter extends BasePresenter {
        boolean login(Context context);
    }
}
