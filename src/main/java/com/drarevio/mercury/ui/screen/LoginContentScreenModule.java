/*
 * Extends the Login module's graph with Facebook and Google authentication so that
 * LoginContentView can be injected; complete = false allows missing bindings.
 */
package com.drarevio.mercury.ui.screen;

import com.drarevio.mercury.data.auth.FacebookModule;
import com.drarevio.mercury.data.auth.GoogleModule;
import com.drarevio.mercury.ui.core.Login;
import com.drarevio.mercury.ui.view.LoginContentView;

@dagger.Module(
		addsTo = Login.Module.class,
		complete = false,
		injects = LoginContentView.class,
		includes = {
				FacebookModule.class,
				GoogleModule.class
		}
)
class LoginContentScreenModule {
}
