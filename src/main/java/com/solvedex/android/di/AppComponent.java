/*
 * Dagger component that injects the login and main activities; the module's provider methods are
 * unscoped, so each injection gets a newly constructed presenter.
 */
package com.solvedex.android.di;

import com.solvedex.android.api.*;
import com.solvedex.android.presenter.*;
import com.solvedex.android.view.activities.*;
import dagger.*;

@Component(modules = AppComponent.AppModule.class)
public interface AppComponent {

	void inject(LoginActivity activity);

	void inject(MainActivity activity);

	@Module
	abstract class AppModule {

		@Provides
		static LoginMVP.Presenter<LoginMVP.View> loginPresenter() {
			return new LoginPresenter();
		}

		@Provides
		static MainMVP.Presenter<MainMVP.View> mainPresenter() {
			return new MainPresenter();
		}
	}
}
