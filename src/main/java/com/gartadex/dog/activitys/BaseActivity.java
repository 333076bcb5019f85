/*
 * Gives each screen a typed Api: LibBaseActivity's onCreate calls onLibApiCreate, which keeps
 * onApiCreate's result in api before onBaseCreate runs.
 */
package com.gartadex.dog.activitys;

import com.gartadex.dog.net.Api;
import com.gartadex.lib_base.LibBaseActivity;
import com.gartadex.lib_base.net.LibApi;

public abstract class BaseActivity extends LibBaseActivity {

    public Api api;

    @Override
    public LibApi onLibApiCreate() {
        api = onApiCreate();
        return api;
    }

    public abstract Api onApiCreate();

}
