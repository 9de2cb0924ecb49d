package com.drarevio.mercury.ui.screen;

import android.os.Parcelable;

import com.drarevio.mercury.R;
import com.drarevio.mercury.util.ObjectUtils;

import flow.Layout;

import mortar.dagger1support.Blueprint;

/**
 * The sign-in screen of LoginActivity: LoginContentView with LoginPresenter, in a scope that adds
 * LoginContentScreenModule to Login.Module's graph.
 */
@Layout(R.layout.cloud_gallery_login_screen)
public class LoginContentScreen extends ParcelableScreen implements Blueprint {
    /**
     * The screen has no fields, so restoring it needs only its class.
     */
    public static final Parcelable.Creator<LoginContentScreen> CREATOR =
            zeroArgsScreenCreator(LoginContentScreen.class);

    @Override public String getMortarScopeName() {
        return ObjectUtils.getClass(this).getName();
    }

    @Override public Object getDaggerModule() {
        return new LoginContentScreenModule();
    }
}
