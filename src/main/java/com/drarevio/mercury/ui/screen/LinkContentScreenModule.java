/*
 * Groups the authentication modules of seven services into one module with no bindings of its own;
 * complete = false lets their dependencies be satisfied by the graph it joins.
 */
package com.drarevio.mercury.ui.screen;

import com.drarevio.mercury.data.auth.DropboxModule;
import com.drarevio.mercury.data.auth.FacebookModule;
import com.drarevio.mercury.data.auth.FlickrModule;
import com.drarevio.mercury.data.auth.GoogleModule;
import com.drarevio.mercury.data.auth.InstagramModule;
import com.drarevio.mercury.data.auth.OneDriveModule;
import com.drarevio.mercury.data.auth.PicasaModule;

@dagger.Module(complete = false, includes = {
		FacebookModule.class,
		GoogleModule.class,
		DropboxModule.class,
		FlickrModule.class,
		InstagramModule.class,
		PicasaModule.class,
		OneDriveModule.class,
})
class LinkContentScreenModule {
}
