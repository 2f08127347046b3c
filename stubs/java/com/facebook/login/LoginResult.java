package com.facebook.login;

/** Stand-in for Facebook's login result. */
public class LoginResult {
	private final AccessToken accessToken;

	public LoginResult(String token) {
		accessToken = new AccessToken(token);
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}

	/**
	 * Facebook's AccessToken is top-level, in com.facebook.
	 */
	public static class AccessToken {
		private final String token;

		AccessToken(String token) {
			this.token = token;
		}

		public String getToken() {
			return token;
		}
	}
}
