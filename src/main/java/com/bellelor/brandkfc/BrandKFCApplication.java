/*
 * Extends the parent application's startup: after the parent's own setup, it builds a context and
 * a configuration object filled from six values of a_2.a(), registers both with k.a(), then
 * releases that registration on termination.
 */
package com.bellelor.brandkfc;

import com.webtrends.mobile.android.WebtrendsApplication;

/**
 * Brand specific Application instance
 *
 */
public class BrandKFCApplication extends WebtrendsApplication {

	@Override
	public void onCreate() {
		super.onCreate();

		g.a().a(this);

		com.hp.belderia.d.a_2 beldeRiaContext = new com.hp.belderia.d.a_2(this);
		final com.hp.belderia.a.a_2 apiClientConfiguration = new com.hp.belderia.a.a_2();
		apiClientConfiguration.c(a_2.a().e());
		apiClientConfiguration.d(a_2.a().f());
		apiClientConfiguration.h(a_2.a().g());
		apiClientConfiguration.f(a_2.a().i());
		apiClientConfiguration.e(a_2.a().j());
		apiClientConfiguration.g(a_2.a().k());
		apiClientConfiguration.a(false);

		// Context and configuration must be fully filled before this call, since x also receives
		// them.
		com.hp.belderia.k.a().a(beldeRiaContext, apiClientConfiguration, new x(beldeRiaContext, apiClientConfiguration));
	}

	@Override
	public void onTerminate() {
		// Runs before super.onTerminate() so teardown mirrors startup order.
		com.hp.belderia.k.a().c();

		super.onTerminate();
	}

}
